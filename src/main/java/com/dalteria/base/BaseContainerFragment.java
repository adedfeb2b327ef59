/*
 * Section shell fragment: onCreateView inflates the header-plus-container layout, runs the
 * initBaseData hook and then initBaseView, which caches the header views that the setters change.
 * The setters need initBaseView to have run, since they use those cached views.
 */
package com.dalteria.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.R;

/**
 * A section: a header (title, colour, right button) above R.id.fragment_container, where the
 * section's pages are presented.
 */
public abstract class BaseContainerFragment extends BaseFragment
{
	private View header;
	private TextView headerTitle;
	private ImageView headerBtnRight;
	private TextView headerBtnRightWord;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Runs the back-stack restore check in BaseFragment; its null result is not used.
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_base_container, container, false);
		
		initBaseData();
		initBaseView(v);
		
		return v;
	}
	
	/**
	 * Empty hook for subclasses, run before the views are looked up.
	 */
	public void initBaseData()
	{
	}
	
	public void initBaseView(View v)
	{
		header = v.findViewById(R.id.header);
		headerTitle = (TextView) v.findViewById(R.id.header_title);
		headerBtnRight = (ImageView) v.findViewById(R.id.header_btn_right);
		headerBtnRightWord = (TextView) v.findViewById(R.id.header_btn_right_word);
	}
	
	public void setHeaderTitle(String title)
	{
		headerTitle.setText(title);
	}
	
	public void setHeaderColor(int color)
	{
		header.setBackgroundColor(color);
	}
	
	public void setHeaderBtnRight(int resDrawable, int color, View.OnClickListener listener)
	{
		headerBtnRight.setImageResource(resDrawable);
		headerBtnRight.setBackgroundColor(color);
		headerBtnRight.setOnClickListener(listener);
		headerBtnRight.setVisibility(View.VISIBLE);
		// The label follows the icon: the map drawable gets the map title, and any other drawable
		// gets the list label.
		headerBtnRightWord.setText(resDrawable == R.drawable.btn_header_map ? R.string.title_SupportMapFragment : R.string.header_btn_list);
		headerBtnRightWord.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides icon and label together, so no label is left without its button.
	 */
	public void hideHeaderBtnRight()
	{
		headerBtnRight.setVisibility(View.GONE);
		headerBtnRightWord.setVisibility(View.GONE);
	}
}
