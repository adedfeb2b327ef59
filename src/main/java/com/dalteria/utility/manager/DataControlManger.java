/*
 * Stores downloaded data bodies and their last-update dates as strings in two private
 * SharedPreferences files, "LastUpdateDate" and "Data". Both files use the same four keys:
 * StationList, Station, Saver and EInstant. Every getter and setter reopens its file through
 * MyApplication.getCustomAppContext(), so that context must be available before any call.
 * UpdateCheckingTask compares the stored dates with the dates in its version reply, and after a
 * download it saves the body with one setter and the date with the matching setter for the other
 * file.
 */
package com.dalteria.utility.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dalteria.MyApplication;

public class DataControlManger {


    //  ======================================
    //  Last Update Date
    //  ======================================

    // StationList
    public static String getLastUpdateDate_StationList() {
        // Returns "" when nothing has been stored yet. UpdateCheckingTask queues any non-empty
        // server date that differs from this value, so on a first run every category that has a
        // date is downloaded.
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        return setting.getString("StationList", "");
    }

    /**
     * Stores the given string under StationList. Passing null to putString removes the key, so it
     * then reads back as the "" default.
     */
    public static boolean setLastUpdateDate_StationList(String StationList) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("StationList", StationList);
        // commit() writes synchronously on the calling thread and returns true only if the new
        // value reached storage; every setter in this class reports its result this way.
        return editor.commit();
    }

    // Station
    public static String getLastUpdateDate_Station() {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        return setting.getString("Station", "");
    }

    public static boolean setLastUpdateDate_Station(String Station) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("Station", Station);
        return editor.commit();
    }

    // Saver
    public static String getLastUpdateDate_Saver() {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        return setting.getString("Saver", "");
    }

    public static boolean setLastUpdateDate_Saver(String Saver) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("Saver", Saver);
        return editor.commit();
    }

    // EInstant
    public static String getLastUpdateDate_EInstant() {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        return setting.getString("EInstant", "");
    }

    public static boolean setLastUpdateDate_EInstant(String EInstant) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("LastUpdateDate", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("EInstant", EInstant);
        return editor.commit();
    }



    //  ======================================
    //  Saved Data
    //  ======================================

    // StationList
    public static String getSavedData_StationList() {
        // Reads from the "Data" file. Its key names repeat those of "LastUpdateDate", but the two
        // files are separate, so a body and its date never overwrite each other.
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        // Holds the response text exactly as it was passed to the setter; "" means no body has
        // been saved.
        return setting.getString("StationList", "");
    }

    public static boolean setSavedData_StationList(String StationList) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        // Replaces any earlier body for this key; no earlier copies are kept.
        editor.putString("StationList", StationList);
        return editor.commit();
    }

    // Station
    public static String getSavedData_Station() {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        return setting.getString("Station", "");
    }

    public static boolean setSavedData_Station(String Station) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("Station", Station);
        return editor.commit();
    }

    // Saver
    public static String getSavedData_Saver() {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        return setting.getString("Saver", "");
    }

    public static boolean setSavedData_Saver(String Saver) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("Saver", Saver);
        return editor.commit();
    }

    // EInstant
    public static String getSavedData_EInstant() {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        return setting.getString("EInstant", "");
    }

    public static boolean setSavedData_EInstant(String EInstant) {
        SharedPreferences setting = MyApplication.getCustomAppContext().getSharedPreferences("Data", Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString("EInstant", EInstant);
        return editor.commit();
    }
}
