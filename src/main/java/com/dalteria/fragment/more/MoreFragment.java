/*
 * Shows the "More" menu, with rows for contact, disclaimer and language, plus an app version
 * label. Contact sends an ACTION_SEND chooser whose recipient and subject come from string
 * resources. Disclaimer and language present their fragments into R.id.fragment_container with
 * type ADD. That is the same container MoreBaseFragment fills with this fragment using type BASE.
 * onDestroyView clears every view reference this class holds.
 */
package com.dalteria.fragment.more;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.R;
import com.dalteria.base.BaseFragment;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;

public class MoreFragment extends BaseFragment {
	private TextView more_item_app_version_value;
	private RelativeLayout more_item_contact_us;
	private RelativeLayout more_item_disclaimer;
	private RelativeLayout more_item_language;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment MoreFragment.
	 */
	public static MoreFragment newInstance() {
		MoreFragment f = new MoreFragment();
		return f;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public MoreFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_more, container, false);

		initData();
		initView(v);

		return v;
	}

	public void initView(View v) {
		more_item_contact_us = (RelativeLayout) v
				.findViewById(R.id.more_item_contact_us);
		more_item_contact_us.setOnClickListener(btnContactUS_onClickListener);

		more_item_disclaimer = (RelativeLayout) v
				.findViewById(R.id.more_item_disclaimer);
		more_item_disclaimer.setOnClickListener(btnDisclaimer_onClickListener);

		more_item_language = (RelativeLayout) v
				.findViewById(R.id.more_item_language);
		more_item_language.setOnClickListener(btnLanguage_onClickListener);

		more_item_app_version_value = (TextView) v
				.findViewById(R.id.more_item_app_version_value);
		// The version name is read from PackageManager, so "1.4" is shown as "v1.4".
		try {
			String versionName = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;

			// If the lookup throws, the exception is swallowed and the label keeps its layout
			// text.
			more_item_app_version_value.setText("v" + versionName);
		} catch (Exception e) {

		}

	}

	/**
	 * Nulls every view field that initView sets, and is called from onDestroyView before super.
	 */
	public void clearView() {
		more_item_contact_us = null;
		more_item_disclaimer = null;
		more_item_language = null;
		more_item_app_version_value = null;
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

	private View.OnClickListener btnContactUS_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Resources res = getResources();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				// EXTRA_EMAIL takes a String array of recipients, so the single address is wrapped
				// in one.
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { res.getString(R.string.com_email) });
				intent.putExtra(Intent.EXTRA_SUBJECT,
						res.getString(R.string.email_subject));

				// The chooser lets the user pick an app under a titled dialog. If startActivity
				// throws, for example because no app handles the intent, the catch below logs it
				// and nothing is shown.
				startActivity(Intent.createChooser(intent,
						res.getString(R.string.email_chooser_title)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener btnDisclaimer_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ADD places the disclaimer page in the shared container on top of this menu, rather
			// than as a new base page.
			PageControlUtility.presentFragment(getFragemt(),
					R.id.fragment_container, PageControlManger.FragmentID.DisclaimerFragment,
					PageControlUtility.FragmentPresentType.ADD, null);
		}
	};

	private View.OnClickListener btnLanguage_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens LanguageFragment the same way. Picking a language there presents MainActivty
			// again with a new-task flag.
			PageControlUtility.presentFragment(getFragemt(),
					R.id.fragment_container, PageControlManger.FragmentID.LanguageFragment,
					PageControlUtility.FragmentPresentType.ADD, null);
		}
	};

}
