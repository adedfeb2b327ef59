/*
 * Hosts the fare section as a container screen. It takes the view built by its base container
 * class, sets the header to the fare title and colour, and loads the fare search page into its
 * fragment container as the first page.
 */
package com.dalteria.fragment.fare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;

public class FareBaseFragment extends BaseContainerFragment {

    public static FareBaseFragment newInstance() {
        FareBaseFragment f = new FareBaseFragment();
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// The view comes from the base container class, not a layout inflated here, so it must
    	// already hold R.id.fragment_container for initView to present into.
    	View v = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView(v);
        return v;
    }

    public void initView(View v) {
		this.setHeaderTitle(getResources().getString(R.string.title_FareBaseFragment));
		this.setHeaderColor(getResources().getColor(R.color.color_fare));

		// The right header button is hidden for this section, and the search page is presented
		// after the header is set.
		hideHeaderBtnRight();

		//Load the first page
		PageControlUtility.presentFragment(this.getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.FareSearchFragment, PageControlUtility.FragmentPresentType.BASE, null);
    }
    public void clearView() {
    }

    public void initData() {
    }
    public void clearData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        clearView();
        clearData();
        super.onDestroyView();
    }
}
