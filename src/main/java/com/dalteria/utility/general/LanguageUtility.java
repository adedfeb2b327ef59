/*
 * Tracks the app language as an int code: 1 selects Locale zh_CN and suffix sc, 2 selects zh and
 * tc, and 0 or any other value selects en. The choice is saved under "lang" in the "Setting"
 * preferences and mirrored in MyApplication, which getCurrentLang reads back. changeDefaultLang
 * also switches the JVM default locale and the app's resource configuration.
 */
package com.dalteria.utility.general;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.dalteria.MyApplication;

import java.util.Locale;

public class LanguageUtility {

	public static int getSavedCurrentLang() {

		SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Setting", 0);
	
		// With nothing saved yet, the language falls back to the one derived from the device
		// locale.
		return setting.getInt("lang", getDefaultLang());
	}
	
	public static int setSavedCurrentLang(int currentLang) {
		
		SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Setting", 0);
		
		SharedPreferences.Editor editor = setting.edit();
		
		editor.putInt("lang", currentLang);
	
		// commit writes synchronously, so the value is on disk before the in-memory language is
		// updated.
		editor.commit(); 
	
		MyApplication.setLang(currentLang);
		
		return currentLang;
	}
	
	/**
	 * Language zh with country CN gives 1, any other zh country (including an empty one) gives 2,
	 * and every other language gives 0; for example zh_TW gives 2 and fr_FR gives 0.
	 */
	public static int getDefaultLang() {
		
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		
		if (lang.startsWith("zh")) {
			if(country.startsWith("CN"))
				return 1;
			else
				return 2;
		} else {
			return 0;
		}
		
	}
	
	public static int getCurrentLang() {
		return MyApplication.getLang();
	}
	

	/*
	 * Applies the current language when it differs from the default locale
	 */
	public static int checkCurrentLang() {
		int currentLang = getCurrentLang();
		int defaultlang = getDefaultLang();
		// changeDefaultLang sets a default locale that maps back to the same code, so after one
		// switch later calls find the codes equal and do nothing.
		if(currentLang != defaultlang){
			changeDefaultLang(currentLang);
		}
		return currentLang;
	}
	
	public static void changeDefaultLang(int langID) {
		Locale locale;
		switch (langID) {
		case 1:
			locale = new Locale("zh","CN");
			break;
			
		case 2:
			locale = new Locale("zh","");
			break;
		
		case 0:
		default:
			locale = new Locale("en","");
			break;
		}
		// The choice is saved before the locale changes, so the saved value and the applied locale
		// agree.
		setSavedCurrentLang(langID);
		MyApplication.setLang(langID);
		
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Updating the app resources' configuration makes later string and resource lookups use
		// the new locale.
		MyApplication.getCustomAppContext().getResources().updateConfiguration(config, MyApplication.getCustomAppContext().getResources().getDisplayMetrics());
	}

	/**
	 * The lowercase, uppercase and capitalised variants below use the same code mapping and
	 * default to the English form for unknown codes.
	 */
	public static String getLanguageSuffix() {
		String s;
		switch (getCurrentLang()) {
		case 1:
			s = "sc";
			break;
		case 2:
			s = "tc";
			break;
		case 0:
		default:
			s = "en";
			break;
		}
		return s;
	}
	
	public static String getLanguageSuffixCapital() {
		String s;
		switch (getCurrentLang()) {
		case 1:
			s = "SC";
			break;
		case 2:
			s = "TC";
			break;
		case 0:
		default:
			s = "EN";
			break;
		}
		return s;
	}
	
	public static String getLanguageSuffixCapitalFirstLetter() {
		String s;
		switch (getCurrentLang()) {
		case 1:
			s = "Sc";
			break;
		case 2:
			s = "Tc";
			break;
		case 0:
		default:
			s = "En";
			break;
		}
		return s;
	}
}
