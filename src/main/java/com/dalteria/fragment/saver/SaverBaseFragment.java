package com.dalteria.fragment.saver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;

/**
 * A simple {@link BaseContainerFragment} subclass. Use the
 * {@link SaverBaseFragment#newInstance} factory method to create an instance of
 * this fragment.
 * 
 */
public class SaverBaseFragment extends BaseContainerFragment {

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment SaverBaseFragment.
	 */
	public static SaverBaseFragment newInstance() {
		SaverBaseFragment f = new SaverBaseFragment();
		return f;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public SaverBaseFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the view built by BaseContainerFragment, which supplies the header and
		// fragment_container. Unlike the More tab, there is no ad banner.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		initData();
		initView(v);

		return v;
	}

	public void initView(View v) {
		// Header title and colour are set on each view creation, before the list is shown.
		setHeaderTitle(getResources().getString(R.string.title_SaverBaseFragment));
		setHeaderColor(getResources().getColor(R.color.color_saver));
		hideHeaderBtnRight();

		// SaverListFragment is presented as the root (BASE) content every time this view is
		// created.
		PageControlUtility.presentFragment(getFragemt(),
				R.id.fragment_container, PageControlManger.FragmentID.SaverListFragment,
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
