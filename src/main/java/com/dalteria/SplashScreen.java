package com.dalteria;

import android.os.Bundle;

import com.dalteria.base.BaseFragmentActivity;
import com.dalteria.global.GlobalConst;
import com.dalteria.utility.general.NetworkConnectUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;
import com.dalteria.utility.task.UpdateCheckingTask;

public class SplashScreen extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Offline, the splash waits the splash delay and then goes on through do_in_background.
		if (NetworkConnectUtility.isNetworkAvailable()) {
			//Check the app version and the data dates, then checkingCallBack().
			UpdateCheckingTask.getInstance().startCheckUpdate(this);
		} else {
			//Nothing to check: go on with the saved data.
			thread_task(GlobalConst.THREAD_TASK_SPLASH_DELAY);
		}
	}

	@Override
	public void do_in_background() {
		// This is the offline path. checkingCallBack switches to the main thread itself, so the
		// thread it is called on does not matter.
		checkingCallBack();
	}

	/**
	 * Before the update checking starts.
	 */
	public void checkingPreEvent() {
		createCustomProgressDialog(null, false);
	}

	/**
	 * When the update checking is done (may be called off the main thread): open the main page.
	 */
	public void checkingCallBack() {
		// Starting an activity and finishing this one belong on the main thread, and this callback
		// may arrive on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PageControlUtility.presentActivity(getActivity(), PageControlManger.ActivityID.MainActivty, null, null);
				// Finishing takes the splash off the back stack, so Back on the main page does not
				// return to it.
				finish();
			}
		});
	}
}
