/*
 * Builds every endpoint URL from one server base, fixed when the class is initialised: the
 * transit.server system property if it is set, otherwise https plus DOMAIN_CURRENT.
 */
package com.dalteria.global;

public class GlobalURL {
	
	public static final String URL_APP_HTTPS = "https://play.google.com/store/apps/details?id=com.dalteria";
	public static final String URL_APP_MARKET = "market://details?id=com.dalteria";
	
	
	public static String DOMAIN_PRO = "transit.example";
	public static String DOMAIN_DEV = "dev.transit.example";
	
	public static String DOMAIN_CURRENT = DOMAIN_PRO;

	// The system property transit.server (e.g. http://127.0.0.1:8080) points the app at another server.
	public static String URL_SERVER = System.getProperty("transit.server", "https://" + DOMAIN_CURRENT);


	/**
	 * Each URL is concatenated once, at class initialisation, so reassigning URL_SERVER or
	 * DOMAIN_CURRENT later leaves these fields pointing at the old base.
	 */
	public static String URL_VERSION = URL_SERVER + "/api/version";

	public static String URL_STATION_LIST = URL_SERVER + "/pub/station_list.json";
	public static String URL_STATION = URL_SERVER + "/pub/station.json";
	public static String URL_SAVER = URL_SERVER + "/pub/saver.json";
	public static String URL_EINSTANT = URL_SERVER + "/pub/eInstant.json";
	
	public static String URL_FARES = URL_SERVER + "/api/fares";

	public static String URL_TEMP = URL_SERVER;
	
}
