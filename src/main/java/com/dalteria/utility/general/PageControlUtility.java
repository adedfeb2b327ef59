/*
 * Navigation helpers that start an activity chosen by ActivityID with extras and flags, add,
 * replace or remove a fragment chosen by FragmentID, and walk back through nested fragment back
 * stacks. currentActFrag may be a FragmentActivity or a support Fragment, which picks the host
 * activity or fragment manager. Each method catches exceptions and prints the stack trace instead
 * of propagating them.
 */
package com.dalteria.utility.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.dalteria.R;
import com.dalteria.utility.manager.PageControlManger;

public class PageControlUtility {
	
	/**
	 * BASE adds to the container with no back-stack entry (inside the caller's child manager when
	 * called from a fragment), ADD replaces and records a back-stack entry, REPLACE replaces with
	 * no entry, and REMOVE detaches the fragment.
	 */
	public enum FragmentPresentType{
		BASE,
		ADD,
		REPLACE,
		REMOVE
	}
	

	public static void presentActivity(Object currentActFrag, PageControlManger.ActivityID id, Bundle data, int[] Flags) {
		try {
			Log.v("PageControlUtility", "===== Start Prsent Activty =====");
			
			Intent i = PageControlManger.getActivityIntentByID(id);
			if(data != null){
				i.putExtras(data);
			}
			if(Flags != null){
				for (int flag:Flags) {
					i.addFlags(flag);
				}
			}
			
			Activity act = null;
			// Any other type of currentActFrag leaves act null, so no activity is started.
			if(currentActFrag instanceof FragmentActivity){ 					
				act = (FragmentActivity)currentActFrag;
			}
			else if(currentActFrag instanceof Fragment){
				act = ((Fragment)currentActFrag).getActivity();
			}
			
			if(act != null){
				// The request code is the ActivityID value, so the caller's onActivityResult can
				// tell which screen returned.
				act.startActivityForResult(i, id.getValue());
				// This must follow startActivityForResult to apply the slide-in animation to that
				// transition.
				act.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void presentFragment(Object currentActFrag, Object containerViewId, PageControlManger.FragmentID id, final FragmentPresentType type, Bundle data) {
		try {
			Log.v("PageControlUtility", "===== Start Prsent Fragment =====");

			FragmentManager fm  = null;
			
			// BASE from a fragment nests the new fragment in that fragment's child manager, while
			// other types use the manager holding the caller; if currentActFrag is neither type,
			// fm stays null and beginTransaction throws into the catch.
			if(currentActFrag instanceof FragmentActivity) 					{fm = ((FragmentActivity)currentActFrag).getSupportFragmentManager();}
			else if(currentActFrag instanceof Fragment) 					{ 	if(type == FragmentPresentType.BASE) fm = ((Fragment)currentActFrag).getChildFragmentManager();
																				else fm = ((Fragment)currentActFrag).getFragmentManager();
																		}

			


			Fragment f = PageControlManger.getFragmentByID(id);
			if(data != null){
				f.setArguments(data);
			}
			
			FragmentTransaction ft = fm.beginTransaction();
			if(f != null){
				if(type == FragmentPresentType.BASE){
					if(containerViewId != null){
						ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
						// The FragmentID name is used as the tag, so the fragment can later be
						// found by tag.
						ft.add( (Integer) containerViewId, f, id.toString());
						// commitAllowingStateLoss still commits after the host has saved its
						// state, but the change can be lost if that state is restored.
						ft.commitAllowingStateLoss();
					}
				}
				else if(type == FragmentPresentType.ADD){
					if(containerViewId != null){
						ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
						ft.replace(  (Integer) containerViewId, f , id.toString() );
						// The back-stack entry lets backFragment or the Back key undo this
						// replace.
						ft.addToBackStack(null);
						ft.commitAllowingStateLoss();
					}
				}
				else if(type == FragmentPresentType.REPLACE) {
					if(containerViewId != null){
						ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
						ft.replace(  (Integer) containerViewId, f , id.toString() );
						ft.commitAllowingStateLoss();
					}
				}
				else if(type == FragmentPresentType.REMOVE) {
					ft.remove(f);
					ft.commitAllowingStateLoss();
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when some back stack was popped; starting from an activity, it descends
	 * into the fragment at index getBackStackEntryCount() in the manager's fragment list, assuming
	 * one base fragment precedes one fragment per entry. The recursion goes down to the deepest
	 * fragment with an empty child stack, which then pops its own manager's stack; for example, an
	 * activity stack count of 1 descends into fragments[1].
	 */
	public static boolean backFragment(Object currentActFrag) {
		try {
			FragmentManager fm  = null;
			if(currentActFrag instanceof FragmentActivity) {
				fm = ((FragmentActivity)currentActFrag).getSupportFragmentManager();
				if(fm != null){
					if(fm.getBackStackEntryCount() > 0) {
						Fragment f = fm.getFragments().get(fm.getBackStackEntryCount());
						return backFragment(f);
					}
				}
			}
			else if(currentActFrag instanceof Fragment) {
				/*
				 * try to detect if there is any child fragment
				 */
				fm = ((Fragment)currentActFrag).getChildFragmentManager();
				if(fm.getBackStackEntryCount() > 0) {
					Fragment f = fm.getFragments().get(fm.getBackStackEntryCount());
					return backFragment(f);
				}
				else{
					// With no child entries, this fragment pops the stack of the manager that
					// holds it.
					fm = ((Fragment)currentActFrag).getFragmentManager();
					if(fm!= null){
						if(fm.getBackStackEntryCount() > 0) {
							fm.popBackStack();
							return true;
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
