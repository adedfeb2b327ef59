/*
 * Keeps the application context and the current language id in static fields, set once in
 * onCreate, so code without a Context can reach them.
 */
package com.dalteria;

import android.app.Application;
import android.content.Context;

import com.dalteria.utility.general.LanguageUtility;

public class MyApplication extends Application {

	private static Context context;
	private static int lang;

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();
		//Language chosen before (or the device's one).
		lang = LanguageUtility.getSavedCurrentLang();
	}

	public static Context getCustomAppContext() {
		return context;
	}

	public static int getLang() {
		return lang;
	}

	/**
	 * Changes only the in-memory value.
	 */
	public static void setLang(int langID) {
		lang = langID;
	}
}
