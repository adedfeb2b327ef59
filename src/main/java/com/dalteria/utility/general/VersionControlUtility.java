/*
 * Reports whether the server's version string is newer than the installed versionName, comparing
 * the dot-separated parts numerically and returning false on any parsing failure.
 */
package com.dalteria.utility.general;

import android.content.pm.PackageInfo;

import com.dalteria.MyApplication;

public class VersionControlUtility {

	
	public static boolean isNeedUpdate(String versionServer) {
		boolean b = false;
		
		try {
			String version_local;
			PackageInfo pInfo = MyApplication.getCustomAppContext().getPackageManager().getPackageInfo( MyApplication.getCustomAppContext().getPackageName(), 0);
		    version_local = pInfo.versionName;

			// Null, empty or identical strings never trigger an update.
			if(versionServer != null && !versionServer.equals("") && !versionServer.equals(version_local)) {
				
				String[] versionServerStrs = versionServer.split("\\.");
			    String[] versionLocalStrs = version_local.split("\\.");
			    // The shorter version is padded with 0 parts, so server "1.2" and local "1.2.0"
			    // compare equal and return false, while server "1.10" beats local "1.9" because 10
			    // > 9 in the second part.
			    int length = Math.max(versionServerStrs.length, versionLocalStrs.length);
			    for(int i = 0; i < length; i++) {
				     // A non-numeric part throws NumberFormatException, which the catch turns into
				     // a result of false.
				     int server = (i < versionServerStrs.length)? Integer.parseInt(versionServerStrs[i]):0;
				     int local  = (i < versionLocalStrs.length)? Integer.parseInt(versionLocalStrs[i]):0;
				     if(local < server)
				        return true;
				     if(local > server)
				        return false;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return b;
	}

}
