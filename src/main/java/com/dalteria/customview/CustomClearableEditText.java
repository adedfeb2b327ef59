/*
 * EditText that shows a clear icon in its right compound-drawable slot while it holds text; a
 * touch released over that icon empties the field and then tells the optional Listener.
 */
package com.dalteria.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right, shown while there is text.
 */
public class CustomClearableEditText extends EditText
{
	public interface Listener
	{
		void didClearText();
	}
	
	private Listener listener;
	private Drawable clearButton;
	
	public CustomClearableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		clearButton = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables draws with the drawable's own bounds, so without these the icon
		// would have no size.
		clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
		// Shows the icon at once if the layout already gave the field text.
		updateClearButton();
		
		addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateClearButton();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}
	
	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	private void updateClearButton()
	{
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables; index 2 is the right slot.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearButton : null, drawables[3]);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The hit zone starts at the width minus right padding and icon width: width 300, right
		// padding 10 and icon 48 give x above 242.
		if(getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth())
		{
			setText("");
			if(listener != null)
			{
				listener.didClearText();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
