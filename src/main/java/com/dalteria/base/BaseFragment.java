/*
 * Base for the app's fragments. It notices when a fragment's view is rebuilt after a back-stack
 * return and calls onFragmentRestore. It runs do_in_background on a worker through
 * RunInBackgroundTask, with pre_event and post_event around it. Dialogs, alerts, HTTP status
 * checks and ads are handed to the host BaseFragmentActivity.
 */
package com.dalteria.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.global.GlobalConst;
import com.google.android.gms.ads.AdView;

public abstract class BaseFragment extends Fragment
{
	/**
	 * Banner view.
	 */
	protected AdView adView;
	
	/**
	 * Set when the view is destroyed while the fragment stays (it went to the back stack).
	 */
	private boolean isViewDestroyed;
	
	public Fragment getFragemt()
	{
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The flag is set by onDestroyView, so it is true only when the same instance builds a new
		// view; subclasses must call this super method for the hook to run.
		if(isViewDestroyed)
		{
			isViewDestroyed = false;
			onFragmentRestore();
		}
		return null;
	}
	
	/**
	 * Called when the fragment comes back from the back stack.
	 */
	public void onFragmentRestore()
	{
		//Do nothing.
	} //onFragmentRestore
	
	/**
	 * Each hook is wrapped so an exception in it is printed instead of ending the task;
	 * do_in_background runs on a worker thread, the other three on the main thread.
	 */
	protected class RunInBackgroundTask extends AsyncTask <String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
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
		
		@Override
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
	
	public void thread_task(Integer timeDelay)
	{
		// The Handler binds to the calling thread's looper, so this must be called from a thread
		// that has one, such as the main thread; a null delay uses GlobalConst.THREAD_TASK_DELAY.
		new Handler().postDelayed(
				new Runnable()
				{
					@Override
					public void run()
					{
						new RunInBackgroundTask().execute();
					}
				},
				timeDelay!=null ? timeDelay : GlobalConst.THREAD_TASK_DELAY
			);
	} //thread_task
	
	public void do_in_background()
	{
		//Do nothing.
	} //do_in_background
	
	//Pre-Event.
	public void pre_event()
	{
		createProgressDialog();
	} //pre_event
	
	//Post-Event.
	public void post_event()
	{
		closeProgressDialog();
	} //post_event
	
	//cancel-event
	public void cancel_event()
	{
		closeProgressDialog();
	} //cancel_event
	
	/*
	 * Dialogs, alerts and ads are the activity's.
	 */
	public BaseFragmentActivity getBaseActivity()
	{
		// Assumes the host is a BaseFragmentActivity and the fragment is attached; the helpers
		// below all go through it.
		return (BaseFragmentActivity) getActivity();
	}
	
	public void createProgressDialog()
	{
		getBaseActivity().createProgressDialog();
	}
	
	public void closeProgressDialog()
	{
		getBaseActivity().closeProgressDialog();
	}
	
	public void AlertBox_Default(String type)
	{
		getBaseActivity().AlertBox_Default(type);
	}
	
	public void AlertBox(int resTitle, int resMsg, boolean isConfirm, boolean isCancel)
	{
		getBaseActivity().AlertBox(resTitle, resMsg, isConfirm, isCancel);
	}
	
	public boolean checkHttpStatus(String httpStatus)
	{
		return getBaseActivity().checkHttpStatus(httpStatus);
	}
	
	public void showInterstitialAd()
	{
		getBaseActivity().showInterstitialAd();
	}
	
	@Override
	public void onDestroyView()
	{
		isViewDestroyed = true;
		super.onDestroyView();
	}
}
