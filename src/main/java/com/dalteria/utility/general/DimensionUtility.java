/*
 * Converts between pixels and density-independent pixels using the app context's display density,
 * with px = dp × density.
 */
package com.dalteria.utility.general;

import com.dalteria.MyApplication;

public class DimensionUtility {
	
	public static float convertPxToDp(float px) {
		return px / (MyApplication.getCustomAppContext().getResources().getDisplayMetrics().density);
	}
	
	public static float convertDpToPx(float dp) {
		return dp * (MyApplication.getCustomAppContext().getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Multiplying by 10 and then dividing by 10 cancels out, so the result is the product rounded
	 * up to a whole pixel; for example, 3 dp at density 1.5 gives 4.5, returned as 5.0.
	 */
	public static float convertDpToPxWithCeilUp(float dp) {
		float tmp = dp * (MyApplication.getCustomAppContext().getResources().getDisplayMetrics().density) * 10 ;
		return (int)Math.ceil(tmp / 10.0);
	}

}
