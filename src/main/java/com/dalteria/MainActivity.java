/*
 * Main screen: loads the container layout and the interstitial ad, then presents MainFragment in
 * R.id.container.
 */
package com.dalteria;

import android.os.Bundle;

import com.dalteria.base.BaseFragmentActivity;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;

public class MainActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//Load the interstitial ad early, MainFragment shows it later.
		initInterstitialAd();

		// Skipped on recreation, where the fragment manager restores the fragments it held and
		// presenting again would stack a second MainFragment.
		if (savedInstanceState == null) {
			PageControlUtility.presentFragment(this, R.id.container, PageControlManger.FragmentID.MainFragment, PageControlUtility.FragmentPresentType.BASE, null);
		}
	}
}
