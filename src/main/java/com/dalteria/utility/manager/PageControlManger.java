/*
 * Turns page identifiers into the objects needed to show them: ActivityID constants become
 * explicit Intents and FragmentID constants become new fragment instances. Each constant carries a
 * numeric code and a string resource id for its title, exposed through getValue and getTitle.
 * getActivityIntentByID and getFragmentByID both switch on the constant. Each falls back to a
 * default page when a constant has no case of its own, so a constant added without a case still
 * yields a page instead of an error.
 */
package com.dalteria.utility.manager;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.dalteria.MainActivity;
import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.SplashScreen;
import com.dalteria.fragment.eInstant.EInstantBaseFragment;
import com.dalteria.fragment.eInstant.EInstantListFragment;
import com.dalteria.fragment.eInstant.EInstantMapFragment;
import com.dalteria.fragment.fare.FareBaseFragment;
import com.dalteria.fragment.fare.FareResultFragment;
import com.dalteria.fragment.fare.FareSearchFragment;
import com.dalteria.fragment.main.MainFragment;
import com.dalteria.fragment.more.DisclaimerFragment;
import com.dalteria.fragment.more.LanguageFragment;
import com.dalteria.fragment.more.MoreBaseFragment;
import com.dalteria.fragment.more.MoreFragment;
import com.dalteria.fragment.saver.SaverBaseFragment;
import com.dalteria.fragment.saver.SaverListFragment;
import com.dalteria.fragment.saver.SaverMapFragment;
import com.dalteria.fragment.temp.TempFragment;

public class PageControlManger {

    // ======================================
    // Active UI ID
    // ======================================


    public enum ActivityID
    {

        /**
         * value is a plain int code, and title is an R.string resource id rather than text, so
         * callers must resolve the title through a Context.
         */
        SplashScreenActivity(0, R.string.title_SplashScreenActivity),
        MainActivty(1, R.string.title_MainActivty);

        private final int value;
        private final int title;
        private ActivityID(int value, int title) {
            this.value = value;
            this.title=title;
        }
        public int getValue()
        {
            return value;
        }
        public int getTitle() { return title; }

    }

    public enum FragmentID
    {

        /**
         * Codes are grouped by section in steps of ten: 1 and 2 for the main screen, the 10s for
         * fare, 20s for saver, 30s for eInstant and 40s for more. Each base fragment sits at the
         * round number; for example, SaverBaseFragment is 20 and its list and map pages are 21 and
         * 22.
         */
        MainFragment (1, R.string.title_MainFragment),
        SupportMapFragment (2, R.string.title_SupportMapFragment),

        FareBaseFragment(10, R.string.title_FareBaseFragment),
        FareSearchFragment(11, R.string.title_FareSearchFragment),
        FareResultFragment(12, R.string.title_FareResultFragment),

        SaverBaseFragment(20, R.string.title_SaverBaseFragment),
        SaverListFragment(21, R.string.title_SaverListFragment),
        SaverMapFragment(22, R.string.title_SaverMapFragment),

        EInstantBaseFragment(30, R.string.title_EInstantBaseFragment),
        EInstantListFragment(31, R.string.title_EInstantListFragment),
        EInstantMapFragment(32, R.string.title_EInstantMapFragment),

        MoreBaseFragment(40, R.string.title_MoreBaseFragment),
        MoreFragment(41, R.string.title_MoreFragment),
        DisclaimerFragment(42, R.string.title_DisclaimerFragment),
        LanguageFragment(43, R.string.title_LanguageFragment);

        private final int value;
        private final int title;
        private FragmentID(int value, int title) {
            this.value = value;
            this.title = title;
        }
        public int getValue()
        {
            return value;
        }
        public int getTitle() { return title; }

    }

    // ======================================
    // Get Activity By ID
    // ======================================

    public static  Intent getActivityIntentByID(ActivityID activityID)
    {
        // Logs the constant's name at verbose level under the class name as tag.
        Log.v("PageControlManger", "ActivityID : " + activityID);

        Intent intent;

        switch (activityID)
        {

            case SplashScreenActivity:
                intent = new Intent(MyApplication.getCustomAppContext(), SplashScreen.class);
                // CLEAR_TOP makes Android finish any activities above an existing instance of the
                // target in the task, instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            case MainActivty:
                intent = new Intent(MyApplication.getCustomAppContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            // Reached only by an ActivityID that has no case of its own, since both current
            // constants have one. It is the only branch that adds FLAG_ACTIVITY_NEW_TASK, which
            // lets the intent be started from the application context rather than from an
            // Activity.
            default :
                intent = new Intent(MyApplication.getCustomAppContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;

    }



    // ======================================
    // Get Fragment By ID
    // ======================================

    public static Fragment getFragmentByID(FragmentID fragmentID)
    {

        Log.v("PageControlManger", "FragmentID : " + fragmentID);
        Fragment fragment;

        switch (fragmentID)
        {

            case MainFragment:
                fragment = MainFragment.newInstance();
                break;

            case SupportMapFragment:
                // Written fully qualified because no SupportMapFragment class is imported; the
                // Google Maps library's newInstance builds a map fragment with default options.
                fragment = com.google.android.gms.maps.SupportMapFragment.newInstance();
                break;

            case FareBaseFragment:
                fragment = FareBaseFragment.newInstance();
                break;

            case FareSearchFragment:
                fragment = FareSearchFragment.newInstance();
                break;

            case FareResultFragment:
                fragment = FareResultFragment.newInstance();
                break;

            case SaverBaseFragment:
                fragment = SaverBaseFragment.newInstance();
                break;

            case SaverListFragment:
                fragment = SaverListFragment.newInstance();
                break;

            case SaverMapFragment:
                fragment = SaverMapFragment.newInstance();
                break;

            case EInstantBaseFragment:
                fragment = EInstantBaseFragment.newInstance();
                break;

            case EInstantListFragment:
                fragment = EInstantListFragment.newInstance();
                break;

            case EInstantMapFragment:
                fragment = EInstantMapFragment.newInstance();
                break;

            case MoreBaseFragment:
                fragment = MoreBaseFragment.newInstance();
                break;

            case MoreFragment:
                fragment = MoreFragment.newInstance();
                break;

            case DisclaimerFragment:
                fragment = DisclaimerFragment.newInstance();
                break;

            case LanguageFragment:
                fragment = LanguageFragment.newInstance();
                break;

            // Only a FragmentID without its own case reaches here and gets a TempFragment; every
            // current constant has a case.
            default :
                fragment = TempFragment.newInstance();

        }

        // Each call builds a fresh instance, so a caller that needs to reuse a fragment must keep
        // its own reference.
        return fragment;

    }



}
