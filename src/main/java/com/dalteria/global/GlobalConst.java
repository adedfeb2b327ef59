package com.dalteria.global;

import android.view.Menu;

/**
 * The update intervals are products of MILLISECONDS_PER_SECOND: 1000 × 5 = 5000 ms normally and
 * 1000 × 1 = 1000 ms at the fastest. Each product is computed as int, then widened to long.
 */
public class GlobalConst {

	/**
	 * Kept apart from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so this result cannot be
	 * taken for either.
	 */
	public static final int RESULT_FINISH = -1000;
	
	public static final int THREAD_TASK_SPLASH_DELAY = 1000;
	public static final int THREAD_TASK_DELAY = 10;
	
	/*
	 * Ad show probability
	 */
	public static final int SHOW_AD_PERCENTAGE = 20;
	
	/*
	 * Animation offset
	 */
	public static final long ANIM_LOGO_OFFSET = 60000;
	public static final long ANIM_BUBBLE_OFFSET_1 = 72000;
	public static final long ANIM_BUBBLE_OFFSET_2 = 300000;
	public static final long ANIM_PLATFORM_OFFSET_1 = 60000;
	public static final long ANIM_PLATFORM_OFFSET_2 = 180000;
	
	/*
	 * Menu Order
	 */
	public static final int MENU_QUIT_ORDER = Menu.CATEGORY_SYSTEM;
	
	/*
	 * Menu
	 */
	public static final int MENU_QUIT = 1;

	
	public static final int MENU_GROUP_ACTIVITY = 1;
	public static final int MENU_GROUP_FRAGMENT = 2;
	

	/*
	* Request code for connection failure resolution
	*/
	public final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	/*
	 * Update interval parameters
	 */
	// Milliseconds per second
	public static final int MILLISECONDS_PER_SECOND = 1000;
	// Update frequency in seconds
	public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
	// Update frequency in milliseconds
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS =
	        MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
	// The fastest update frequency, in seconds
	public static final int FAST_CEILING_IN_SECONDS = 1;
	// A fast frequency ceiling in milliseconds
	public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
	        MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;
	

}
