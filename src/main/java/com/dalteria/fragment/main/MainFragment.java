/*
 * Builds the app's main menu. Four image buttons each present a section page into R.id.container,
 * and their images are chosen by the current language. Behind the buttons, background images
 * animate on staggered delays: five slide-ins, a logo that fades out and stays hidden, two
 * platform images, and four speech bubbles. Each bubble fades in twice, and a listener starts the
 * second fade when the first ends. Random offsets and durations make the bubble timing differ each
 * time the view is created. When the view is destroyed, clearView nulls the view and animation
 * references, which the bubble listeners check before chaining. A banner ad loads on creation, and
 * on restore an interstitial ad may be shown by chance.
 */
package com.dalteria.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.base.BaseFragment;
import com.dalteria.fragment.fare.FareSearchObject;
import com.dalteria.global.GlobalConst;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MainFragment extends BaseFragment {

	private ImageView btnFare;
	private ImageView btnSaver;
	private ImageView btnEInstant;
	private ImageView btnMore;
	
	/**
	 * Clears the shared fare search state first, so the fare section opens with no stations or
	 * fare type left from an earlier search.
	 */
	private View.OnClickListener btnFare_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FareSearchObject.getInstance().reset();
			PageControlUtility.presentFragment(getFragemt(), R.id.container, PageControlManger.FragmentID.FareBaseFragment, PageControlUtility.FragmentPresentType.ADD, null);
		}
	};
	
	/**
	 * The Saver, eInstant and More buttons differ from each other only in the page id they
	 * present; all use the same container and present type.
	 */
	private View.OnClickListener btnSaver_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PageControlUtility.presentFragment(getFragemt(), R.id.container, PageControlManger.FragmentID.SaverBaseFragment, PageControlUtility.FragmentPresentType.ADD, null);
		}
	};
	
	private View.OnClickListener btnEInstant_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PageControlUtility.presentFragment(getFragemt(), R.id.container, PageControlManger.FragmentID.EInstantBaseFragment, PageControlUtility.FragmentPresentType.ADD, null);
		}
	};
	
	private View.OnClickListener btnMore_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PageControlUtility.presentFragment(getFragemt(), R.id.container, PageControlManger.FragmentID.MoreBaseFragment, PageControlUtility.FragmentPresentType.ADD, null);
		}
	};
	
	/**
	 * Background pieces that slide in, each driven by its own animation resource.
	 */
	private ImageView main_bg_mtr_1;
	private ImageView main_bg_mtr_2;
	private ImageView main_bg_mtr_3;
	private ImageView main_bg_mtr_4;
	private ImageView main_bg_mtr_5;
	private ImageView main_bg_logo;
	
	/**
	 * The platform animations are kept as fields, each with its own start offset.
	 */
	private ImageView main_bg_platform2;
	private ImageView main_bg_platform3;
	private Animation fade_in_alpha_platform2;
	private Animation fade_in_alpha_platform3;
	
	/**
	 * Bubble images. Each one owns an 'a' animation for its first fade-in and a 'b' animation for
	 * its second. The 'b' animations are fields so the end listeners can reach them.
	 */
	private ImageView main_bg_dialog1;
	private ImageView main_bg_dialog2;
	private ImageView main_bg_dialog3;
	private ImageView main_bg_dialog4;
	private Animation fade_in_alpha_1a;
	private Animation fade_in_alpha_1b;
	private Animation fade_in_alpha_2a;
	private Animation fade_in_alpha_2b;
	private Animation fade_in_alpha_3a;
	private Animation fade_in_alpha_3b;
	private Animation fade_in_alpha_4a;
	private Animation fade_in_alpha_4b;

    public static MainFragment newInstance() {
    	MainFragment f = new MainFragment();
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base result is not used. This screen inflates its own layout, then sets up data and
        // views before the ad banner.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        initData();
        initView(v);

	    // Ad setup sits inside try, so an exception there is printed and the view is still
	    // returned.
	    try
	    {
	    	//AdMob
	    	adView = (AdView) v.findViewById(R.id.adView);
	    	if(adView != null)
	    	{
	    		// The visibility comes from an integer resource, so that resource must hold one of
	    		// the View visibility constants. The banner is set up only when the layout
	    		// contains an adView.
	    		adView.setVisibility(getResources().getInteger(R.integer.ads_visibility));
	        	
	        	AdRequest adRequest = new AdRequest.Builder().build();
	        	adView.loadAd(adRequest);
	    	}
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
        
        return v;
    }
    public void initView(View v) {
    	btnFare = (ImageView) v.findViewById(R.id.btnFare);
    	btnFare.setOnClickListener(btnFare_onClickListener);
    	
    	btnSaver = (ImageView) v.findViewById(R.id.btnSaver);
    	btnSaver.setOnClickListener(btnSaver_onClickListener);
    	
    	btnEInstant = (ImageView) v.findViewById(R.id.btnEInstant);
    	btnEInstant.setOnClickListener(btnEInstant_onClickListener);
    	
    	btnMore = (ImageView) v.findViewById(R.id.btnMore);
    	btnMore.setOnClickListener(btnMore_onClickListener);
    	
    	// Code 1 selects the _zhcn drawables and 2 selects the _zhhk ones. Any other value,
    	// including an unknown code, falls back to the _en images.
    	switch (LanguageUtility.getCurrentLang())
        {
	    	case 1: //ZH-CN
	    		btnFare.setImageResource(R.drawable.btn_menu_fares_zhcn);
	    		btnSaver.setImageResource(R.drawable.btn_menu_saver_zhcn);
	    		btnEInstant.setImageResource(R.drawable.btn_menu_einstant_zhcn);
	    		btnMore.setImageResource(R.drawable.btn_menu_more_zhcn);
	    		break;
	    		
	    	case 2: //ZH-HK
	    		btnFare.setImageResource(R.drawable.btn_menu_fares_zhhk);
	    		btnSaver.setImageResource(R.drawable.btn_menu_saver_zhhk);
	    		btnEInstant.setImageResource(R.drawable.btn_menu_einstant_zhhk);
	    		btnMore.setImageResource(R.drawable.btn_menu_more_zhhk);
	    		break;
	    		
	    	default:
	    		btnFare.setImageResource(R.drawable.btn_menu_fares_en);
	    		btnSaver.setImageResource(R.drawable.btn_menu_saver_en);
	    		btnEInstant.setImageResource(R.drawable.btn_menu_einstant_en);
	    		btnMore.setImageResource(R.drawable.btn_menu_more_en);
	    		
	    		break;
        }
    	
    	main_bg_mtr_1 = (ImageView) v.findViewById(R.id.main_bg_mtr_1);
    	main_bg_mtr_2 = (ImageView) v.findViewById(R.id.main_bg_mtr_2);
    	main_bg_mtr_3 = (ImageView) v.findViewById(R.id.main_bg_mtr_3);
    	main_bg_mtr_4 = (ImageView) v.findViewById(R.id.main_bg_mtr_4);
    	main_bg_mtr_5 = (ImageView) v.findViewById(R.id.main_bg_mtr_5);

		Animation fade_in_right_1 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_right_1);
		Animation fade_in_right_2 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_right_2);
		Animation fade_in_right_3 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_right_3);
		Animation fade_in_right_4 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_right_4);
		Animation fade_in_right_5 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_right_5);

		// setAnimation attaches each animation without starting it at once; it runs when the view
		// is drawn. The five slide-ins therefore begin with the first draw and differ only in what
		// each resource defines.
		main_bg_mtr_1.setAnimation(fade_in_right_1);
		main_bg_mtr_2.setAnimation(fade_in_right_2);
		main_bg_mtr_3.setAnimation(fade_in_right_3);
		main_bg_mtr_4.setAnimation(fade_in_right_4);
		main_bg_mtr_5.setAnimation(fade_in_right_5);
		
		main_bg_logo = (ImageView) v.findViewById(R.id.main_bg_logo);
		Animation fade_out_top = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_out_top);
		
		// Fill-after holds the logo at the animation's last frame after it ends, instead of
		// letting it jump back to how it looked at the start.
		fade_out_top.setFillAfter(true);
		fade_out_top.setStartOffset(GlobalConst.ANIM_LOGO_OFFSET); //60sec
		main_bg_logo.setAnimation(fade_out_top);
		
		main_bg_platform2 = (ImageView) v.findViewById(R.id.main_bg_platform2);
		main_bg_platform3 = (ImageView) v.findViewById(R.id.main_bg_platform3);

		// Both platforms load the same resource separately, because one Animation instance carries
		// a single start offset and the two need different delays.
		fade_in_alpha_platform2 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha1);
		fade_in_alpha_platform3 = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha1);

		fade_in_alpha_platform2.setStartOffset(GlobalConst.ANIM_PLATFORM_OFFSET_1); //60sec
		fade_in_alpha_platform3.setStartOffset(GlobalConst.ANIM_PLATFORM_OFFSET_2); //180sec

		main_bg_platform2.setAnimation(fade_in_alpha_platform2);
		main_bg_platform3.setAnimation(fade_in_alpha_platform3);
		
		main_bg_dialog1 = (ImageView) v.findViewById(R.id.main_bg_dialog1);
		main_bg_dialog2 = (ImageView) v.findViewById(R.id.main_bg_dialog2);
		main_bg_dialog3 = (ImageView) v.findViewById(R.id.main_bg_dialog3);
		main_bg_dialog4 = (ImageView) v.findViewById(R.id.main_bg_dialog4);

		// Each bubble gets its own instances for the same reason: offsets, durations and listeners
		// are set per instance.
		fade_in_alpha_1a = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha1);
		fade_in_alpha_2a = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha1);
		fade_in_alpha_3a = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha1);
		fade_in_alpha_4a = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha1);

		fade_in_alpha_1b = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha2);
		fade_in_alpha_2b = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha2);
		fade_in_alpha_3b = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha2);
		fade_in_alpha_4b = AnimationUtils.loadAnimation(MyApplication.getCustomAppContext(), R.anim.fade_in_alpha2);

		fade_in_alpha_1a.setStartOffset(GlobalConst.ANIM_BUBBLE_OFFSET_1);  //72sec
		// Bubbles 2 and 4 start 0 to 4999 ms after bubbles 1 and 3, since RandomNumber(0, 5000)
		// never returns 5000.
		fade_in_alpha_2a.setStartOffset(GlobalConst.ANIM_BUBBLE_OFFSET_1 + RandomNumber(0, 5000));  //72sec + random
		fade_in_alpha_3a.setStartOffset(GlobalConst.ANIM_BUBBLE_OFFSET_2); //300sec
		fade_in_alpha_4a.setStartOffset(GlobalConst.ANIM_BUBBLE_OFFSET_2 + RandomNumber(0, 5000)); //300sec + random
		
		// Each second fade waits a random 1000 to 4999 ms after its listener starts it.
		fade_in_alpha_1b.setStartOffset(RandomNumber(1000, 5000));
		fade_in_alpha_2b.setStartOffset(RandomNumber(1000, 5000));
		fade_in_alpha_3b.setStartOffset(RandomNumber(1000, 5000));
		fade_in_alpha_4b.setStartOffset(RandomNumber(1000, 5000));

		// Durations fall between 250 and 1249 ms. For example, nextInt(1000) returning 600 gives
		// 850 ms.
		fade_in_alpha_1a.setDuration(RandomNumber(250, 1250));
		fade_in_alpha_2a.setDuration(RandomNumber(250, 1250));
		fade_in_alpha_3a.setDuration(RandomNumber(250, 1250));
		fade_in_alpha_4a.setDuration(RandomNumber(250, 1250));

		fade_in_alpha_1b.setDuration(RandomNumber(250, 1250));
		fade_in_alpha_2b.setDuration(RandomNumber(250, 1250));
		fade_in_alpha_3b.setDuration(RandomNumber(250, 1250));
		fade_in_alpha_4b.setDuration(RandomNumber(250, 1250));
		
		fade_in_alpha_1a.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		    	// This check covers an end callback that arrives after clearView has nulled the
		    	// view; in that case the second fade is skipped.
		    	if(main_bg_dialog1 != null)
		    		main_bg_dialog1.startAnimation(fade_in_alpha_1b);
		    }
		});
		fade_in_alpha_2a.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		    	if(main_bg_dialog2 != null)
		    		main_bg_dialog2.startAnimation(fade_in_alpha_2b);
		    }
		});
		fade_in_alpha_3a.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		    	if(main_bg_dialog3 != null)
		    		main_bg_dialog3.startAnimation(fade_in_alpha_3b);
		    }
		});
		fade_in_alpha_4a.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		    	if(main_bg_dialog4 != null)
		    		main_bg_dialog4.startAnimation(fade_in_alpha_4b);
		    }
		});
		
		// Only the 'a' animations are attached to the views. The 'b' animations are started later
		// by the listeners above.
		main_bg_dialog1.setAnimation(fade_in_alpha_1a);
		main_bg_dialog2.setAnimation(fade_in_alpha_2a);
		main_bg_dialog3.setAnimation(fade_in_alpha_3a);
		main_bg_dialog4.setAnimation(fade_in_alpha_4a);
    }
    /**
     * Drops the button, background, bubble and bubble animation references, so the fragment stops
     * holding the destroyed view hierarchy. Bubble listeners that fire later then see null and
     * stop the chain.
     */
    public void clearView() {
    	btnFare = null;
    	btnSaver = null;
    	btnEInstant = null;
    	btnMore = null;

		main_bg_mtr_1 = null;
		main_bg_mtr_2 = null;
		main_bg_mtr_3 = null;
		main_bg_mtr_4 = null;
		main_bg_mtr_5 = null;

		main_bg_logo = null;

		main_bg_dialog1 = null;
		main_bg_dialog2 = null;
		main_bg_dialog3 = null;
		main_bg_dialog4 = null;

		fade_in_alpha_1a = null;
		fade_in_alpha_2a = null;
		fade_in_alpha_3a = null;
		fade_in_alpha_4a = null;

		fade_in_alpha_1b = null;
		fade_in_alpha_2b = null;
		fade_in_alpha_3b = null;
		fade_in_alpha_4b = null;
    }

    public void initData() {
    	
    }
	/**
	 * The draw runs from 1 to 100 and must be below GlobalConst.SHOW_AD_PERCENTAGE. A constant of
	 * N therefore shows the ad with a chance of N-1 in 100; for example, 50 lets draws 1 to 49
	 * pass.
	 */
	@Override
	public void onFragmentRestore() {
		//Displays an interstitial ad with a probability of 19%.
	    if ((new Random().nextInt(100) + 1) < GlobalConst.SHOW_AD_PERCENTAGE)
	    {
	        showInterstitialAd();
	    }
	}
    public void clearData() {
    	
    }
    
    /**
     * Returns a value from min inclusive to max exclusive: nextInt(max - min) gives 0 to
     * max-min-1, and min is added. For example, (1000, 5000) gives 1000 to 4999. max must be
     * greater than min, because nextInt throws IllegalArgumentException for a bound of zero or
     * less. A new Random is created on each call.
     */
    public static int RandomNumber(int min, int max) 
    {
        Random rand = new Random();
        return rand.nextInt((max - min)) + min;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // View references are cleared before the data and before the base class tears down the
        // view.
        clearView();
        clearData();
        super.onDestroyView();
    }
}
