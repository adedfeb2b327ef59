package com.dalteria.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A simple {@link BaseContainerFragment} subclass. Use the
 * {@link MoreBaseFragment#newInstance} factory method to create an instance of
 * this fragment.
 * 
 */
public class MoreBaseFragment extends BaseContainerFragment {

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment MoreBaseFragment.
	 */
	public static MoreBaseFragment newInstance() {
		MoreBaseFragment f = new MoreBaseFragment();
		return f;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public MoreBaseFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// This fragment inflates its own layout with an ad banner, so it calls the base setup
		// itself instead of using the view from super.
		View v = inflater.inflate(R.layout.fragment_base_container_with_ads,
				container, false);

		// Base setup runs first because initView then sets the header and fills
		// fragment_container.
		initBaseData();
		initBaseView(v);

		initData();
		initView(v);

		// Ad setup is optional. A failure is only printed, and the view is still returned.
		try {
			adView = (AdView) v.findViewById(R.id.adView);
			if (adView != null) {
				// Visibility comes from an integer resource, which must hold a View visibility
				// constant, so ads can be toggled per configuration.
				adView.setVisibility(getResources().getInteger(
						R.integer.ads_visibility));
				// Request for Ads
				AdRequest adRequest = new AdRequest.Builder()
						.build();

				// Load ads into Banner Ads
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	public void initView(View v) {
		setHeaderTitle(getResources().getString(R.string.title_MoreBaseFragment));
		setHeaderColor(getResources().getColor(R.color.color_more));
		hideHeaderBtnRight();

		// MoreFragment is presented as the root (BASE) content of the container.
		PageControlUtility.presentFragment(getFragemt(),
				R.id.fragment_container, PageControlManger.FragmentID.MoreFragment,
				PageControlUtility.FragmentPresentType.BASE, null);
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
