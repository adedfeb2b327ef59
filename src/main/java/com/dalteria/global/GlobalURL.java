package com.dalteria.global;

public class GlobalURL {
	
	public static final String URL_APP_HTTPS = "https://play.google.com/store/apps/details?id=com.dalteria";
	public static final String URL_APP_MARKET = "market://details?id=com.dalteria";
	
	
	public static String DOMAIN_PRO = "transit.example";
	public static String DOMAIN_DEV = "dev.transit.example";
	
	public static String DOMAIN_CURRENT = DOMAIN_PRO;


	public static String URL_VERSION = "https://" + DOMAIN_CURRENT + "/api/version";

	public static String URL_STATION_LIST = "https://" + DOMAIN_CURRENT + "/pub/station_list.json";
	public static String URL_STATION = "https://" + DOMAIN_CURRENT + "/pub/station.json";
	public static String URL_SAVER = "https://" + DOMAIN_CURRENT + "/pub/saver.json";
	public static String URL_EINSTANT = "https://" + DOMAIN_CURRENT + "/pub/eInstant.json";
	
	public static String URL_FARES = "https://" + DOMAIN_CURRENT + "/api/fares";

	public static String URL_TEMP = "https://" + DOMAIN_CURRENT;
	
}
