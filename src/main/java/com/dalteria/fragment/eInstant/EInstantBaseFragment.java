/*
 * Sets up the e-instant section's container page. Once its view exists, it sets the shared
 * header's title and colour, hides the right header button, and presents the list fragment into
 * R.id.fragment_container as the base page.
 */
package com.dalteria.fragment.eInstant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;

public class EInstantBaseFragment extends BaseContainerFragment {
	
	public static EInstantBaseFragment newInstance() { 
    	EInstantBaseFragment f = new EInstantBaseFragment();
        return f;
    }
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The header setters in initView act on the view the base class builds here, so initData
    	// and initView run only after super.onCreateView returns.
    	View v = super.onCreateView(inflater, container, savedInstanceState);
    	initData();
    	initView(v);
        return v;
    }
    
    public void initView(View v) {
    	setHeaderTitle(getResources().getString(R.string.title_EInstantBaseFragment));
    	setHeaderColor(getResources().getColor(R.color.color_elnstant));
    	hideHeaderBtnRight();
    	PageControlUtility.presentFragment(getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.EInstantListFragment, PageControlUtility.FragmentPresentType.BASE, null);
    }
    
    public void clearView() {
    	
    }
    
    public void initData() {
    	
    }
    
    public void clearData() {
    	
    }
    
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * The clear hooks are empty, but they run before super.onDestroyView, in the same order that
     * the list fragment uses.
     */
    public void onDestroyView() {
    	clearView();
    	clearData();
        super.onDestroyView();
    }
}
