/*
 * Runs a startup check that first asks the server for version information, then downloads, one
 * after another, only the data sets whose server date differs from the stored one. A single shared
 * instance holds the run's state: the caller object, the current request kind, two parallel lists
 * of pending kinds and their dates, and an index into them. startCheckUpdate resets that state
 * and, after a one-second delay, starts an AsyncTask whose pre and post hooks show and close a
 * progress dialog on the caller. Each network reply flows through networkConnectInterface into
 * examineJSON and then nextUpdate. A run ends with callback, or with callbackUpdate when the
 * version check says the app needs updating.
 */
package com.dalteria.utility.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.dalteria.MyApplication;
import com.dalteria.SplashScreen;
import com.dalteria.base.BaseFragment;
import com.dalteria.base.BaseFragmentActivity;
import com.dalteria.global.GlobalURL;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.NetworkConnectInterface;
import com.dalteria.utility.general.NetworkConnectUtility;
import com.dalteria.utility.general.VersionControlUtility;
import com.dalteria.utility.manager.DataControlManger;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateCheckingTask {

    // ======================================
    // Fields
    // ======================================

    public static UpdateCheckingTask instance;
    /**
     * The caller; its runtime type decides which hooks pre_event, post_event, callback and
     * callbackUpdate invoke.
     */
    private Object obj;
    private CHECK status;
    /**
     * checkList and lastUpdateDateList are filled together, so index i of one always matches index
     * i of the other.
     */
    private ArrayList<CHECK> checkList;
    private ArrayList<String> lastUpdateDateList;
    /**
     * The server date for the item being downloaded; it is saved only after that item's body is
     * stored.
     */
    private String lastUpdateDate;
    /**
     * Starts at -1 so that the first nextUpdate moves to index 0.
     */
    private int currentIndex;

    // ======================================
    // Instance
    // ======================================

    public static UpdateCheckingTask getInstance() {

        // Created on the first call; later calls share the same state, so a run started before the
        // previous one ends replaces its lists.
        if (instance == null) {
            instance = new UpdateCheckingTask();
        }

        return instance;
    }

    // ======================================
    // Start / Data
    // ======================================

    /**
     * [1] check network available
     * [2] clear and redeclare data
     * [3] do_in_background
     * [4] callback
     */
    public void startCheckUpdate(Object obj) {

        this.obj = obj;
        // With no network nothing runs and neither callback nor callbackUpdate is invoked, so the
        // caller gets no reply.
        if (NetworkConnectUtility.isNetworkAvailable()) {
            initData();
            thread_task();
        }

    }

    // Data

    public void initData() {

        clearData();

        checkList = new ArrayList<CHECK>();
        lastUpdateDateList = new ArrayList<String>();

        // Every run begins with the version request; data requests are queued only from its reply.
        status = CHECK.VERSION;
        lastUpdateDate = "";
        currentIndex = -1;

    }

    public void clearData() {

        if (checkList != null) {
            checkList.clear();
        }
        checkList = null;

        if (lastUpdateDateList != null) {
            lastUpdateDateList.clear();
        }
        lastUpdateDateList = null;

        status = null;
        lastUpdateDateList = null;
        currentIndex = -1;

    }

    // ======================================
    // Task
    // ======================================

    public void thread_task() {

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The task is created and executed on that thread one second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                RunInBackgroundTask runInBackgroundTask = new RunInBackgroundTask(MyApplication.getCustomAppContext());
                runInBackgroundTask.execute();

            }
        }, 1000);

    }

    /**
     * Sends one GET for the current status, and the reply arrives in networkConnectInterface. A
     * null status sends nothing.
     */
    public void do_in_background() {


        if (status == CHECK.VERSION) {

            // Only the version request carries query parameters: the language suffix, the platform
            // fixed to android, and Build.VERSION.RELEASE as os.
            String targetURL = GlobalURL.URL_VERSION + "?" + "lang=" + LanguageUtility.getLanguageSuffix() + "&platform=android" + "&os=" + Build.VERSION.RELEASE;

            // Connect
            NetworkConnectUtility.connectHttpGet(targetURL, networkConnectInterface);

        } else if (status == CHECK.STATION_LIST) {

            String targetURL = GlobalURL.URL_STATION_LIST;

            // Connect
            NetworkConnectUtility.connectHttpGet(targetURL, networkConnectInterface);

        } else if (status == CHECK.STATION) {

            String targetURL = GlobalURL.URL_STATION;

            // Connect
            NetworkConnectUtility.connectHttpGet(targetURL, networkConnectInterface);

        } else if (status == CHECK.SAVER) {

            String targetURL = GlobalURL.URL_SAVER;

            // Connect
            NetworkConnectUtility.connectHttpGet(targetURL, networkConnectInterface);

        } else if (status == CHECK.EINSTANT) {

            String targetURL = GlobalURL.URL_EINSTANT;

            // Connect
            NetworkConnectUtility.connectHttpGet(targetURL, networkConnectInterface);

        }

    }

    /**
     * Runs a single pass: pre_event on the UI thread, do_in_background on a worker thread, then
     * post_event. Later requests are sent directly from nextUpdate, so these hooks run once per
     * startCheckUpdate.
     */
    protected class RunInBackgroundTask extends AsyncTask<String, Integer, String> {
        Context m_Context;

        public RunInBackgroundTask(Context context) {
            m_Context = context;
        }

        // Before Execute
        @Override
        protected void onPreExecute() {

            try {
                pre_event();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Run in background
        @Override
        protected String doInBackground(String... params) {

            // Exceptions are caught here so that doInBackground returns normally and onPostExecute
            // still closes the dialog.
            try {
                do_in_background();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        // Progress Update
        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        // Finish Run in background
        @Override
        protected void onPostExecute(String result) {

            try {
                post_event();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cancel Run in background
        @Override
        protected void onCancelled() {
            try {
                cancel_event();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ======================================
    // Event
    // ======================================

    public void pre_event() {
        // SplashScreen is tested first, so it gets checkingPreEvent instead of a progress dialog
        // even if it also matches a later type.
        if (obj != null) {
            if (obj instanceof SplashScreen) {
                ((SplashScreen) obj).checkingPreEvent();
            } else if (obj instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) obj).createProgressDialog();
            } else if (obj instanceof BaseFragment) {
                ((BaseFragment) obj).createProgressDialog();
            }
        }

    }

    public void post_event() {

        // A caller that matches neither type is left untouched here and learns the outcome only
        // through callback or callbackUpdate.
        if (obj != null) {
            if (obj instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) obj).closeProgressDialog();
            } else if (obj instanceof BaseFragment) {
                ((BaseFragment) obj).closeProgressDialog();
            }
        }

    }

    public void cancel_event() {

        if (obj != null) {
            // Mirrors post_event, so a cancelled task also closes the dialog.
            if (obj instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) obj).closeProgressDialog();
            } else if (obj instanceof BaseFragment) {
                ((BaseFragment) obj).closeProgressDialog();
            }
        }

    }

    // ======================================
    // Network
    // ======================================

    public NetworkConnectInterface networkConnectInterface = new NetworkConnectInterface() {

        @Override
        public void checkNetworkStatus(String httpStatus, String responseStr) {

            // Only the exact status string "200" counts as success; any other code, or null, goes
            // to examineFail.
            if (httpStatus != null && httpStatus.equals("200")) {
                this.examineSuccess(httpStatus, responseStr);
            } else {
                this.examineFail(httpStatus, responseStr);
            }

        }

        @Override
        public void examineSuccess(String httpStatus, String responseStr) {

            examineJSON(responseStr);

        }

        @Override
        public void examineFail(String httpStatus, String responseStr) {

            // A failed version request ends the run at once. A failed data request skips that item
            // and leaves its stored date unchanged, so the item is fetched again on a later run.
            if(status == CHECK.VERSION){
                callback();
            }else{
                nextUpdate();
            }


        }

    };

    // ======================================
    // JSON
    // ======================================

    public void examineJSON(String responseStr) {

        // A null or empty body is skipped without saving, and the run moves on to the next queued
        // item.
        if (responseStr != null && !responseStr.equals("")) {

            try {

                if (status == CHECK.VERSION) {

                    JSONObject jsonObject = new JSONObject(responseStr);

                    String version = jsonObject.optString("app_version");
                    // When isNeedUpdate returns true, the run stops with callbackUpdate and no
                    // data set is downloaded.
                    if (!VersionControlUtility.isNeedUpdate(version)) {

                        try {
                            // Each of the four dates is queued only if it is non-empty and differs
                            // from the stored date. For example, a station_list_dt of "B" against
                            // a stored "A" queues STATION_LIST with "B", while an empty saver_dt
                            // queues nothing. Queue order is always station list, station, saver,
                            // eInstant.
                            if (!jsonObject.optString("station_list_dt").equals("")
                                    && !jsonObject.optString("station_list_dt").equals(DataControlManger.getLastUpdateDate_StationList())) {
                                checkList.add(CHECK.STATION_LIST);
                                lastUpdateDateList.add(jsonObject.optString("station_list_dt"));
                            }

                            if (!jsonObject.optString("station_dt").equals("")
                                    && !jsonObject.optString("station_dt").equals(DataControlManger.getLastUpdateDate_Station())) {
                                checkList.add(CHECK.STATION);
                                lastUpdateDateList.add(jsonObject.optString("station_dt"));
                            }


                            if (!jsonObject.optString("saver_dt").equals("")
                                    && !jsonObject.optString("saver_dt").equals(DataControlManger.getLastUpdateDate_Saver())) {
                                checkList.add(CHECK.SAVER);
                                lastUpdateDateList.add(jsonObject.optString("saver_dt"));
                            }

                            if (!jsonObject.optString("eInstant_dt").equals("")
                                    && !jsonObject.optString("eInstant_dt").equals(DataControlManger.getLastUpdateDate_EInstant())) {
                                checkList.add(CHECK.EINSTANT);
                                lastUpdateDateList.add(jsonObject.optString("eInstant_dt"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached even after an exception in the checks above, so whatever was
                        // queued before the exception is still processed.
                        nextUpdate();

                    } else {

                        /** Need Update */
                        callbackUpdate();

                    }

                } else if (status == CHECK.STATION_LIST) {

                    // The body is saved before its date, so the date used in the next comparison
                    // is written only after the body write has been made.
                    DataControlManger.setSavedData_StationList(responseStr);
                    DataControlManger.setLastUpdateDate_StationList(lastUpdateDate);

                    nextUpdate();

                } else if (status == CHECK.STATION) {

                    DataControlManger.setSavedData_Station(responseStr);
                    DataControlManger.setLastUpdateDate_Station(lastUpdateDate);

                    nextUpdate();

                } else if (status == CHECK.SAVER) {

                    DataControlManger.setSavedData_Saver(responseStr);
                    DataControlManger.setLastUpdateDate_Saver(lastUpdateDate);

                    nextUpdate();

                } else if (status == CHECK.EINSTANT) {

                    DataControlManger.setSavedData_EInstant(responseStr);
                    DataControlManger.setLastUpdateDate_EInstant(lastUpdateDate);

                    nextUpdate();

                }

            } catch (Exception e) {

                e.printStackTrace();
                // A parse or storage error is handled like an HTTP failure: it ends the run during
                // the version step and otherwise skips the current item.
                networkConnectInterface.examineFail(null, responseStr);
            }

        } else {

            nextUpdate();

        }


    }

    // ======================================
    // Update
    // ======================================

    public void nextUpdate() {

        try {

            // checkList is null before initData has run or after clearData, and the run then ends
            // with callback.
            if (checkList != null && lastUpdateDate != null) {

                // Example: with checkList [STATION, SAVER], the index goes from -1 to 0 (STATION),
                // then to 1 (SAVER), then 1 < 1 fails and callback runs. An empty list ends at
                // once because -1 < -1 is false.
                if (currentIndex < checkList.size() - 1) {

                    currentIndex = currentIndex + 1;
                    status = checkList.get(currentIndex);
                    lastUpdateDate = lastUpdateDateList.get(currentIndex);

                    // The next request runs on whatever thread delivered the previous reply, not
                    // through a new RunInBackgroundTask.
                    do_in_background();

                } else {
                    callback();
                }

            } else {
                callback();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here still ends the run through callback.
            callback();
        }


    }

    /**
     * Only a SplashScreen caller is told that the check finished; other callers get no completion
     * call.
     */
    public void callback() {

        if (obj != null) {
            if (obj instanceof SplashScreen) {
                ((SplashScreen) obj).checkingCallBack();
            }
        }

    }

    /**
     * Asks a SplashScreen caller to show its "update" alert; no other caller type is notified.
     */
    public void callbackUpdate() {

        if (obj != null) {
            if (obj instanceof SplashScreen) {
                ((SplashScreen) obj).AlertBox_Default("update");
            }
        }

    }

    // ======================================
    // Enum
    // ======================================

    private enum CHECK {
        VERSION,
        STATION_LIST,
        STATION,
        SAVER,
        EINSTANT;
    }

}
