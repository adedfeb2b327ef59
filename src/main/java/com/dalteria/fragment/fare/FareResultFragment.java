/*
 * Shows the result of a fare search. The JSON response string passed in the fragment arguments is
 * parsed into nested HashMaps and ArrayLists, and four sections are filled from it: the from/to
 * station banner, toggleable fare options, the fare tables, and saver entries for each station.
 * onCreate reads the string. onCreateView runs initData (parse the response, load saved saver
 * markers) before initView (bind views, run the four update methods), so the update methods rely
 * on responseStrObj, fareSearchObject and mMarkersArray already being set. The options section
 * writes priceKey, a string of Y/N flags, which updateFareView uses to pick one fare combination;
 * tapping an option rebuilds the key and redraws the fares.
 */
package com.dalteria.fragment.fare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.base.BaseFragment;
import com.dalteria.fragment.saver.SaverMarker;
import com.dalteria.utility.general.JSONUtility;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.DataControlManger;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every section builder catches its own exceptions and prints them, so a malformed response leaves
 * that section as inflated while the rest of the screen still renders.
 */
public class FareResultFragment extends BaseFragment{

	
	
	/**
	 * Shows the top-level "remark" value of the parsed response.
	 */
	private TextView fare_general_remarks;
	private TextView fare_general_disclaimer;
	
	/**
	 * Background strips for the left (from) and right (to) station, coloured with the station
	 * colours held by fareSearchObject.
	 */
	private RelativeLayout fare_station_background_color_left_rel;
	private RelativeLayout fare_station_background_color_right_rel;
	/**
	 * Text holders that get the same station colour as the strips above, plus the station name
	 * labels inside them.
	 */
	private RelativeLayout fare_station_text_left_rel;
	private RelativeLayout fare_station_text_right_rel;
	private TextView fare_station_text_left,fare_station_text_right;
	
	/**
	 * Containers for the four result sections; each is shown or hidden by its update method.
	 */
	private RelativeLayout fare_saver_rel;
	private RelativeLayout fare_option_rel;
	private RelativeLayout fare_price_rel;
	private RelativeLayout fare_price_tst_rel;
	
	/**
	 * Receives one inflated item_fare_option row per entry of options.items.
	 */
	private LinearLayout fare_option_item_ll;
	private TextView fare_option_header_title,fare_option_remarks;
	
	private LinearLayout fare_price_item_ll;
	private TextView fare_price_header,fare_price_remarks;
	/**
	 * First header cell of the main fare table; it gets the fare type label from
	 * getSeletedFareType.
	 */
	private TextView fare_price_header_item1_title;
	/**
	 * Fourth header column, hidden when the selected combination has no city_saver entry so that
	 * the header matches the rows.
	 */
	private RelativeLayout fare_price_header_item4_rel;
	
	private LinearLayout fare_price_tst_item_ll;
	private TextView fare_price_tst_header,fare_price_tst_remarks;
	/**
	 * Same header cells as above, for the second (tst) fare table.
	 */
	private TextView fare_price_tst_header_item1_title;
	private RelativeLayout fare_price_tst_header_item4_rel;
	
	
	/**
	 * Receives group and child rows built by updateSaverView.
	 */
	private LinearLayout fare_saver_item_ll;
	private TextView fare_saver_header,fare_saver_remarks;


	
	/**
	 * Shared search state from FareSearchObject.getInstance(): selected stations, their colours,
	 * the fare type and the saver id lists. It is set in initData and nulled in clearData.
	 */
	private FareSearchObject fareSearchObject;
	/**
	 * Parsed response. The top-level keys read are remark, options, fares and savers. It stays
	 * null if parsing fails, and the update methods then throw inside their own try blocks.
	 */
	private HashMap<String,Object> responseStrObj;
	
	/**
	 * Raw JSON taken from the "responseStr" argument. It is empty when there are no arguments,
	 * which makes the JSONObject constructor throw and leaves responseStrObj unset.
	 */
	private String responseStr;
	
	/**
	 * Key into fares.combi: one character per option, in option order, Y when selected and N when
	 * not. For example, three options with the first and third selected give "YNY". It is "U" when
	 * there are no options.
	 */
	private String priceKey;

	/**
	 * These four lists are parallel and indexed by option position; that index is also the tag set
	 * on both images of a row, which is how the click listener finds its entries.
	 */
	private ArrayList<ImageView> arraylist_option_item_off_img;
	private ArrayList<ImageView> arraylist_option_item_on_img;	
	private ArrayList<HashMap<String,Object>> arraylist_options;
	private ArrayList<Boolean> arraylist_options_selected;

	/**
	 * Saved saver records as parsed maps. mMarkersArray holds one SaverMarker for each record that
	 * converted without an exception, and updateSaverView searches it by saver id.
	 */
	private ArrayList<HashMap<String,Object>> arraylist_saver;
	private ArrayList<SaverMarker> mMarkersArray;
	

	/**
	 * Android fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public FareResultFragment(){}
    /**
     * No arguments are set here, so the caller must supply a Bundle with "responseStr"; without it
     * responseStr is empty and no response sections are filled.
     */
    public static FareResultFragment newInstance(){
    	FareResultFragment f = new FareResultFragment();
        return f;
    } 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments returns null when no Bundle was attached, hence the empty-string fallback.
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			responseStr = bundle.getString("responseStr");
		}else{
			responseStr = "";
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated without attaching it to container (false), and the fragment
		// manager adds the returned view.
		View v = inflater.inflate(R.layout.fragment_fare_result, container, false);


		// initData must come first: initView ends by calling the update methods, which read
		// responseStrObj, fareSearchObject, priceKey and mMarkersArray.
		initData();
		initView(v);
		
		// The ad block is guarded so a missing view or a failed request only prints a stack trace.
		// The visibility passed to setVisibility comes from an integer resource, so it must hold
		// one of the View visibility constants.
		try{
			adView = (AdView) v.findViewById(R.id.adView);
			if(adView != null){
				adView.setVisibility(getResources().getInteger(R.integer.ads_visibility));
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return v;
	}
	public void initView(View v) 
	{
		fare_general_remarks = (TextView) v.findViewById(R.id.fare_general_remarks);
		// A response without "remark" makes toString throw a NullPointerException; it is caught
		// here so the remaining views still get bound.
		try{
			if(responseStrObj!=null){
				fare_general_remarks.setText(responseStrObj.get("remark").toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		fare_station_background_color_left_rel = (RelativeLayout) v.findViewById(R.id.fare_station_background_color_left_rel);
		fare_station_background_color_right_rel = (RelativeLayout) v.findViewById(R.id.fare_station_background_color_right_rel);
		fare_station_text_left_rel = (RelativeLayout) v.findViewById(R.id.fare_station_text_left_rel);
		fare_station_text_right_rel = (RelativeLayout) v.findViewById(R.id.fare_station_text_right_rel);
		fare_station_text_left = (TextView) v.findViewById(R.id.fare_station_text_left);
		fare_station_text_right = (TextView) v.findViewById(R.id.fare_station_text_right);

		fare_option_rel = (RelativeLayout) v.findViewById(R.id.fare_option_rel);
		fare_option_header_title = (TextView) v.findViewById(R.id.fare_option_header_title);
		fare_option_item_ll = (LinearLayout) v.findViewById(R.id.fare_option_item_ll);
		fare_option_remarks = (TextView) v.findViewById(R.id.fare_option_remarks);
		
		fare_price_rel = (RelativeLayout) v.findViewById(R.id.fare_price_rel);
		fare_price_header = (TextView) v.findViewById(R.id.fare_price_header);
		fare_price_item_ll = (LinearLayout) v.findViewById(R.id.fare_price_item_ll);
		fare_price_remarks = (TextView) v.findViewById(R.id.fare_price_remarks);
		fare_price_header_item1_title = (TextView) v.findViewById(R.id.fare_price_header_item1_title);
		fare_price_header_item4_rel = (RelativeLayout) v.findViewById(R.id.fare_price_header_item4_rel);
		
		fare_price_tst_rel = (RelativeLayout) v.findViewById(R.id.fare_price_tst_rel);
		fare_price_tst_header = (TextView) v.findViewById(R.id.fare_price_tst_header);
		fare_price_tst_item_ll = (LinearLayout) v.findViewById(R.id.fare_price_tst_item_ll);
		fare_price_tst_remarks = (TextView) v.findViewById(R.id.fare_price_tst_remarks);
		fare_price_tst_header_item1_title = (TextView) v.findViewById(R.id.fare_price_tst_header_item1_title);
		fare_price_tst_header_item4_rel = (RelativeLayout) v.findViewById(R.id.fare_price_tst_header_item4_rel);
		
		fare_saver_rel = (RelativeLayout) v.findViewById(R.id.fare_saver_rel);
		fare_saver_header = (TextView) v.findViewById(R.id.fare_saver_header);
		fare_saver_item_ll = (LinearLayout) v.findViewById(R.id.fare_saver_item_ll);
		fare_saver_remarks = (TextView) v.findViewById(R.id.fare_saver_remarks);
		
		fare_general_disclaimer = (TextView) v.findViewById(R.id.fare_general_disclaimer);
		// Tapping the disclaimer opens DisclaimerFragment through btnOnDisclaimerClickListener.
		fare_general_disclaimer.setOnClickListener(btnOnDisclaimerClickListener);

		
		// Order matters: updateOptionView sets priceKey from the options' default_status flags
		// before updateFareView looks up fares.combi with it. Until then priceKey is the "U" set
		// by initData.
		updateStationView();
		updateOptionView();
		updateFareView();
		updateSaverView();
		
	}
	/**
	 * Drops the station banner and saver section references; onDestroyView calls it before
	 * clearData.
	 */
	public void clearView() 
	{
		fare_station_background_color_left_rel = null;
		fare_station_background_color_right_rel = null;
		fare_station_text_left_rel = null;
		fare_station_text_right_rel = null;
		fare_station_text_left = null;
		fare_station_text_right = null;

		fare_saver_rel = null;
		fare_saver_header = null;
		fare_saver_remarks = null;
		
	}
    /**
     * Resets priceKey to "U" and parses responseStr. The cast assumes JSONUtility turns a
     * JSONObject into a HashMap. A JSONException or ClassCastException is caught, and
     * responseStrObj keeps its earlier value.
     */
    public void initData(){
    	fareSearchObject = FareSearchObject.getInstance();
		priceKey = "U";		

		
		try {
			JSONObject jsonObj = new JSONObject(responseStr);
			responseStrObj = (HashMap<String, Object>) JSONUtility.getExaminedArrayListOrHashMapFromJSON(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Saver markers come from locally saved data, not from the response, so they load even
		// when parsing above failed.
		initSaver();
		
	}
	/**
	 * Releases the search state, the parsed response and the saver lists; onDestroyView calls it,
	 * and the next onCreateView rebuilds everything through initData.
	 */
	public void clearData() 
	{
		fareSearchObject = null;
		responseStrObj = null;
		clearSaver();
		
	}

	/**
	 * Each of the four values is applied only when it is non-null and non-empty, so a missing
	 * value leaves the layout default. Color.parseColor throws IllegalArgumentException on an
	 * unknown colour string, and because one try covers the whole block, a bad from colour also
	 * leaves both station names unset.
	 */
	public void updateStationView() {
		try{
			if(fareSearchObject!=null){
				if(fareSearchObject.getSelectedStationFromColor()!=null && !fareSearchObject.getSelectedStationFromColor().equals("")){
					fare_station_background_color_left_rel.setBackgroundColor(Color.parseColor(fareSearchObject.getSelectedStationFromColor()));
					fare_station_text_left_rel.setBackgroundColor(Color.parseColor(fareSearchObject.getSelectedStationFromColor()));
				}
				if(fareSearchObject.getSelectedStationToColor()!=null && !fareSearchObject.getSelectedStationToColor().equals("")){
					fare_station_background_color_right_rel.setBackgroundColor(Color.parseColor(fareSearchObject.getSelectedStationToColor()));			
					fare_station_text_right_rel.setBackgroundColor(Color.parseColor(fareSearchObject.getSelectedStationToColor()));
				}
				if(fareSearchObject.getSelectedStationFrom()!=null && !fareSearchObject.getSelectedStationFrom().equals("")){
					fare_station_text_left.setText(fareSearchObject.getSelectedStationFrom());
				}
				if(fareSearchObject.getSelectedStationTo()!=null && !fareSearchObject.getSelectedStationTo().equals("")){
					fare_station_text_right.setText(fareSearchObject.getSelectedStationTo());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Empties and nulls the four parallel option lists. arraylist_options is the same list object
	 * stored under options.items in responseStrObj (see the assignment below), so clear() also
	 * empties that parsed list. initData reparses the response before each initView, so each build
	 * starts from a fresh list.
	 */
	public void clearOptions() {
		if(arraylist_options!=null){arraylist_options.clear();}
		if(arraylist_options_selected!=null){arraylist_options_selected.clear();}
		if(arraylist_option_item_on_img!=null){arraylist_option_item_on_img.clear();}
		if(arraylist_option_item_off_img!=null){arraylist_option_item_off_img.clear();}
		
		arraylist_options = null;
		arraylist_options_selected = null;
		arraylist_option_item_on_img = null;
		arraylist_option_item_off_img = null;
	}
	@SuppressLint("InflateParams")
	public void updateOptionView() {
		try{
			
			clearOptions();
			arraylist_options = new ArrayList<HashMap<String,Object>>();
			if(fare_option_rel!=null){
				// If the response has no "options" map, the get below throws a
				// NullPointerException. It is caught at the end of the method, and priceKey keeps
				// its previous value.
				HashMap<String,Object> optionsObj = (HashMap<String,Object>) responseStrObj.get("options");
				
				String header = optionsObj.get("header")==null?"":optionsObj.get("header").toString();
				String remark = optionsObj.get("remark")==null?"":optionsObj.get("remark").toString();
				
				if(fare_option_header_title!=null){fare_option_header_title.setText(header);}
				// The remark view is hidden when the remark is empty or missing.
				if(fare_option_remarks!=null && !remark.equals("")){fare_option_remarks.setText(remark);}
				else{fare_option_remarks.setVisibility(View.GONE);}
				
				
				
				// The cast relies on JSONUtility turning a JSON array of objects into an ArrayList
				// of HashMaps.
				arraylist_options = (ArrayList<HashMap<String,Object>>) optionsObj.get("items");
				
				
				// Rows are built only for a non-empty items list. Otherwise
				// arraylist_options_selected stays null (clearOptions nulled it) and priceKey
				// falls back to "U" below.
				if(arraylist_options!=null && arraylist_options.size()>0 && fare_option_item_ll !=null){
					try{			
						fare_saver_item_ll.removeAllViews();
						LayoutInflater inflater = (LayoutInflater) MyApplication.getCustomAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						if(arraylist_options.size()>0){
							
							// The option section is made visible here and nowhere else, so it only
							// appears when at least one item exists.
							fare_option_rel.setVisibility(View.VISIBLE);
							arraylist_option_item_on_img = new ArrayList<ImageView>();
							arraylist_option_item_off_img = new ArrayList<ImageView>();
							arraylist_options_selected = new ArrayList<Boolean>();
							
							// Each row's off and on images carry the row index as tag and share
							// btnOnOptionClickListener. The images are added to the parallel lists
							// in the same order as the rows.
							for(int i = 0;i<arraylist_options.size();i++){
								View viewOption = inflater.inflate(R.layout.item_fare_option, null);
								ViewOptionHolder viewOptionHolder = new ViewOptionHolder();
								viewOptionHolder.fare_option_item_off_img = (ImageView)viewOption.findViewById(R.id.fare_option_item_off_img);
								viewOptionHolder.fare_option_item_off_img.setTag(i);
								viewOptionHolder.fare_option_item_off_img.setOnClickListener(btnOnOptionClickListener);
								arraylist_option_item_off_img.add(viewOptionHolder.fare_option_item_off_img);
								
								viewOptionHolder.fare_option_item_on_img = (ImageView)viewOption.findViewById(R.id.fare_option_item_on_img);
								viewOptionHolder.fare_option_item_on_img.setTag(i);
								viewOptionHolder.fare_option_item_on_img.setOnClickListener(btnOnOptionClickListener);
								arraylist_option_item_on_img.add(viewOptionHolder.fare_option_item_on_img);
								
								viewOptionHolder.fare_option_item_title = (TextView) viewOption.findViewById(R.id.fare_option_item_title);
								viewOptionHolder.fare_option_item_sep = viewOption.findViewById(R.id.fare_option_item_sep);
								HashMap<String,Object> childItem = arraylist_options.get(i);
								// default_status is unboxed to boolean; a missing value throws a
								// NullPointerException that ends the loop. The selected list then
								// holds only the rows built so far, and priceKey below is built
								// from those.
								if((boolean) childItem.get("default_status")==true){
									arraylist_options_selected.add(true);
									// The on and off images form a pair: btn_select_o marks the
									// chosen side and btn_select_n the other, so a selected option
									// lights "on" and an unselected one lights "off".
									viewOptionHolder.fare_option_item_on_img.setImageResource(R.drawable.btn_select_o);
									viewOptionHolder.fare_option_item_off_img.setImageResource(R.drawable.btn_select_n);
								}else{
									arraylist_options_selected.add(false);
									viewOptionHolder.fare_option_item_on_img.setImageResource(R.drawable.btn_select_n);
									viewOptionHolder.fare_option_item_off_img.setImageResource(R.drawable.btn_select_o);
								}
								
								viewOptionHolder.fare_option_item_title.setText(childItem.get("title")==null?"":childItem.get("title").toString());
								// The separator is hidden on the last row only.
								if(i==arraylist_options.size()-1){viewOptionHolder.fare_option_item_sep.setVisibility(View.GONE);}
								// The row view's tag holds its option map.
								viewOption.setTag(childItem);							



								fare_option_item_ll.addView(viewOption);

							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// Price key: one Y/N per option, or "U" when there are no options
				if(arraylist_options_selected!=null && arraylist_options_selected.size()>0){
					priceKey = "";
					// With defaults [true, false, true] this loop yields "YNY"; that string must
					// exist as a key under fares.combi for updateFareView to find any fares.
					for(int j = 0;j<arraylist_options_selected.size();j++){			
						if(arraylist_options_selected.get(j)==true){priceKey+="Y";}
						else{priceKey+="N";}			
					}	
				}else{
					priceKey = "U";
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
    /**
     * Writes the fare type label into the first header cell of both tables; it does nothing while
     * fareSearchObject is null.
     */
    public void updateFareHeader() {
    	if(fareSearchObject!=null){
        	if(fare_price_header_item1_title!=null){
        		fare_price_header_item1_title.setText(getSeletedFareType());
        	}
        	if(fare_price_tst_header_item1_title!=null){
        		fare_price_tst_header_item1_title.setText(getSeletedFareType());
        	}    		
    	}

	}
    /**
     * Maps fareSearchObject's fare type code to a label: 1 student, 2 child, 3 elderly, 4
     * disabilities; any other value, including 0, gives adult.
     */
    public String getSeletedFareType() {
		String string ;
    	switch(fareSearchObject.getSelectedFareType()){
			case 1:
				string = getResources().getString(R.string.fare_type_student);
				break;
			case 2:
				string = getResources().getString(R.string.fare_type_child);
				break;
			case 3:
				string = getResources().getString(R.string.fare_type_elderly);
				break;
			case 4:
				string = getResources().getString(R.string.fare_type_disabilities);
				break;
			default:
				string = getResources().getString(R.string.fare_type_adult);
				break;
		}
    	return string;
    }
	@SuppressLint("InflateParams")
	public void updateFareView() {	
    	
		try{
			updateFareHeader();
			if(fare_price_rel!=null){

				// The main table stays hidden until all three of its rows are built, so any
				// failure below leaves it hidden.
				fare_price_rel.setVisibility(View.GONE);
				
				HashMap<String,Object> faresObj = (HashMap<String,Object>) responseStrObj.get("fares");
			
				String header = faresObj.get("header")==null?"":faresObj.get("header").toString();
				String remark = faresObj.get("remark")==null?"":faresObj.get("remark").toString();
				
				HashMap<String,Object> combiObj = (HashMap<String,Object>) faresObj.get("combi");
				// For example, priceKey "YN" selects combi["YN"]. A key that is absent gives a
				// null selectedObj, and the first get on it in the try below throws a
				// NullPointerException, so no rows are added.
				HashMap<String,Object> selectedObj = (HashMap<String,Object>) combiObj.get(priceKey);
				if(fare_price_header!=null && !header.equals("")){fare_price_header.setText(header);}
				else{fare_price_header.setVisibility(View.GONE);}
				if(fare_price_remarks!=null && !remark.equals("")){fare_price_remarks.setText(remark);}
				else{fare_price_remarks.setVisibility(View.GONE);}

				
				if(fare_price_item_ll!=null){
					fare_price_item_ll.removeAllViews();
					try{
						HashMap<String,Object> octopusObj = (HashMap<String,Object>) selectedObj.get("octopus");
						HashMap<String,Object> ticketObj = (HashMap<String,Object>) selectedObj.get("ticket");	
						HashMap<String,Object> city_saverObj = (HashMap<String,Object>) selectedObj.get("city_saver");
						// The header's fourth column is hidden when there is no city_saver entry,
						// matching the rows that hide their fourth cell below.
						if(city_saverObj == null && fare_price_header_item4_rel!=null){
							fare_price_header_item4_rel.setVisibility(View.GONE);
						}		
							LayoutInflater inflater = (LayoutInflater) MyApplication.getCustomAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							if(selectedObj!=null){	
		
								// Three rows: row 0 is the first trip (the "go" values), row 1 the
								// second trip ("back"), row 2 the total ("total"). Columns 2, 3
								// and 4 come from the octopus, ticket and city_saver entries, and
								// a missing entry leaves its cell as inflated.
								for(int i = 0;i<3;i++){
									View viewFare = inflater.inflate(R.layout.item_fare_result, null);
									ViewFareHolder viewFareHolder = new ViewFareHolder();
									viewFareHolder.fare_result_item_sep = viewFare.findViewById(R.id.fare_result_item_sep);		
									viewFareHolder.fare_result_item_ll = (LinearLayout) viewFare.findViewById(R.id.fare_result_item_ll);
									viewFareHolder.fare_result_item1_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item1_rel);
									viewFareHolder.fare_result_item2_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item2_rel);
									viewFareHolder.fare_result_item3_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item3_rel);
									viewFareHolder.fare_result_item4_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item4_rel);
									viewFareHolder.fare_result_item1_title = (TextView) viewFare.findViewById(R.id.fare_result_item1_title);
									viewFareHolder.fare_result_item2_title = (TextView) viewFare.findViewById(R.id.fare_result_item2_title);
									viewFareHolder.fare_result_item3_title = (TextView) viewFare.findViewById(R.id.fare_result_item3_title);
									viewFareHolder.fare_result_item4_title = (TextView) viewFare.findViewById(R.id.fare_result_item4_title);
									switch(i){
									case 0:
										viewFareHolder.fare_result_item1_title.setText(getResources().getString(R.string.fare_first_trip));	
										if(octopusObj!=null){
											viewFareHolder.fare_result_item2_title.setText(octopusObj.get("go")==null?"":octopusObj.get("go").toString());
											// A best-offer flag that is true tints that cell with
											// color_fare_best_offer. A flag that is not a Boolean
											// throws a ClassCastException, which ends the loop
											// with the table still hidden.
											if(octopusObj.get("best_offer_go")!=null && (boolean)octopusObj.get("best_offer_go")){viewFareHolder.fare_result_item2_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
										}
										if(ticketObj!=null){
											viewFareHolder.fare_result_item3_title.setText(ticketObj.get("go")==null?"":ticketObj.get("go").toString());		
											if(ticketObj.get("best_offer_go")!=null && (boolean)ticketObj.get("best_offer_go")){viewFareHolder.fare_result_item3_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
										}
										if(city_saverObj!=null){
											viewFareHolder.fare_result_item4_title.setText(city_saverObj.get("go")==null?"":city_saverObj.get("go").toString());
											if(city_saverObj.get("best_offer_go")!=null && (boolean)city_saverObj.get("best_offer_go")){viewFareHolder.fare_result_item4_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
										}else{
											viewFareHolder.fare_result_item4_rel.setVisibility(View.GONE);			
										}
										break;
									case 1:
										viewFareHolder.fare_result_item1_title.setText(getResources().getString(R.string.fare_second_trip));
										if(octopusObj!=null){
											viewFareHolder.fare_result_item2_title.setText(octopusObj.get("back")==null?"":octopusObj.get("back").toString());
											if(octopusObj.get("best_offer_back")!=null && (boolean)octopusObj.get("best_offer_back")){;}
										}
										if(ticketObj!=null){
											viewFareHolder.fare_result_item3_title.setText(ticketObj.get("back")==null?"":ticketObj.get("back").toString());		
											if(ticketObj.get("best_offer_back")!=null && (boolean)ticketObj.get("best_offer_back")){;}
										}
										if(city_saverObj!=null){
											viewFareHolder.fare_result_item4_title.setText(city_saverObj.get("back")==null?"":city_saverObj.get("back").toString());			
											if(city_saverObj.get("best_offer_back")!=null && (boolean)city_saverObj.get("best_offer_back")){;}
										}else{
											viewFareHolder.fare_result_item4_rel.setVisibility(View.GONE);			
										}
										break;
									case 2:
										// Only the total row shows its top separator.
										viewFareHolder.fare_result_item_sep.setVisibility(View.VISIBLE);
										viewFareHolder.fare_result_item1_title.setText(getResources().getString(R.string.fare_total));
										if(octopusObj!=null){
											viewFareHolder.fare_result_item2_title.setText(octopusObj.get("total")==null?"":octopusObj.get("total").toString());	
											if(octopusObj.get("best_offer_total")!=null && (boolean)octopusObj.get("best_offer_total")){viewFareHolder.fare_result_item2_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
										}
										if(ticketObj!=null){
											viewFareHolder.fare_result_item3_title.setText(ticketObj.get("total")==null?"":ticketObj.get("total").toString());	
											if(ticketObj.get("best_offer_total")!=null && (boolean)ticketObj.get("best_offer_total")){viewFareHolder.fare_result_item3_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
										}
										if(city_saverObj!=null){
											viewFareHolder.fare_result_item4_title.setText(city_saverObj.get("total")==null?"":city_saverObj.get("total").toString());	
											if(city_saverObj.get("best_offer_total")!=null && (boolean)city_saverObj.get("best_offer_total")){viewFareHolder.fare_result_item4_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
										}else{
											viewFareHolder.fare_result_item4_rel.setVisibility(View.GONE);			
										}
										break;
									}
										
								 
									

									// Rows alternate by index: rows 0 and 2 take the even colour
									// and row 1 the odd one.
									viewFareHolder.fare_result_item_ll.setBackgroundColor(getFareBackgroundColor(i));
									// The row view keeps its holder as tag.
									viewFare.setTag(viewFareHolder);						

									fare_price_item_ll.addView(viewFare);

								}
								
								// Shown only after all three rows were added without an exception.
								fare_price_rel.setVisibility(View.VISIBLE);
								
							}
			
					}catch(Exception e){
						e.printStackTrace();
					}		
				}		
				
			
				// Second table: same row layout, but only column 2 is filled, from the octopus_tst
				// entry. It reuses selectedObj from above, so a missing combination throws at the
				// first get and the table stays hidden.
				if(fare_price_tst_rel!=null){

					fare_price_tst_rel.setVisibility(View.GONE);
					
					// These texts use the tst_header and tst_remark keys of the same fares map.
					String headerTST = faresObj.get("tst_header")==null?"":faresObj.get("tst_header").toString();
					String remarkTST = faresObj.get("tst_remark")==null?"":faresObj.get("tst_remark").toString();

					if(fare_price_tst_header!=null && !headerTST.equals("")){fare_price_tst_header.setText(headerTST);}
					else{fare_price_tst_header.setVisibility(View.GONE);}
					if(fare_price_tst_remarks!=null && !remarkTST.equals("")){fare_price_tst_remarks.setText(remarkTST);}
					else{fare_price_tst_remarks.setVisibility(View.GONE);}
					
					if(fare_price_tst_item_ll!=null){
						fare_price_tst_item_ll.removeAllViews();
						try{
							HashMap<String,Object> octopus_tstObj = (HashMap<String,Object>) selectedObj.get("octopus_tst");	
							HashMap<String,Object> city_saverObj = (HashMap<String,Object>) selectedObj.get("city_saver");
							if(city_saverObj == null && fare_price_tst_header_item4_rel!=null){
								// As in the main table, the fourth header column is hidden when
								// city_saver is absent.
								fare_price_tst_header_item4_rel.setVisibility(View.GONE);
							}		
								LayoutInflater inflater = (LayoutInflater) MyApplication.getCustomAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								// The table is shown only when the combination has an octopus_tst
								// entry. Unlike the main table, it is made visible before the rows
								// are built, so a failure mid-loop leaves it visible with fewer
								// than three rows.
								if(selectedObj!=null && octopus_tstObj!=null){	
									fare_price_tst_rel.setVisibility(View.VISIBLE);
									for(int i = 0;i<3;i++){
										View viewFare = inflater.inflate(R.layout.item_fare_result, null);
										ViewFareHolder viewFareHolder = new ViewFareHolder();
										viewFareHolder.fare_result_item_sep = viewFare.findViewById(R.id.fare_result_item_sep);		
										viewFareHolder.fare_result_item_ll = (LinearLayout) viewFare.findViewById(R.id.fare_result_item_ll);
										viewFareHolder.fare_result_item1_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item1_rel);
										viewFareHolder.fare_result_item2_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item2_rel);
										viewFareHolder.fare_result_item3_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item3_rel);
										viewFareHolder.fare_result_item4_rel = (RelativeLayout) viewFare.findViewById(R.id.fare_result_item4_rel);
										viewFareHolder.fare_result_item1_title = (TextView) viewFare.findViewById(R.id.fare_result_item1_title);
										viewFareHolder.fare_result_item2_title = (TextView) viewFare.findViewById(R.id.fare_result_item2_title);
										viewFareHolder.fare_result_item3_title = (TextView) viewFare.findViewById(R.id.fare_result_item3_title);
										viewFareHolder.fare_result_item4_title = (TextView) viewFare.findViewById(R.id.fare_result_item4_title);
										switch(i){
										case 0:
											viewFareHolder.fare_result_item1_title.setText(getResources().getString(R.string.fare_first_trip));		
											if(octopus_tstObj!=null){
												viewFareHolder.fare_result_item2_title.setText(octopus_tstObj.get("go")==null?"":octopus_tstObj.get("go").toString());
												if(octopus_tstObj.get("best_offer_go")!=null && (boolean)octopus_tstObj.get("best_offer_go")){viewFareHolder.fare_result_item2_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
											}
											// The fourth cell is hidden in every row when there is
											// no city_saver entry. Column 3, and column 4 when
											// city_saver exists, keep their inflated content in
											// this table.
											if(city_saverObj==null){										
												viewFareHolder.fare_result_item4_rel.setVisibility(View.GONE);			
											}
											break;
										case 1:
											viewFareHolder.fare_result_item1_title.setText(getResources().getString(R.string.fare_second_trip));				
											if(octopus_tstObj!=null){
												viewFareHolder.fare_result_item2_title.setText(octopus_tstObj.get("back")==null?"":octopus_tstObj.get("back").toString());
												if(octopus_tstObj.get("best_offer_back")!=null && (boolean)octopus_tstObj.get("best_offer_back")){;}
											}
											if(city_saverObj==null){										
												viewFareHolder.fare_result_item4_rel.setVisibility(View.GONE);			
											}
											break;
										case 2:
											viewFareHolder.fare_result_item_sep.setVisibility(View.VISIBLE);
											viewFareHolder.fare_result_item1_title.setText(getResources().getString(R.string.fare_total));	
											if(octopus_tstObj!=null){
												viewFareHolder.fare_result_item2_title.setText(octopus_tstObj.get("total")==null?"":octopus_tstObj.get("total").toString());
												if(octopus_tstObj.get("best_offer_total")!=null && (boolean)octopus_tstObj.get("best_offer_total")){viewFareHolder.fare_result_item2_rel.setBackgroundColor(getResources().getColor(R.color.color_fare_best_offer));}
											}
											if(city_saverObj==null){										
												viewFareHolder.fare_result_item4_rel.setVisibility(View.GONE);			
											}
											break;
										}	

										// Same even/odd row colouring as the main table.
										viewFareHolder.fare_result_item_ll.setBackgroundColor(getFareBackgroundColor(i));
										viewFare.setTag(viewFareHolder);							
										fare_price_tst_item_ll.addView(viewFare);
																		
									}
							}
			
					}catch(Exception e){
						e.printStackTrace();
					}		
				}
			}
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Picks the row colour by parity of position: for example, 0 and 2 give color_fare_item_even
	 * and 1 gives color_fare_item_odd. The colour resource is read as a string and parsed. On
	 * failure the result stays -1, which as an ARGB int is 0xFFFFFFFF, opaque white.
	 */
	public int getFareBackgroundColor(int position){
	    int result = -1;
	    try{
			if(position%2 == 0){
				result = Color.parseColor(this.getResources().getString(R.color.color_fare_item_even));
			}else{
				result = Color.parseColor(this.getResources().getString(R.color.color_fare_item_odd));
			}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return result;
		
	}

	/**
	 * Empties and nulls both saver lists; clearData calls it, and initSaver calls it before
	 * refilling them.
	 */
	public void clearSaver() {
		if(arraylist_saver!=null){arraylist_saver.clear();}
		if(mMarkersArray!=null){mMarkersArray.clear();}
		arraylist_saver = null;
		mMarkersArray = null;
	}	
	/**
	 * Loads the saved saver JSON array from DataControlManger and turns each record into a
	 * SaverMarker. If the stored text does not parse, the exception is thrown before the
	 * assignment, so both lists stay empty rather than null.
	 */
	public void initSaver() {
		clearSaver();
		arraylist_saver = new ArrayList<HashMap<String,Object>>();
		mMarkersArray = new ArrayList<SaverMarker>();	
		try{
			String data_saver = DataControlManger.getSavedData_Saver();				
			arraylist_saver = (ArrayList<HashMap<String, Object>>) JSONUtility.getExaminedArrayListOrHashMapFromJSON(new JSONArray(data_saver));
			for (HashMap<String, Object> hashMap : arraylist_saver) {
				try{
					// The arguments are passed by position, so their order must match the
					// SaverMarker constructor. Localised fields use the key plus LanguageUtility's
					// suffix (for example "title_" plus the suffix), and missing keys become empty
					// strings. A record that throws is skipped, so mMarkersArray can be shorter
					// than arraylist_saver.
					mMarkersArray.add(new SaverMarker(
							hashMap.get("saver_id")==null?"":hashMap.get("saver_id").toString(),
							hashMap.get("title_"+LanguageUtility.getLanguageSuffix())==null?"":hashMap.get("title_"+LanguageUtility.getLanguageSuffix()).toString(),
							getMarkerIcon(hashMap.get("price")==null?"":hashMap.get("price").toString()),
							hashMap.get("saver_name_"+LanguageUtility.getLanguageSuffix())==null?"":hashMap.get("saver_name_"+LanguageUtility.getLanguageSuffix()).toString(),
									hashMap.get("saver_name_en")==null?"":hashMap.get("saver_name_en").toString(),
							hashMap.get("saver_name_tc")==null?"":hashMap.get("saver_name_tc").toString(),
							hashMap.get("saver_name_sc")==null?"":hashMap.get("saver_name_sc").toString(),

							hashMap.get("saver_details_"+LanguageUtility.getLanguageSuffix())==null?"":hashMap.get("saver_details_"+LanguageUtility.getLanguageSuffix()).toString(),
							hashMap.get("saver_details_en")==null?"":hashMap.get("saver_details_en").toString(),
							hashMap.get("saver_details_tc")==null?"":hashMap.get("saver_details_tc").toString(),
									hashMap.get("saver_details_sc")==null?"":hashMap.get("saver_details_sc").toString(),

													hashMap.get("stations_"+LanguageUtility.getLanguageSuffix())==null?"":hashMap.get("stations_"+LanguageUtility.getLanguageSuffix()).toString(),
							hashMap.get("price")==null?"":hashMap.get("price").toString(),
							hashMap.get("remark_"+LanguageUtility.getLanguageSuffix())==null?"":hashMap.get("remark_"+LanguageUtility.getLanguageSuffix()).toString(),
							hashMap.get("lat")==null?"":hashMap.get("lat").toString(),
							hashMap.get("long")==null?"":hashMap.get("long").toString()));
				}catch(Exception e){
					e.printStackTrace();
				}		
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
    /**
     * Removes spaces and then needs an exact string match: " 1.5 " becomes "1.5" and gives
     * mappin_d15, while "1.50" or "1.0" match nothing and fall back to mappin_d0.
     */
    private int getMarkerIcon(String price){
    	String compareStr = price.replace(" ", "");
    	
    	//0.5,1,1.5,2,2.5,3
    	return  ((compareStr.equals("0.5")) ? R.drawable.mappin_d05:
			    ((compareStr.equals("1")) ? R.drawable.mappin_d1:
				((compareStr.equals("1.5")) ? R.drawable.mappin_d15:
			    ((compareStr.equals("2")) ? R.drawable.mappin_d2:
				((compareStr.equals("2.5")) ? R.drawable.mappin_d25:
				((compareStr.equals("3")) ? R.drawable.mappin_d3:
					R.drawable.mappin_d0)))))); 
    }	
	@SuppressLint("InflateParams") 
	public void updateSaverView() {
		try{
			if(fareSearchObject!=null && fare_saver_rel!=null){
				
				// The id lists may be a String or an ArrayList. The equals("") test catches an
				// empty String, and toString() of an empty ArrayList is "[]", so the "[]" test
				// catches an empty list. Either station qualifying shows the section.
				if((fareSearchObject.getSelectedStationFromSaverIdList()!=null && !fareSearchObject.getSelectedStationFromSaverIdList().equals("") && !fareSearchObject.getSelectedStationFromSaverIdList().toString().equals("[]")) ||
				   (fareSearchObject.getSelectedStationToSaverIdList()!=null && !fareSearchObject.getSelectedStationToSaverIdList().equals("") && !fareSearchObject.getSelectedStationToSaverIdList().toString().equals("[]"))				
				){
					fare_saver_rel.setVisibility(View.VISIBLE);

					if(responseStrObj!=null){
						// The optional "savers" map supplies the header and remark; when either is
						// empty or missing, its view is hidden.
						HashMap<String,Object> saverObj = (HashMap<String,Object>) responseStrObj.get("savers");
						if(saverObj!=null){
							
							if(fare_saver_header!=null && saverObj.get("header")!=null && !saverObj.get("header").equals("")){
								fare_saver_header.setText(saverObj.get("header").toString());
							}else{
								fare_saver_header.setVisibility(View.GONE);
							}					
							if(fare_saver_remarks!=null && saverObj.get("remark")!=null && !saverObj.get("remark").equals("")){
								fare_saver_remarks.setText(saverObj.get("remark").toString());
							}else{
								fare_saver_remarks.setVisibility(View.GONE);
							}							
						}
						
					}

					try{

						if(fare_saver_item_ll!=null){
							// Cleared first so that rebuilding does not duplicate rows.
							fare_saver_item_ll.removeAllViews();

							LayoutInflater inflater = (LayoutInflater) MyApplication.getCustomAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							// From-station group; its group background index is 0.
							if(fareSearchObject.getSelectedStationFromSaverIdList()!=null && !fareSearchObject.getSelectedStationFromSaverIdList().equals("") && !fareSearchObject.getSelectedStationFromSaverIdList().toString().equals("[]")){	
								View viewGroup = inflater.inflate(R.layout.expandablelist_group_item, null);
								ViewGroupHolder viewGroupHolder = new ViewGroupHolder();
								viewGroupHolder.group_item_rel = (RelativeLayout)viewGroup.findViewById(R.id.group_item_rel);
								viewGroupHolder.group_item_header = (RelativeLayout) viewGroup.findViewById(R.id.group_item_header);
								// The group header and arrow are hidden, so each group row shows
								// only the colour swatch and the station name.
								viewGroupHolder.group_item_header.setVisibility(View.GONE);
								viewGroupHolder.group_item_content = (RelativeLayout) viewGroup.findViewById(R.id.group_item_content);
								viewGroupHolder.group_item_img   = (ImageView) viewGroup.findViewById(R.id.group_item_img);
								viewGroupHolder.group_item_arrow = (ImageView) viewGroup.findViewById(R.id.group_item_arrow);
								viewGroupHolder.group_item_arrow.setVisibility(View.GONE);
								viewGroupHolder.group_item_text = (TextView) viewGroup.findViewById(R.id.group_item_text);						
								viewGroup.setTag(viewGroupHolder);
								try{
									viewGroupHolder.group_item_img.setImageResource(R.drawable.icon_s3);
									// A bad colour or a null station name is caught here, and the
									// group row is still added.
									viewGroupHolder.group_item_img.setBackgroundColor(Color.parseColor(fareSearchObject.getSelectedStationFromColor().toString()));
									viewGroupHolder.group_item_text.setText(fareSearchObject.getSelectedStationFrom().toString());					
								}catch(Exception e){
									e.printStackTrace();
								}
							
								viewGroup.setBackgroundColor(getGroupBackgroundColor(0));
								fare_saver_item_ll.addView(viewGroup);
					
								// A String id list is split on commas: "12,15" gives ["12","15"].
								// Spaces are not trimmed, so "12, 15" gives " 15", which matches
								// no saver id. Any value that is neither a String nor an ArrayList
								// throws a ClassCastException, caught at the end of the section.
								ArrayList<Object> saver_id_list = new ArrayList<>();
								if(fareSearchObject.getSelectedStationFromSaverIdList() instanceof String){
									saver_id_list.addAll(Arrays.asList(((String) fareSearchObject.getSelectedStationFromSaverIdList()).split(",")));	
								}else{
									saver_id_list = (ArrayList<Object>) fareSearchObject.getSelectedStationFromSaverIdList();
								}
								ArrayList<SaverMarker> saver_id_list_markers = new ArrayList<>();
								if(saver_id_list!=null && saver_id_list.size()>0){
									// Ids are compared as strings against getSaverID. Output order
									// follows the id list, and every marker with an equal id is
									// added, so a repeated id or repeated markers produce repeated
									// rows.
									for (int j = 0; j < saver_id_list.size(); j++) {
										String id = saver_id_list.get(j).toString();
										
										if(mMarkersArray!=null && mMarkersArray.size()>0){
											for(int k = 0;k<mMarkersArray.size();k++){
												try{
												   	if(id.equals(mMarkersArray.get(k).getSaverID())){
												   		saver_id_list_markers.add(mMarkersArray.get(k));						   		
												   	}
												}catch(Exception e){
													e.printStackTrace();
												}										
											}									
										}								
									}
								}							
								
								// Each child row shows the price icon and the saver details. The
								// row's tag holds its SaverMarker, which btnOnSaverClickListener
								// reads to open the map.
								for(int i = 0;i<saver_id_list_markers.size();i++){			
									   View viewChild = inflater.inflate(R.layout.expandablelist_child_item, null);
								
									   ViewChildHolder viewChildHolder = new ViewChildHolder();
									   viewChildHolder.child_item_rel = (RelativeLayout)viewChild.findViewById(R.id.child_item_rel);
									   viewChildHolder.child_item_img = (ImageView)viewChild.findViewById(R.id.child_item_img);
									   viewChildHolder.child_item_text_main = (TextView)viewChild.findViewById(R.id.child_item_text_main);
									   viewChildHolder.child_item_text_sub = (TextView)viewChild.findViewById(R.id.child_item_text_sub);
		
									   SaverMarker childItem = saver_id_list_markers.get(i);					
									   viewChildHolder.child_item_img.setImageResource(getPriceIcon(childItem.getPrice()));
									   viewChildHolder.child_item_text_main.setText(childItem.getSaverDetails());
									   viewChildHolder.child_item_text_main.setTextColor(getResources().getColor(R.color.grey));
									   
									   viewChild.setTag(childItem);
									   // Child colours depend on the group index (0 for the from
									   // station) and alternate by child index.
									   viewChild.setBackgroundColor(getChildBackgroundColor(0,i));
									   viewChild.setOnClickListener(btnOnSaverClickListener);
									   
									   fare_saver_item_ll.addView(viewChild);
								}
							}
							
							// To-station group; it is built the same way as the from-station
							// group, with group and child colour index 1.
							if(fareSearchObject.getSelectedStationToSaverIdList()!=null && !fareSearchObject.getSelectedStationToSaverIdList().equals("") && !fareSearchObject.getSelectedStationToSaverIdList().toString().equals("[]")){	
								View viewGroup = inflater.inflate(R.layout.expandablelist_group_item, null);
								ViewGroupHolder viewGroupHolder = new ViewGroupHolder();
								viewGroupHolder.group_item_rel = (RelativeLayout)viewGroup.findViewById(R.id.group_item_rel);
								viewGroupHolder.group_item_header = (RelativeLayout) viewGroup.findViewById(R.id.group_item_header);
								viewGroupHolder.group_item_header.setVisibility(View.GONE);
								viewGroupHolder.group_item_content = (RelativeLayout) viewGroup.findViewById(R.id.group_item_content);
								viewGroupHolder.group_item_img   = (ImageView) viewGroup.findViewById(R.id.group_item_img);
								viewGroupHolder.group_item_arrow = (ImageView) viewGroup.findViewById(R.id.group_item_arrow);
								viewGroupHolder.group_item_arrow.setVisibility(View.GONE);
								viewGroupHolder.group_item_text = (TextView) viewGroup.findViewById(R.id.group_item_text);						
								viewGroup.setTag(viewGroupHolder);
								try{
									viewGroupHolder.group_item_img.setImageResource(R.drawable.icon_s3);
									viewGroupHolder.group_item_img.setBackgroundColor(Color.parseColor(fareSearchObject.getSelectedStationToColor().toString()));
									viewGroupHolder.group_item_text.setText(fareSearchObject.getSelectedStationTo().toString());					
								}catch(Exception e){
									e.printStackTrace();
								}
							
								viewGroup.setBackgroundColor(getGroupBackgroundColor(1));
								fare_saver_item_ll.addView(viewGroup);
								// Same String-or-ArrayList handling as for the from station.
								ArrayList<Object> saver_id_list = new ArrayList<>();
								if(fareSearchObject.getSelectedStationToSaverIdList() instanceof String){
									saver_id_list.addAll(Arrays.asList(((String) fareSearchObject.getSelectedStationToSaverIdList()).split(",")));	
								}else{
									saver_id_list = (ArrayList<Object>) fareSearchObject.getSelectedStationToSaverIdList();
								}
					
								ArrayList<SaverMarker> saver_id_list_markers = new ArrayList<>();
								if(saver_id_list!=null && saver_id_list.size()>0){
									for (int j = 0; j < saver_id_list.size(); j++) {
										String id = saver_id_list.get(j).toString();
										
										if(mMarkersArray!=null && mMarkersArray.size()>0){
											for(int k = 0;k<mMarkersArray.size();k++){
												try{
												   	if(id.equals(mMarkersArray.get(k).getSaverID())){
												   		saver_id_list_markers.add(mMarkersArray.get(k));						
												   	}
												}catch(Exception e){
													e.printStackTrace();
												}										
											}									
										}								
									}
								}							
								
								for(int i = 0;i<saver_id_list_markers.size();i++){			
									   View viewChild = inflater.inflate(R.layout.expandablelist_child_item, null);
								
									   ViewChildHolder viewChildHolder = new ViewChildHolder();
									   viewChildHolder.child_item_rel = (RelativeLayout)viewChild.findViewById(R.id.child_item_rel);
									   viewChildHolder.child_item_img = (ImageView)viewChild.findViewById(R.id.child_item_img);
									   viewChildHolder.child_item_text_main = (TextView)viewChild.findViewById(R.id.child_item_text_main);
									   viewChildHolder.child_item_text_sub = (TextView)viewChild.findViewById(R.id.child_item_text_sub);
		
									   SaverMarker childItem = saver_id_list_markers.get(i);					
									   viewChildHolder.child_item_img.setImageResource(getPriceIcon(childItem.getPrice()));
									   viewChildHolder.child_item_text_main.setText(childItem.getSaverDetails());		
									   viewChildHolder.child_item_text_main.setTextColor(getResources().getColor(R.color.grey));
									   
									   viewChild.setTag(childItem);
									   viewChild.setBackgroundColor(getChildBackgroundColor(1,i));
									   viewChild.setOnClickListener(btnOnSaverClickListener);
									   
									   fare_saver_item_ll.addView(viewChild);
								}
								
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			// This runs after the rows are built, so for every fare type except 0 (labelled adult
			// by getSeletedFareType) the saver section ends up hidden.
			if(fareSearchObject!=null && fareSearchObject.getSelectedFareType() != 0 ){
				fare_saver_rel.setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}		

	}
    /**
     * Same exact, space-stripped matching as getMarkerIcon, but it returns list icons; for example
     * "2.5" gives icon_d25, and anything unmatched gives icon_d0.
     */
    public int getPriceIcon(String price){
    	String compareStr = price.replace(" ", "");
    	
    	return  ((compareStr.equals("0.5")) ? R.drawable.icon_d05:
			    ((compareStr.equals("1")) ? R.drawable.icon_d1:
				((compareStr.equals("1.5")) ? R.drawable.icon_d15:
			    ((compareStr.equals("2")) ? R.drawable.icon_d2:
				((compareStr.equals("2.5")) ? R.drawable.icon_d25:
				((compareStr.equals("3")) ? R.drawable.icon_d3:
					R.drawable.icon_d0)))))); 
    }	
	/**
	 * Parity of the group index selects group_item_even or group_item_odd; it returns -1 (opaque
	 * white) if the lookup or parse fails.
	 */
	public int getGroupBackgroundColor(int groupPosition){
	    int result = -1;
	    try{
			if(groupPosition%2 == 0){
				result = Color.parseColor(this.getResources().getString(R.color.group_item_even));
			}else{
				result = Color.parseColor(this.getResources().getString(R.color.group_item_odd));
			}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return result;
		
	}
	/**
	 * Even groups use the child_item2 colours and odd groups the child_item1 colours, alternating
	 * by child index within each group: for example (0,1) gives child_item2_odd and (1,2) gives
	 * child_item1_even. The fallback is -1.
	 */
	public int getChildBackgroundColor(int groupPosition,int childPosition){
	    int result = -1;
	    try{
			if(groupPosition%2 == 0){
				if(childPosition%2 == 0){
					result = Color.parseColor(this.getResources().getString(R.color.child_item2_even));
				}else{
					result = Color.parseColor(this.getResources().getString(R.color.child_item2_odd));
				}
			}else{
				if(childPosition%2 == 0){
					result = Color.parseColor(this.getResources().getString(R.color.child_item1_even));
				}else{
					result = Color.parseColor(this.getResources().getString(R.color.child_item1_odd));
				}
			}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return result;
		
	}
		
	
    @Override  
    public void onDestroy(){
    	super.onDestroy();  
    	 
    }
    
	@Override  
	public void onDestroyView(){
		clearView();
		clearData();
		super.onDestroyView(); 
	} 	
	/**
	 * Holds the views of one fare row: item1 is the row label, items 2 to 4 are the three value
	 * columns, and the separator shows on the total row. The holder is stored as the row view's
	 * tag.
	 */
	public class ViewFareHolder{ 	
		
		public View fare_result_item_sep;		
		public LinearLayout fare_result_item_ll;

		public RelativeLayout fare_result_item1_rel ;
		public RelativeLayout fare_result_item2_rel ;
		public RelativeLayout fare_result_item3_rel ;
		public RelativeLayout fare_result_item4_rel ;
		
		public TextView fare_result_item1_title ;
		public TextView fare_result_item2_title ;
		public TextView fare_result_item3_title ;
		public TextView fare_result_item4_title ;
		
	}
	/**
	 * Views of one option row: the paired on/off images, the title and the separator hidden on the
	 * last row.
	 */
	public class ViewOptionHolder{

		public ImageView fare_option_item_on_img;
		public ImageView fare_option_item_off_img;
		public TextView fare_option_item_title;
		public View fare_option_item_sep;

	}
	/**
	 * Views of one saver child row; updateSaverView sets the image and the main text.
	 */
	public class ViewChildHolder{
		   public RelativeLayout child_item_rel;
		   public ImageView child_item_img;
		   public TextView child_item_text_main;
		   public TextView child_item_text_sub;
	} 
	/**
	 * Views of one station group row; the header and arrow are hidden, and the image and text are
	 * set.
	 */
	public class ViewGroupHolder{
		   public RelativeLayout group_item_rel;
		   public RelativeLayout group_item_header;
		   public TextView group_item_header_text;
		   public RelativeLayout group_item_content;
		   public ImageView group_item_img;
		   public ImageView group_item_arrow;
		   public TextView group_item_text;	   
		} 	

	/**
	 * Toggles one option. It flips the flag at the tapped index, swaps the on/off images, rebuilds
	 * priceKey and redraws the fares. For example, key "YN" with option 1 tapped becomes "YY", and
	 * combi["YY"] is then shown.
	 */
	private View.OnClickListener btnOnOptionClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			try{
				// The tag is the Integer row index set in updateOptionView; both images of a row
				// carry the same index, so tapping either one toggles that option.
				int i = Integer.parseInt(v.getTag().toString());
				
				arraylist_options_selected.set(i, !arraylist_options_selected.get(i));
				
				if(arraylist_options_selected.get(i)==true){
					arraylist_option_item_on_img.get(i).setImageResource(R.drawable.btn_select_o);
					arraylist_option_item_off_img.get(i).setImageResource(R.drawable.btn_select_n);				
				}else{
					arraylist_option_item_on_img.get(i).setImageResource(R.drawable.btn_select_n);
					arraylist_option_item_off_img.get(i).setImageResource(R.drawable.btn_select_o);
				}
					
				
				
				if(arraylist_options_selected!=null && arraylist_options_selected.size()>0){
					priceKey = "";
					for(int j = 0;j<arraylist_options_selected.size();j++){			
						if(arraylist_options_selected.get(j)==true){priceKey+="Y";}
						else{priceKey+="N";}			
					}	
				}else{
					priceKey = "U";
				}
				
				// Click handlers run on the main thread, where Activity.runOnUiThread runs the
				// action at once. If the fragment is detached, getActivity() is null and the
				// resulting exception is caught below.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						
						try{
							updateFareView();							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				
					
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};	
	/**
	 * Opens SaverMapFragment, added into fragment_container, focused on the tapped saver. It
	 * passes the saver id and the marker's coordinates, with the header right button off and a
	 * selected location flagged.
	 */
	private View.OnClickListener btnOnSaverClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			try{
				SaverMarker childItem = (SaverMarker) v.getTag();				
				Bundle bundle = new Bundle();
				bundle.putBoolean("hvHeaderRightBtn", false);
				bundle.putBoolean("hvSelectedLocation", true);
				bundle.putString("saver_id", childItem.getSaverID());
				bundle.putDouble("latitude", childItem.getLatitude());
				bundle.putDouble("longitude", childItem.getLongitude());			
				
				PageControlUtility.presentFragment(getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.SaverMapFragment, PageControlUtility.FragmentPresentType.ADD, bundle);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};	
	/**
	 * Opens DisclaimerFragment, added into fragment_container, with the header right button turned
	 * off.
	 */
	private View.OnClickListener btnOnDisclaimerClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			try{	
			
				Bundle bundle = new Bundle();
				bundle.putBoolean("hvHeaderRightBtn", false);	
				PageControlUtility.presentFragment(getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.DisclaimerFragment, PageControlUtility.FragmentPresentType.ADD, bundle);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
}
