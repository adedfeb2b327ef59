/*
 * Shows a language picker with three rows, each tagged with an integer language ID, and applies
 * the tapped choice. onCreateView reads the current language into selectedLangID, then inflates
 * the layout and wires every row to one shared click listener. The listener reads the tapped row's
 * tag, passes it to LanguageUtility.changeDefaultLang, and then presents MainActivty with
 * FLAG_ACTIVITY_NEW_TASK. onDestroyView drops the row references before the base class tears down
 * the view.
 */
package com.dalteria.fragment.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalteria.R;
import com.dalteria.base.BaseFragment;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;

public class LanguageFragment extends BaseFragment {
	// View - Language
	private RelativeLayout lang_item_lang_en;
	private RelativeLayout lang_item_lang_tc;
	private RelativeLayout lang_item_lang_sc;

	// Data - Language
	private int selectedLangID;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment LanguageFragment.
	 */
	public static LanguageFragment newInstance() {
		LanguageFragment f = new LanguageFragment();
		return f;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public LanguageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater
				.inflate(R.layout.fragment_language, container, false);

		// selectedLangID is filled here, before the rows are wired; the click listener overwrites
		// it later.
		initData();
		initView(v);

		return v;
	}

	public void initView(View v) {
		// Each item carries its language ID as the tag
		lang_item_lang_en = (RelativeLayout) v
				.findViewById(R.id.lang_item_lang_en);
		// The IDs do not follow row order: English is 0, simplified (sc) is 1 and traditional (tc)
		// is 2.
		lang_item_lang_en.setTag(Integer.valueOf(0));
		lang_item_lang_en.setOnClickListener(btn_lang_onClickListener);

		lang_item_lang_tc = (RelativeLayout) v
				.findViewById(R.id.lang_item_lang_tc);
		lang_item_lang_tc.setTag(Integer.valueOf(2));
		lang_item_lang_tc.setOnClickListener(btn_lang_onClickListener);

		lang_item_lang_sc = (RelativeLayout) v
				.findViewById(R.id.lang_item_lang_sc);
		lang_item_lang_sc.setTag(Integer.valueOf(1));
		lang_item_lang_sc.setOnClickListener(btn_lang_onClickListener);
	}

	public void clearView() {
		// Dropping the row references once the view is destroyed keeps the fragment from holding a
		// dead view tree.
		lang_item_lang_en = null;
		lang_item_lang_tc = null;
		lang_item_lang_sc = null;
	}

	public void initData() {
		selectedLangID = LanguageUtility.checkCurrentLang();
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

	private View.OnClickListener btn_lang_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The Integer tag is turned back into an int through its string form, so tapping
				// the tc row yields "2" and then 2.
				selectedLangID = Integer.parseInt(v.getTag().toString());
				LanguageUtility.changeDefaultLang(selectedLangID);

				// The flags go to presentActivity as an array, so more flags can be added to it.
				int[] flags = { Intent.FLAG_ACTIVITY_NEW_TASK };
				PageControlUtility.presentActivity(getActivity(),
						PageControlManger.ActivityID.MainActivty, null, flags);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
