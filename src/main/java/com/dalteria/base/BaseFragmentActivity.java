/*
 * Base activity that subclasses extend to share dialog handling, interstitial and banner ad
 * control, a delayed background-task pattern and back-key routing. Subclasses override
 * do_in_background, pre_event, post_event and cancel_event, then call thread_task to run them
 * through RunInBackgroundTask. By default pre_event opens the progress dialog and post_event or
 * cancel_event closes it. Alerts all pass through CustomAlertBox, which first closes any open
 * progress or alert dialog. The static alertDialog is shared by every instance. isAllowShowAd is
 * switched by onResume, onPause and onDestroy and decides whether a loaded interstitial may be
 * shown.
 */
package com.dalteria.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.global.GlobalConst;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class BaseFragmentActivity extends ActionBarActivity
{
	/**
	 * Default button listener used by CustomAlertBox when no listener is given; positive, negative
	 * and neutral all just dismiss the dialog.
	 */
	public class AlertAction implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(which==DialogInterface.BUTTON_NEGATIVE)
			   dialog.dismiss();
			else if(which==DialogInterface.BUTTON_POSITIVE)
			   dialog.dismiss();
			else if(which==DialogInterface.BUTTON_NEUTRAL)
			   dialog.dismiss();
		}
	} //AlertAction
	
	/**
	 * For update app.
	 */
	public class UpdatetAction implements DialogInterface.OnClickListener
	{
		/**
		 * Dismisses the dialog for the three standard buttons, then opens the store page for the
		 * fixed package name whichever button was pressed.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(which==DialogInterface.BUTTON_NEGATIVE)
			   dialog.dismiss();
			else if(which==DialogInterface.BUTTON_POSITIVE)
			   dialog.dismiss();
			else if(which==DialogInterface.BUTTON_NEUTRAL)
			   dialog.dismiss();
			
			/***** Compulsory *****/  
			String packageName="com.dalteria"; 
			/**********************/
			
			Uri uri = Uri.parse("market://details?id=" + packageName);
			
			// ACTION_VIEW with a market: URI is resolved by whatever installed app handles that
			// scheme.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	} //UpdatetAction

	public class UpdateCancelAction implements DialogInterface.OnCancelListener
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			// Cancelling the update dialog, for example with the back key, leaves the app through
			// quit_app instead of returning to the screen.
			quit_app();
		}
	} //UpdateCancelAction
	
	
	
	/**
	 * Static, so it holds the last alert shown by any subclass instance; closeAlertDialog on any
	 * activity dismisses it.
	 */
	public static AlertDialog 	    alertDialog;
	
	protected ProgressDialog        progressDialog;
	
	/**
	 * True only between onResume and onPause, and cleared again in onDestroy; ad callbacks read it
	 * to avoid showing an interstitial while the activity is not in front.
	 */
	protected boolean               	 isAllowShowAd;
	
	/**
	 * Set to this in the constructor; progress and alert dialogs are built with it.
	 */
	protected Context                    m_context;      
	
	/**
	 * Read once at construction through LanguageUtility.checkCurrentLang, so a later language
	 * change is not reflected in this instance.
	 */
	protected int                        selectedLangID;        
	
	protected Bundle                     bul_Extra;
	
	/**
	 * Banner view.
	 */
	protected AdView adView;
	
	protected InterstitialAd interstitial;
	
	public BaseFragmentActivity()
	{
		super();
		
		//Initialize member variable.
		m_context   = this;
		selectedLangID = LanguageUtility.checkCurrentLang();
	}
	
	public FragmentActivity getActivity()
	{
		return this;
	}
	
	/**
	 * This is for new Ad. 
	 * 1. Load Ad.
	 * 2. Auto show when Ad loaded.
	 */
	public void initInterstitialAdWithShow()
	{
		try
		{
			//1. Create the interstitial.
			interstitial = new InterstitialAd(MyApplication.getCustomAppContext());
			// Built with the application context, with the unit id taken from this activity's
			// resources.
			interstitial.setAdUnitId(getResources().getString(R.string.adUnitId));
	
			//2. Add listener.
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					// Shows the ad as soon as it loads, but only if the activity is resumed at
					// that moment; otherwise the loaded ad stays in interstitial for
					// showInterstitialAd.
					if(interstitial!=null)
					{
						if(isAllowShowAd)
							interstitial.show();
					}
				}
				
				@Override
			    public void onAdFailedToLoad(int errorCode) {
			    }
			});

			//3. Load ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as initInterstitialAdWithShow but the load callback does nothing, so the ad is only
	 * preloaded and must be shown later through showInterstitialAd.
	 */
	public void initInterstitialAd()
	{
		try
		{
			//1. Create the interstitial.
			interstitial = new InterstitialAd(MyApplication.getCustomAppContext());
			interstitial.setAdUnitId(getResources().getString(R.string.adUnitId));
	
			//2. Add listener.
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
				}
				
				@Override
			    public void onAdFailedToLoad(int errorCode) {
			    }
			});

			//3. Load ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showInterstitialAd()
	{
		//4. Show.
		if(interstitial!=null)
		{
			// A loaded ad is shown at once while resumed. If the ad is not loaded yet, or the
			// activity is paused, a new interstitial replaces the old one and auto-shows when it
			// loads, provided the activity is resumed by then.
			if(interstitial!=null && interstitial.isLoaded() && isAllowShowAd)
				interstitial.show();
			else
				initInterstitialAdWithShow();
		}
		else
			initInterstitialAdWithShow();
	}
	
	public void quit_app()
	{
		// Presents SplashScreenActivity first, then sends the whole task to the background and
		// finishes this activity.
		PageControlUtility.presentActivity(getActivity(), PageControlManger.ActivityID.SplashScreenActivity, null, null);
		moveTaskToBack(true);
		finish();
	}
	
	/**
	 * Runs the outer activity's hook methods in the AsyncTask phases: pre_event and
	 * onPostExecute's post_event on the UI thread, do_in_background on a worker thread,
	 * cancel_event when cancelled. Exceptions from each hook are printed and swallowed so the
	 * later phases still run.
	 */
	protected class RunInBackgroundTask extends AsyncTask <String, Integer,String >
	{
		//Member variable.
		Context m_Context;
		
		public RunInBackgroundTask(Context context)
		{
			m_Context = context;
		}
		
		@Override
		protected String doInBackground(String... params)
		{
    		try
    		{
    			// Runs off the UI thread, so an override must not touch views directly; the task
    			// result is always null.
    			do_in_background();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		return null;
		}
		
		@Override
	    protected void onPreExecute()
		{
			try
			{
				pre_event();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	    }

		@Override
	    protected void onProgressUpdate(Integer... progress)
		{
	         
	    }

		@Override
	    protected void onPostExecute(String result)
		{
			try
			{
				post_event();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Called instead of onPostExecute when the task is cancelled, so the progress dialog is
		 * closed by cancel_event rather than post_event.
		 */
		protected void onCancelled()
		{
			try
			{
				cancel_event();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	} //RunInBackgroundTask
	
	/**
	 * Posts a new RunInBackgroundTask after the given delay in milliseconds, or after
	 * GlobalConst.THREAD_TASK_DELAY when timeDelay is null. Each call creates a separate task, so
	 * two calls run the hooks twice.
	 */
	public void thread_task(Integer timeDelay)
	{
		if(timeDelay!=null)
		{
			// new Handler() binds to the calling thread's Looper, so the Runnable, and therefore
			// task.execute(), runs on the thread that called thread_task.
			Handler handler = new Handler();
			
			handler.postDelayed(
					new Runnable()
					{
				        @Override
						public void run()
				        {
				        	RunInBackgroundTask task = new RunInBackgroundTask(m_context);
				            task.execute();
				        }
				    },
				    timeDelay
				);
		}
		else
		{
			Handler handler = new Handler();
			
			handler.postDelayed(
					new Runnable()
					{
				        @Override
				        public void run()
				        {
				        	RunInBackgroundTask task = new RunInBackgroundTask(m_context);
				            task.execute();
				        }
				    },
				    GlobalConst.THREAD_TASK_DELAY
				);
		}
	} //thread_task

	/**
	 * Empty default; subclasses put their worker-thread job here.
	 */
	public void do_in_background()
	{
		//Do nothing.
	} //do_in_background

	//Pre-Event.
	public void pre_event()
	{
        // Default pre-step; an override that does not call super gets no progress dialog.
        createProgressDialog();
	} //pre_event
	
	//Post-Event.
	public void post_event()
	{
        // Default post-step; an override that skips super leaves the progress dialog open.
        closeProgressDialog();
	} //post_event
	
	//cancel-event
	public void cancel_event()
	{
        closeProgressDialog();
	} //cancel_event
	
	/**
	 * Set the text of dialog.
	 * 
	 * @param message
	 * @param isCancelOnTouchOutside
	 */
	public void createCustomProgressDialog(CharSequence message, Boolean isCancelOnTouchOutside)
	{
		//if not exist or exist but not showing.
		if( progressDialog == null ||
		  (progressDialog != null && !progressDialog.isShowing())
		  )
		{
			try
			{
				// A new dialog is made only when none exists or the current one is hidden; a
				// second call while one is showing does nothing, so nested tasks share one dialog.
				progressDialog = new ProgressDialog(m_context);
				progressDialog.setMessage(message);
				progressDialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
				//Must show first, then set layout can work.
				progressDialog.show();
				// The dialog is shown before setContentView, and the custom layout replaces the
				// default view, so the message from setMessage is not displayed by that view.
				progressDialog.setContentView(R.layout.progressdialog);
                
				// With a null or empty message the text view in the custom layout is hidden,
				// leaving only what the layout shows besides it.
				if(message==null || message.equals(""))
                {
					TextView tvMsg= (TextView) progressDialog.findViewById(R.id.textView1);    	
					tvMsg.setVisibility(View.GONE);
                }
			}
			catch(Exception ex) //In case. App force user to switch screen in pre-event.
			{
				
			}
		}
	} //createCustomProgressDialog
	
	/**
	 * Display processing message.
	 */
	public void createProgressDialog()
	{
		// Uses the loading string and keeps the dialog open on outside touches.
		createCustomProgressDialog(getResources().getText(R.string.loading), false);
	} //createProgressDialog
	
	/**
	 * Close progress dialog if started and not dismiss.
	 */
	public void closeCustomProgressDialog()
	{
		try
		{
			if(progressDialog!=null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				// Cleared so the next createCustomProgressDialog builds a fresh dialog instead of
				// reusing a dismissed one.
				progressDialog=null;
			}
		}
	    catch(Exception ex) //In case. App force user to switch screen in pre-event.
	    {
		
	    }
	} //closeCustomProgressDialog
	
	/**
	 * Close progress dialog if not close.
	 */
	public void closeProgressDialog()
	{
		closeCustomProgressDialog();
	} //closeProgressDialog
	
	//Ready-to-use alert box.
    //Usage: AlertBox_Default("no_internet");
    public void AlertBox_Default(String type)
    {
    	// Null listeners make CustomAlertBox fall back to AlertAction, so every type except update
    	// simply dismisses.
    	DialogInterface.OnClickListener confirmListener=null;
		DialogInterface.OnCancelListener cancelListener=null;
    	
    	String msg;
    	
    	// Any type not matched below, including a misspelled one, falls through to the server
    	// error message.
    	if(type.equals("no_internet"))
		{
    		msg= getResources().getString(R.string.alert_msg_no_internet);
		}
		else if(type.equals("time_out"))
		{
			msg= getResources().getString(R.string.alert_msg_time_out);
		}
		else if(type.equals("no_data"))
		{
			msg= getResources().getString(R.string.alert_msg_no_record_found);
		}
		else if(type.equals("update"))
		{
			// Only the update type adds actions: confirming opens the store page, and cancelling
			// the dialog quits the app.
			msg= getResources().getString(R.string.alert_msg_update);
			confirmListener = new UpdatetAction();
			cancelListener = new UpdateCancelAction();
		}	
		else //server_error.
		{
			msg= getResources().getString(R.string.alert_msg_server_error);
		}
    	
    	// Always shows a confirm button and never a cancel button, so for update the only way out
    	// without the store is cancelling the dialog, which quits.
    	CustomAlertBox(R.string.system_alert, msg, R.string.confirm, R.string.cancel, true, false, confirmListener, null, cancelListener);
    } //AlertBox_Default
	
	/**
	 * The AlertBox overloads only fill in the confirm and cancel labels and the missing listeners
	 * with null before delegating to CustomAlertBox; the int forms pass string resource ids.
	 */
	public void AlertBox(String title, String msg, boolean isConfirm, boolean isCancel)
	{
		CustomAlertBox(title, msg, R.string.confirm, R.string.cancel, isConfirm, isCancel, null, null, null);
	} //AlertBox
	
	public void AlertBox(int resTitle, String msg, boolean isConfirm, boolean isCancel)
	{
		CustomAlertBox(resTitle, msg, R.string.confirm, R.string.cancel, isConfirm, isCancel, null, null, null);
	} //AlertBox
	
	public void AlertBox(int resTitle, int resMsg, boolean isConfirm, boolean isCancel)
	{
		CustomAlertBox(resTitle, resMsg, R.string.confirm, R.string.cancel, isConfirm, isCancel, null, null, null);
	} //AlertBox
	
	public void AlertBox(String title, String msg, boolean isConfirm, boolean isCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener)
	{
		CustomAlertBox(title, msg, R.string.confirm, R.string.cancel, isConfirm, isCancel, confirmListener, cancelListener, null);
	} //AlertBox
	
	public void AlertBox(int resTitle, String msg, boolean isConfirm, boolean isCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener)
	{
		CustomAlertBox(resTitle, msg, R.string.confirm, R.string.cancel, isConfirm, isCancel, confirmListener, cancelListener, null);
	} //AlertBox
	
	public void AlertBox(int resTitle, int resMsg, boolean isConfirm, boolean isCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener)
	{
		CustomAlertBox(resTitle, resMsg, R.string.confirm, R.string.cancel, isConfirm, isCancel, confirmListener, cancelListener, null);
	} //AlertBox
	
	public void AlertBox(String title, String msg, boolean isConfirm, boolean isCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener backListener)
	{
		CustomAlertBox(title, msg, R.string.confirm, R.string.cancel, isConfirm, isCancel, confirmListener, cancelListener, backListener);
	} //AlertBox
	
	public void AlertBox(int resTitle, String msg, boolean isConfirm, boolean isCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener backListener)
	{
		CustomAlertBox(resTitle, msg, R.string.confirm, R.string.cancel, isConfirm, isCancel, confirmListener, cancelListener, backListener);
	} //AlertBox
	
	public void AlertBox(int resTitle, int resMsg, boolean isConfirm, boolean isCancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener backListener)
	{
		CustomAlertBox(resTitle, resMsg, R.string.confirm, R.string.cancel, isConfirm, isCancel, confirmListener, cancelListener, backListener);
	} //AlertBox
	
	/**
	 * Title and msg may each be an Integer, used as a string resource id, or a String, used as
	 * text; any other type or null leaves that part unset. All work is posted to the UI thread, so
	 * it can be called from a background task.
	 */
	public void CustomAlertBox(final Object title, final Object msg, final int resConfimBtnMsg, final int resCancelBtnMsg, final boolean isConfirm, final boolean isCancel, final DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener, final DialogInterface.OnCancelListener backListener)
	{
		runOnUiThread
		(
			new Runnable()
			{
                public void run()
                {
                	// Closing first means a new alert also dismisses any progress dialog and
                	// replaces the previous alert rather than stacking on it.
                	closeAllDialog(); //Close all previous dialog (If it is existed).
                	AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                	
                	try
                	{
                		if(title!= null)
                        {
                    	    // title.toString() is parsed back to an int so the resource-id
                    	    // overload of setTitle is chosen; for example an Integer holding
                    	    // R.string.system_alert becomes that resource id.
                    	    if(title instanceof Integer)
                    	    {
                    		    builder.setTitle( Integer.valueOf(title.toString()) );
                    	    }
                    	    else if(title instanceof String)
                    	    {
                    		    builder.setTitle( title.toString() );
                    	    }
                        }
                        
                        if(msg!= null)
                        {
                    	    if(msg instanceof Integer)
                    	    {
                    		    builder.setMessage( Integer.valueOf(msg.toString()) );
                    	    }
                    	    else if(msg instanceof String)
                    	    {
                    		    builder.setMessage( msg.toString() );
                    	    }
                        }
                	}
                	catch(Exception ex)
                	{
                		ex.printStackTrace();
                	}
                    
                    if(isConfirm)
                    {
                    	// A button appears only when its flag is true; a missing listener becomes
                    	// an AlertAction that only dismisses.
                    	builder.setPositiveButton(resConfimBtnMsg, confirmListener!=null?confirmListener:new AlertAction()); 
                    }
                    if(isCancel)
                    {
                       builder.setNegativeButton(resCancelBtnMsg, cancelListener!=null?cancelListener:new AlertAction());
                    }
                    
                    try
                    {
                    	// The new dialog is stored in the static field before showing, so
                    	// closeAlertDialog can reach it from any instance.
                    	alertDialog=builder.create();
                    	
                    	// Only a given backListener is attached; without one, cancelling just
                    	// closes the dialog.
                    	if(backListener!=null)
                    	    alertDialog.setOnCancelListener(backListener);
                    	
                        alertDialog.show();
                    }
                    catch(Exception ex)
                    {
                    	ex.printStackTrace();
                    }
                }
            }
		); //runOnUiThread.
	} //CustomAlertBox
	
	/**
	 * Close alert dialog.
	 */
	public void closeAlertDialog()
	{
		try
		{
			// Dismisses only a showing dialog and then clears the shared field; a hidden but
			// non-null dialog is left untouched.
			if(alertDialog!=null && alertDialog.isShowing())
			{
				alertDialog.dismiss();
				alertDialog = null;
			}
		}
		catch(Exception ex)
		{
			
		}
	} //closeAlertDialog
	
	/**
	 * Progress dialog first, then alert; CustomAlertBox relies on this before every new alert.
	 */
	public void closeAllDialog()
	{
		closeProgressDialog();
		closeAlertDialog();
	} //closeAllDialog
	
	/**
	 * Check http status.
	 * Time-out and server error alerts are shown by this method. 
	 * @param httpStatus
	 * @return false if the status is missing, unparsable or not handled, else true.
	 */
	public boolean checkHttpStatus(String httpStatus)
	{
		// Starts as true so each recognised status keeps it; only the default branch, an empty or
		// null value and a parse failure set false.
		boolean result = true;
		
		try
		{
			if(httpStatus!=null && !httpStatus.equals(""))
			{
				// A non-numeric value such as "abc" throws NumberFormatException, which the catch
				// turns into false without an alert.
				int send_status = Integer.parseInt(httpStatus);

                switch(send_status)
                {
	    		    // "200" returns true and shows nothing.
	    		    case 200:
	    		    {
	    			    //Success. No need to do anything.
	    			    break;
	    		    }
	    		    //---------
	    		    case 408:
	    		    // All these statuses share the time-out alert and return true; for example
	    		    // "504" shows the time-out alert and returns true.
	    		    case 419:
		    	    case 440:
		    	    case 504:
		    	    case 522:
		    	    case 524:
	    		    case 598:
        		    case 599:
	    		    {
        			    //Time out. Prompt system alert.
        			    AlertBox_Default("time_out");
        			    break;
        		    }
		    	    //---------
	    		    case 500:
		    	    {
		    		    //Server error. Prompt system alert.
		    		    AlertBox_Default("server_error");
		    		    break;
		    	    }
	    	    
                    // Any other code, such as "404" or "302", returns false and shows no alert,
                    // leaving the caller to handle it.
                    default:
        		    {
        			    //Other status. No alert.
        			    result = false;
        			    break;
        		    }
		        } //switch.
			}
			else
			{
				result = false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			result = false;
		}		
        
		return result;
	} //checkHttpStatus
	
	@Override
	public void onBackPressed()
	{
		// PageControlUtility.backFragment is asked first; the default back action runs only when
		// it returns false.
		if(!PageControlUtility.backFragment(getActivity()))
		{
			super.onBackPressed();
		}
	} //public void onBackPressed()
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			Log.v("BaseFragmentActivity", "onActivityResult");
			
        	FragmentManager fm = getSupportFragmentManager();
        	// When the back stack has entries, the result is passed to the fragment at the index
        	// equal to the back-stack entry count. Any exception there is printed, and
        	// super.onActivityResult is still called afterwards in every case.
        	if (fm != null && fm.getBackStackEntryCount() > 0)
        	{
                // Get the top view fragment, and handle the event.
        		Fragment f = fm.getFragments().get(fm.getBackStackEntryCount());
        		f.onActivityResult(requestCode, resultCode, data);
        	}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

    	super.onActivityResult(requestCode, resultCode, data);
	} //onActivityResult
	
	/**
	 * Called when the system is about to start resuming a previous activity. 
	 */
	@Override
	public void onResume()
	{
		if(adView!=null)
			adView.resume();
		
		// Set before super.onResume, so an ad that finishes loading from here on may be shown.
		isAllowShowAd = true;
		super.onResume();
	} //onResume

	/**
	 * Called when the current activity is being paused and the previous activity is being resumed.
	 */
	@Override
	public void onPause()
	{
		if(adView!=null)
			adView.pause();
		
		// Cleared before super.onPause, so an ad load completing while paused is kept but not
		// shown.
		isAllowShowAd = false;
	    super.onPause();
	} //onPause

	/**
	 * This is the final call you receive before your activity is destroyed. 
	 */
	@Override
	public void onDestroy()
	{
		if(adView!=null)
			adView.destroy();

		isAllowShowAd = false;
		
		super.onDestroy();
	} //onDestroy

}
