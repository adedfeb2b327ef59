/*
 * Disclaimer page shown inside a section; unless its arguments set hvHeaderRightBtn to true, it
 * hides the section header's right button.
 */
package com.dalteria.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.base.BaseFragment;

public class DisclaimerFragment extends BaseFragment {

	private boolean hvHeaderRightBtn;

	public static DisclaimerFragment newInstance() {
		DisclaimerFragment f = new DisclaimerFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// No arguments, as newInstance gives, means false, so the button is hidden.
		hvHeaderRightBtn = bundle != null && bundle.getBoolean("hvHeaderRightBtn");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_disclaimer, container, false);

		initView(v);

		return v;
	}

	public void initView(View v) {
		try {
			// If the parent is not a BaseContainerFragment or is missing, the exception is printed
			// and the header is left as is.
			if (!hvHeaderRightBtn) {
				((BaseContainerFragment) getParentFragment()).hideHeaderBtnRight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
