/*
 * Lets the user pick a fare type and a from/to station pair, then asks a server for the fare and
 * opens a result page with the reply. When the view is created it loads saved line and station
 * JSON into line maps whose station ID lists are swapped for FareStation objects, and shows them
 * in an expandable list that a search box filters by station name. Choices are stored in the
 * FareSearchObject: the fare-type buttons set the type, the two station panels choose which end
 * the next list pick fills, and a list pick writes that end and then moves the choice from "from"
 * to "to". The submit button checks that the two IDs differ and that the network is up before it
 * starts the request, and onDestroyView clears the views and then the data.
 */
package com.dalteria.fragment.fare;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.base.BaseFragment;
import com.dalteria.customview.CustomClearableEditText;
import com.dalteria.global.GlobalURL;
import com.dalteria.utility.general.JSONUtility;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.NetworkConnectInterface;
import com.dalteria.utility.general.NetworkConnectUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.general.ViewUtility;
import com.dalteria.utility.manager.DataControlManger;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class FareSearchFragment extends BaseFragment {
	/**
	 * Holds the selection state read and written by every handler here: fare type index, which end
	 * is being chosen (0 from, 1 to), and each end's name, ID, line color and saver ID list.
	 */
	private FareSearchObject fareSearchObject;
	
	private MyExpandableListAdapter mAdapter;	
	/**
	 * Line maps loaded from saved data; after initStation each map's "station_id_list" holds
	 * FareStation objects instead of raw IDs, next to "line_color" and "line_<language suffix>".
	 */
	private ArrayList<HashMap<String, Object>> arraylist_stationlist;
	/**
	 * Raw station maps parsed from saved data; only used to build mStationArray.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_station;
	/**
	 * Every station that parsed into a FareStation, looked up by ID when the line lists are
	 * resolved.
	 */
	private ArrayList<FareStation> mStationArray;
	/**
	 * The line maps the adapter really shows: a shallow copy of arraylist_stationlist when there
	 * is no search text, or new maps holding only the matching stations.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_filter;
	
	public static FareSearchFragment newInstance() {
		FareSearchFragment f = new FareSearchFragment();        
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_fare_search, container, false);
		// Data must be loaded before initView, because initView builds the adapter over
		// arraylist_filter and sizes the list from its group count.
		initData();
		initView(v);
		
		try {
			// The ad is optional: a layout with no adView is skipped, its visibility comes from an
			// integer resource, and any failure is only printed so the page still shows.
			adView = (AdView) v.findViewById(R.id.adView);
            if(adView != null) {
                adView.setVisibility(getResources().getInteger(R.integer.ads_visibility));
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}	
	
	private ImageView fare_search_img;	
	private ScrollView scrollview;
	private ExpandableListView listview;	
	private RelativeLayout[] fare_type_item;	
	private ImageView[] fare_type_item_img;	
	private RelativeLayout[] fare_station_left_rel;	
	private RelativeLayout[] fare_station_right_rel;
	private ImageView fare_station_img_left;
	private ImageView fare_station_img_right;
	private TextView fare_station_text_left;
	private TextView fare_station_text_right;	
	private ImageView fare_btn_submit;	
	private CustomClearableEditText fare_search_edittext;
	
	public void initView(View v){		
		fare_search_img = (ImageView) v.findViewById(R.id.fare_search_img);
		// ImageView.setAlpha(int) takes a 0–255 opacity, so this icon is drawn partly see-through.
		fare_search_img.setAlpha(80);	
		
		scrollview = (ScrollView) v.findViewById(R.id.scrollview);	
		
		listview = (ExpandableListView) v.findViewById(R.id.fare_list_expandlist);
		mAdapter = new MyExpandableListAdapter();		
        listview.setGroupIndicator(null);
		listview.setAdapter(mAdapter);        
		listview.setOnChildClickListener(btnOnChildClickListener);
		// Returning false keeps the default expand/collapse behavior; the height is recomputed for
		// the clicked group first.
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
		    @Override
		    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		    	ViewUtility.setListViewHeightBasedOnChildren(parent, groupPosition);
		        return false;
		    }
		});
		// Sizes the list to its groups once after the adapter is attached, before any search text
		// exists.
		updateListViewHeight();
		fare_search_edittext = (CustomClearableEditText) v.findViewById(R.id.fare_search_edittext);		
		fare_search_edittext.addTextChangedListener(filterTextWatcher);
		// Clearing the text through the custom clear button recomputes the list heights; the text
		// watcher has already re-run the filter.
		CustomClearableEditText.Listener listener = new CustomClearableEditText.Listener() {
			@Override
		    public void didClearText() {
		        if(listview != null){
		        	updateListViewHeight();
		        }
		    }
		};
		fare_search_edittext.setListener(listener);
			
		// Five fare-type buttons; each is tagged with its index 0–4, which the click handler
		// parses into the selected fare type and which updateFareType and getSeletedFareType map
		// to images and request words.
		fare_type_item = new RelativeLayout[5];
        fare_type_item[0] = (RelativeLayout) v.findViewById(R.id.fare_type_item1);
        fare_type_item[1] = (RelativeLayout) v.findViewById(R.id.fare_type_item2);
        fare_type_item[2] = (RelativeLayout) v.findViewById(R.id.fare_type_item3);
        fare_type_item[3] = (RelativeLayout) v.findViewById(R.id.fare_type_item4);
        fare_type_item[4] = (RelativeLayout) v.findViewById(R.id.fare_type_item5);
        
        fare_type_item_img = new ImageView[5];
        fare_type_item_img[0] = (ImageView) v.findViewById(R.id.fare_type_item1_img);
        fare_type_item_img[1] = (ImageView) v.findViewById(R.id.fare_type_item2_img);
        fare_type_item_img[2] = (ImageView) v.findViewById(R.id.fare_type_item3_img);
        fare_type_item_img[3] = (ImageView) v.findViewById(R.id.fare_type_item4_img);
        fare_type_item_img[4] = (ImageView) v.findViewById(R.id.fare_type_item5_img);
		
        try {
        	for(int i = 0 ; i < fare_type_item.length ; i++){
        		fare_type_item[i].setOnClickListener(btn_fare_type_item_onClickListener); 
        		fare_type_item[i].setTag(i);
        	}		
        } catch(Exception e) {
			e.printStackTrace();
		}
		
        // Both the image panel and the text panel of each side are clickable; left ones are tagged
        // 0 (choose "from") and right ones 1 (choose "to").
        fare_station_left_rel = new RelativeLayout[2];
        fare_station_left_rel[0] = (RelativeLayout) v.findViewById(R.id.fare_station_img_left_rel);
        fare_station_left_rel[1] = (RelativeLayout) v.findViewById(R.id.fare_station_text_left_rel);		
		
        fare_station_right_rel = new RelativeLayout[2];
        fare_station_right_rel[0] = (RelativeLayout) v.findViewById(R.id.fare_station_img_right_rel);
        fare_station_right_rel[1] = (RelativeLayout) v.findViewById(R.id.fare_station_text_right_rel);
		
		fare_station_img_left = (ImageView) v.findViewById(R.id.fare_station_img_left);
		fare_station_img_right = (ImageView) v.findViewById(R.id.fare_station_img_right);
		fare_station_text_left = (TextView) v.findViewById(R.id.fare_station_text_left);
		fare_station_text_right = (TextView) v.findViewById(R.id.fare_station_text_right);				
		fare_btn_submit = (ImageView) v.findViewById(R.id.fare_btn_submit);
		fare_btn_submit.setOnClickListener(btn_submit_onClickListener);
		
		try {
        	for(int i = 0 ; i < fare_station_left_rel.length ; i++){
        		fare_station_left_rel[i].setOnClickListener(btn_fare_station_item_onClickListener); 
        		fare_station_left_rel[i].setTag(0);
        	}	
	        for(int i = 0 ; i < fare_station_right_rel.length ; i++){
	        	fare_station_right_rel[i].setOnClickListener(btn_fare_station_item_onClickListener); 
	        	fare_station_right_rel[i].setTag(1);
	        }
        } catch(Exception e) {
			e.printStackTrace();
		}
		
        // Brings the views in line with the state already held in fareSearchObject, so earlier
        // selections show up again when the view is rebuilt.
        try {
        	updateFareType();
            updateFareStationText();
            updateFareStation();	
    		updateBtnGo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Groups are collapsed while listview and mAdapter are still set, then every view reference is
	 * dropped so the destroyed view is not held by this fragment.
	 */
	public void clearView(){
		if(listview != null && mAdapter !=null){
			int count = mAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				listview.collapseGroup(i);
			}
		}
		
		scrollview = null;
		fare_type_item = null;
		fare_type_item_img = null;
		fare_search_img = null;			
		fare_station_left_rel = null;
		fare_station_right_rel = null;
		fare_station_img_left = null;
		fare_station_img_right = null;
		fare_station_text_left = null;
		fare_station_text_right = null;		
		fare_btn_submit = null;
		fare_search_edittext = null;
		listview = null;
		mAdapter = null;
	}
	
	/**
	 * Gets the selection state holder and rebuilds all station data from saved storage.
	 */
	public void initData(){
		fareSearchObject = FareSearchObject.getInstance();
		initStation();
	}
	
	public void clearData(){
		fareSearchObject = null;
		clearStation();
	}
	
	/**
	 * Empties each list before dropping it; any of them may already be null if it was never built.
	 */
	public void clearStation(){
		if(arraylist_stationlist != null){
			arraylist_stationlist.clear();
		}
		if(arraylist_station != null){
			arraylist_station.clear();
		}
		if(mStationArray != null){
			mStationArray.clear();
		}
		if(arraylist_filter != null){
			arraylist_filter.clear();
		}
		
		arraylist_stationlist = null;
		arraylist_station = null;
		mStationArray = null;
		arraylist_filter = null;
	}
	
	/**
	 * Starts from fresh empty lists, so a parse failure in any step leaves the earlier lists empty
	 * instead of null and the adapter shows zero groups.
	 */
	public void initStation(){
		clearStation();
		arraylist_stationlist = new ArrayList<HashMap<String, Object>>();
		arraylist_station = new ArrayList<HashMap<String, Object>>();
		mStationArray = new ArrayList<FareStation>();
		arraylist_filter = new ArrayList<HashMap<String, Object>>();
		
		try {
			String data_stationlist = DataControlManger.getSavedData_StationList();
			JSONArray json_stationlist = new JSONArray(data_stationlist);
			// The parsed result replaces the empty list made above; if the saved string is not a
			// JSON array the catch keeps the empty list.
			arraylist_stationlist = (ArrayList<HashMap<String, Object>>)JSONUtility.getExaminedArrayListOrHashMapFromJSON(json_stationlist);			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			String data_station = DataControlManger.getSavedData_Station();
			JSONArray json_station = new JSONArray(data_station);
			arraylist_station = (ArrayList<HashMap<String, Object>>)JSONUtility.getExaminedArrayListOrHashMapFromJSON(json_station);
			// Each station becomes a FareStation; missing keys become "", the display name uses
			// the "station_<language suffix>" key, and saver_id_list is passed as the stored
			// object rather than as text. A station that throws is skipped and the rest still
			// load.
			for(HashMap<String, Object> hashMap: arraylist_station){				
				try {					
					mStationArray.add(
							new FareStation(
							(hashMap.get("station_id")==null)?"":hashMap.get("station_id").toString(), 
							(hashMap.get("station_" + LanguageUtility.getLanguageSuffix())==null)?"":hashMap.get("station_" + LanguageUtility.getLanguageSuffix()).toString(),
							(hashMap.get("station_en")==null)?"":hashMap.get("station_en").toString(),
							(hashMap.get("station_tc")==null)?"":hashMap.get("station_tc").toString(),
							(hashMap.get("station_sc")==null)?"":hashMap.get("station_sc").toString(),
							(hashMap.get("fare_id")==null)?"":hashMap.get("fare_id").toString(),
							(hashMap.get("saver_id_list")==null)?"":hashMap.get("saver_id_list"),
							(hashMap.get("isCitySaver")==null)?"":hashMap.get("isCitySaver").toString()
							));
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Resolution runs only when both lines and stations loaded; otherwise arraylist_filter
			// stays empty and no groups are shown.
			if(arraylist_stationlist != null && arraylist_stationlist.size() > 0 && mStationArray != null && mStationArray.size() > 0){
				
	        	for (int i = 0; i < arraylist_stationlist.size(); i++) {
	        		HashMap<String, Object> lineObj = arraylist_stationlist.get(i);	        		
	        		if(lineObj != null){
	        			// For each ID in the line's list, every FareStation with an equal ID is
	        			// appended in list order; an ID with no match is dropped, and an ID
	        			// matching two stations adds both. The cost is IDs times stations.
	        			ArrayList<Object> station_id_list = (ArrayList<Object>)lineObj.get("station_id_list");
	        			ArrayList<FareStation> station_id_list_obj = new ArrayList<FareStation>();
	        			if(station_id_list != null && station_id_list.size() > 0){
	        				for(int j = 0 ; j < station_id_list.size() ; j++) {
		        				String id = station_id_list.get(j).toString();
		        				if(mStationArray != null && mStationArray.size() > 0){
		        					for(int k = 0 ; k < mStationArray.size() ; k++){
		        						try {
		        							if(id.equals(mStationArray.get(k).getStationID())){
				        						station_id_list_obj.add(mStationArray.get(k));
				        					}
										} catch (Exception e) {
											e.printStackTrace();
										}		        						
			        				}
		        				}		        				
	        				}
	        			}    			
	        			// The line map now holds FareStation objects under "station_id_list",
	        			// which the adapter and the filter cast to.
	        			lineObj.put("station_id_list", station_id_list_obj);
	        			arraylist_stationlist.set(i, lineObj);
	        		}
	        	}		
	        	
	        	// ArrayList.clone is shallow, so the filter list shares the same line maps as
	        	// arraylist_stationlist.
	        	arraylist_filter = (ArrayList<HashMap<String, Object>>) arraylist_stationlist.clone();
	        	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Passes each group index from 0 to the group count to
	 * ViewUtility.setListViewHeightBasedOnChildren; nothing happens when there are no groups.
	 */
	public void updateListViewHeight(){
		if(listview != null && mAdapter != null && mAdapter.getGroupCount() > 0){
			for(int i = 0 ; i <= mAdapter.getGroupCount() ; i++){
				ViewUtility.setListViewHeightBasedOnChildren(listview, i);		 		
	         }
		}
	}
	
	/**
	 * Rebuilds arraylist_filter from the search text and refreshes the list. For example, typing
	 * "PO" becomes "po", which keeps any station whose English, traditional or simplified name
	 * contains "po" in any case, and drops lines left with no station.
	 */
	@SuppressLint("DefaultLocale")
	public void updateAfterFilter() {
		String constraint = fare_search_edittext.getText().toString().toLowerCase();
		if (constraint != null && constraint.toString().length() > 0) {
			arraylist_filter = new ArrayList<HashMap<String, Object>>();
			if(arraylist_stationlist != null){
				for (int i = 0; i < arraylist_stationlist.size(); i++) {
	        		HashMap<String, Object> lineObj = arraylist_stationlist.get(i);
	        		// HashMap.clone is shallow, so putting the filtered list into the copy leaves
	        		// the line's full station list in arraylist_stationlist as it was.
	        		HashMap<String, Object> lineObjFilter = (HashMap<String, Object>) lineObj.clone();
	        		if(lineObj != null){
	        			ArrayList<FareStation> station_id_list_obj = (ArrayList<FareStation>)lineObj.get("station_id_list");
	        			ArrayList<FareStation> station_id_list_obj_filter = new ArrayList<FareStation>();
	        			if(station_id_list_obj != null){
	        				for(int j = 0 ; j < station_id_list_obj.size() ; j++) {
		        				FareStation station = station_id_list_obj.get(j);
		        				if(station.getStationEN().toLowerCase().contains(constraint) || station.getStationTC().toLowerCase().contains(constraint) || station.getStationSC().toLowerCase().contains(constraint)){
		        					station_id_list_obj_filter.add(station);
		        				}
	        				}
	        			}
	        			if(station_id_list_obj_filter != null && station_id_list_obj_filter.size() > 0){
	        				lineObjFilter.put("station_id_list", station_id_list_obj_filter);
	        				arraylist_filter.add(lineObjFilter);
	        			}
	        		}
				}	
				
	        }
		} else {
			// Empty text restores every line by shallow-copying the full list again.
			arraylist_filter = (ArrayList<HashMap<String, Object>>) arraylist_stationlist.clone();
		}
		if(mAdapter != null){			
			mAdapter.notifyDataSetChanged();
			if(listview != null){
				int count = mAdapter.getGroupCount();
				// With search text all groups are expanded so the matches are seen from the top;
				// with no text all are collapsed. Heights are recomputed in both cases because
				// group sizes changed.
				if(constraint != null && constraint.toString().length() > 0){
					listview.smoothScrollToPosition(0);
					for (int i = 0; i < count; i++) {
						listview.expandGroup(i);
					}
					updateListViewHeight();
				} else {
					for (int i = 0; i < count; i++) {
						listview.collapseGroup(i);
					}
					updateListViewHeight();
				}
			}
		}
	}
	
	/**
	 * Filters after every edit; only afterTextChanged is used.
	 */
	private android.text.TextWatcher filterTextWatcher = new android.text.TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateAfterFilter();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {			
		}
	};
	
	private View.OnClickListener btn_fare_type_item_onClickListener = new View.OnClickListener() {		
		@Override    
		public void onClick(View v) {
			try {
				// The tag is the button index 0–4 set in initView.
				int position = Integer.parseInt(v.getTag().toString());
				fareSearchObject.setSelectedFareType(position);
				updateFareType();
			} catch (Exception e) {
				e.printStackTrace();
			}						
		}
	};
	
	private View.OnClickListener btn_fare_station_item_onClickListener = new View.OnClickListener() {		
		@Override    
		public void onClick(View v) {
			try {
				// The tag is 0 for the left ("from") panels and 1 for the right ("to") panels;
				// only the highlight and the submit button change, not the station names.
				int position = Integer.parseInt(v.getTag().toString());
				fareSearchObject.setSelectedStataion(position);
				updateFareStation();
				updateBtnGo();					
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	};
	
	private View.OnClickListener btn_submit_onClickListener = new View.OnClickListener() {		
		@Override    
		public void onClick(View v) {
			try {
				// Choosing the same station at both ends shows an alert and sends no request.
				if(fareSearchObject.getSelectedStationFromId().equals(fareSearchObject.getSelectedStationToId())){
					AlertBox(R.string.system_alert, R.string.fare_alert_msg_station, true, false);
				} else if(NetworkConnectUtility.isNetworkAvailable()){
					thread_task(null);
	            } else {
	            	// "no_internet" is a key handed to AlertBox_Default.
	            	AlertBox_Default("no_internet");
	            }
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Every button is reset to white and its normal image, then the one matching the selected
	 * index gets the yellow background and its "_o" image; an index outside 0–4 leaves all five
	 * unselected.
	 */
	public void updateFareType(){
		try {
			for(int i = 0 ; i < fare_type_item.length ; i++) {
				fare_type_item[i].setBackgroundColor(Color.WHITE);
				if(i == fareSearchObject.getSelectedFareType()){
					fare_type_item[i].setBackgroundColor(getResources().getColor(R.color.yellow));	
				}
				switch (i) {
					case 0:
						fare_type_item_img[i].setImageResource(fareSearchObject.getSelectedFareType() == i?R.drawable.btn_type_adult_o:R.drawable.btn_type_adult_n);
						break;
					case 1:
						fare_type_item_img[i].setImageResource(fareSearchObject.getSelectedFareType() == i?R.drawable.btn_type_student_o:R.drawable.btn_type_student_n);
						break;
					case 2:
						fare_type_item_img[i].setImageResource(fareSearchObject.getSelectedFareType() == i?R.drawable.btn_type_child_o:R.drawable.btn_type_child_n);
						break;
					case 3:
						fare_type_item_img[i].setImageResource(fareSearchObject.getSelectedFareType() == i?R.drawable.btn_type_elderly_o:R.drawable.btn_type_elderly_n);
						break;
					case 4:
						fare_type_item_img[i].setImageResource(fareSearchObject.getSelectedFareType() == i?R.drawable.btn_type_disable_o:R.drawable.btn_type_disable_n);
						break;
					default:
						break;
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Turns the fare type index into the word sent as the "type" query value; any index outside
	 * 0–4 falls back to "adult".
	 */
	public String getSeletedFareType(){
		String result = "adult";
		switch (fareSearchObject.getSelectedFareType()) {
		case 0:
			result = "adult";
			break;
		case 1:
			result = "student";
			break;
		case 2:
			result = "child";
			break;
		case 3:
			result = "elderly";
			break;
		case 4:
			result = "disabilities";
			break;
		}
		return result;
	}
	
	/**
	 * A blank or null name leaves the TextView as it is, so the layout's own text stays until a
	 * station is picked.
	 */
	public void updateFareStationText() {	
		if((fare_station_text_left != null) && (fare_station_text_right != null) ){
			if(fareSearchObject.getSelectedStationFrom() != null && !fareSearchObject.getSelectedStationFrom().equals("")){
				fare_station_text_left.setText(fareSearchObject.getSelectedStationFrom());
			}
			if(fareSearchObject.getSelectedStationTo() != null && !fareSearchObject.getSelectedStationTo().equals("")){
				fare_station_text_right.setText(fareSearchObject.getSelectedStationTo());
			}
		}
	}
	public void updateFareStation() {
		if((fare_station_img_left != null) && (fare_station_img_right != null)){
			// The side being chosen gets its "_o" image and the other side its "_n" image; any
			// value other than 0 counts as the "to" side.
			if(fareSearchObject.getSelectedStataion() == 0){
				fare_station_img_left.setImageResource(R.drawable.btn_s_start_o);
				fare_station_img_right.setImageResource(R.drawable.btn_s_end_n);
			} else {
				fare_station_img_left.setImageResource(R.drawable.btn_s_start_n);
				fare_station_img_right.setImageResource(R.drawable.btn_s_end_o);
			}		
		}
	}
	public void updateBtnGo(){
		if(fare_btn_submit != null){
			// Submit is shown only once both the from and to names are non-empty.
			if((fareSearchObject.getSelectedStationFrom() != null && !fareSearchObject.getSelectedStationFrom().equals("")) &&
					(fareSearchObject.getSelectedStationTo() != null && !fareSearchObject.getSelectedStationTo().equals(""))){
				fare_btn_submit.setVisibility(View.VISIBLE);
			} else {
				fare_btn_submit.setVisibility(View.GONE);
			}
		}
	}
	
	private ExpandableListView.OnChildClickListener btnOnChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			if(mAdapter != null) {
	        	HashMap<String, Object> groupItem = (HashMap<String, Object>)mAdapter.getGroup(groupPosition);
	        	FareStation childItem = (FareStation)mAdapter.getChild(groupPosition, childPosition);
	        	if(groupItem != null && childItem != null){
	        		String station = childItem.getStation();
	        		// A pick while choosing "from" fills the from fields with the station's name,
	        		// ID, line color and saver IDs, then switches to choosing "to", so two picks
	        		// in a row fill both ends. A pick while choosing "to" fills the to fields and
	        		// stays on "to".
	        		if(fareSearchObject.getSelectedStataion() == 0){
	        			if(fare_station_text_left != null){
	        				fare_station_text_left.setText(station);
	        			}
	            		fareSearchObject.setSelectedStationFrom(station);
	            		fareSearchObject.setSelectedStationFromId(childItem.getStationID());
	            		fareSearchObject.setSelectedStationFromColor(groupItem.get("line_color").toString());
	            		fareSearchObject.setSelectedStationFromSaverIdList(childItem.getSaverIDList());
	            		fareSearchObject.setSelectedStataion(1);
	            	} else if(fareSearchObject.getSelectedStataion() == 1){
	            		if(fare_station_text_right != null){
	            			fare_station_text_right.setText(station);
	            		}
	            		fareSearchObject.setSelectedStationTo(station);
	            		fareSearchObject.setSelectedStationToId(childItem.getStationID());
	            		fareSearchObject.setSelectedStationToColor(groupItem.get("line_color").toString());
	            		fareSearchObject.setSelectedStationToSaverIdList(childItem.getSaverIDList());
	            	}
	        		updateFareStation();
	        		updateBtnGo();
	        		// Scrolls the outer view down by the height of the first fare-type button
	        		// after a pick.
	        		if(scrollview != null && fare_type_item != null && fare_type_item.length > 0 && fare_type_item[0] != null){
	        			scrollview.scrollTo(0, fare_type_item[0].getHeight());
	        		}
	        		// Returning true marks the click as handled; false is returned when the
	        		// adapter or the item is missing.
	        		return true;
	        	}
			}	
			return false;
		}
	};
	
	/**
	 * Serves arraylist_filter as groups and the FareStation list under each group's
	 * "station_id_list" as children, so what it shows always follows the last filter run.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		public class ViewGroupHolder {
			public RelativeLayout group_item_rel;
			public RelativeLayout group_item_header;
			public TextView group_item_header_text;
			public RelativeLayout group_item_content;
			public ImageView group_item_img;
			public ImageView group_item_arrow;
			public TextView group_item_text;
		}
		public class ViewChildHolder {
			public RelativeLayout child_item_rel;
			public ImageView child_item_img;
			public TextView child_item_text_main;
			public TextView child_item_text_sub;
		}
	    /**
	     * Reads from arraylist_filter, not the full list, so positions always refer to the
	     * filtered lines.
	     */
	    public Object getGroup(int groupPosition) {
	    	if(arraylist_filter != null){
	    		return arraylist_filter.get(groupPosition);
	    	} else {
	    		return null;
	    	}
	        
	    }

	    public Object getChild(int groupPosition, int childPosition) {
	    	Object child = null;
	    	if(getGroup(groupPosition) != null){
	    		try {
	    			// Any failure in the cast or the index is printed and null is returned, which
	    			// the click handler and getChildView treat as no item.
	    			child = ((ArrayList<Object>) ((HashMap<String, Object>)getGroup(groupPosition)).get("station_id_list")).get(childPosition);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	        return child;
	    }
	    
	    /**
	     * Returns 0 when the group is missing or its station list cannot be read.
	     */
	    public int getChildrenCount(int groupPosition) {
	    	int count = 0;
	    	if(getGroup(groupPosition) != null){
	    		try {
					count = ((ArrayList<Object>) ((HashMap<String, Object>)getGroup(groupPosition)).get("station_id_list")).size();
				} catch (Exception e) {
					e.printStackTrace();
				}	      	
	    	}	    	
	        return count;
	    }	    
	    
	    public int getGroupCount() {
	    	return (arraylist_filter != null) ? arraylist_filter.size(): 0 ;
	    }

	    /**
	     * Positions are used as IDs while hasStableIds reports true.
	     */
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }

	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	
	    @Override
	    public boolean hasStableIds() {
	        return true;
	    }

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewGroupHolder holder;
			// Rows are reused: a new row is inflated and its views cached in a holder tag only
			// when no old row is given.
			if(convertView==null){
				convertView = LayoutInflater.from(MyApplication.getCustomAppContext()).inflate(R.layout.expandablelist_group_item, parent, false);
				
			    holder = new ViewGroupHolder();
			    holder.group_item_rel = (RelativeLayout) convertView.findViewById(R.id.group_item_rel);
			    holder.group_item_header = (RelativeLayout) convertView.findViewById(R.id.group_item_header);
			    holder.group_item_header_text = (TextView) convertView.findViewById(R.id.group_item_header_text);
			    holder.group_item_content = (RelativeLayout) convertView.findViewById(R.id.group_item_content);
			    holder.group_item_img = (ImageView) convertView.findViewById(R.id.group_item_img);
			    holder.group_item_arrow = (ImageView) convertView.findViewById(R.id.group_item_arrow);
			    holder.group_item_text = (TextView) convertView.findViewById(R.id.group_item_text);
			    convertView.setTag(holder);
			} else {
				holder = (ViewGroupHolder)convertView.getTag();
			}
			if(arraylist_filter != null){
				// The header section is always hidden here; the arrow follows the expanded state,
				// the side bar uses the line's "line_color" string via Color.parseColor, and the
				// name uses "line_<language suffix>".
				holder.group_item_header.setVisibility(View.GONE);
		    	holder.group_item_arrow.setBackgroundResource(isExpanded ?  R.drawable.arrow_up: R.drawable.arrow_down);
		    	HashMap<String, Object> groupItem = (HashMap<String, Object>)getGroup(groupPosition);
		    	if(groupItem != null){
		    		holder.group_item_img.setBackgroundColor(Color.parseColor(groupItem.get("line_color").toString()));
			    	holder.group_item_text.setText(groupItem.get("line_" + LanguageUtility.getLanguageSuffix()).toString());
		    	}
		    }			
	    	// The background is set on every call so a reused row does not keep another position's
	    	// color.
	    	int bgColor = getGroupBackgroundColor(groupPosition);
	    	convertView.setBackgroundColor(bgColor);			
	        return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			ViewChildHolder holder;
			if(convertView==null){
				convertView = LayoutInflater.from(MyApplication.getCustomAppContext()).inflate(R.layout.expandablelist_child_item, parent, false);
				
				holder = new ViewChildHolder();
			    holder.child_item_rel = (RelativeLayout) convertView.findViewById(R.id.child_item_rel);
			    holder.child_item_img = (ImageView) convertView.findViewById(R.id.child_item_img);
			    holder.child_item_text_main = (TextView) convertView.findViewById(R.id.child_item_text_main);
			    holder.child_item_text_sub = (TextView) convertView.findViewById(R.id.child_item_text_sub);
			    convertView.setTag(holder);
			} else {
				holder = (ViewChildHolder)convertView.getTag();
			}
			if(arraylist_filter != null){
				HashMap<String, Object> groupItem = (HashMap<String, Object>)getGroup(groupPosition);
		    	FareStation childItem = (FareStation)getChild(groupPosition, childPosition);
		    	if(childItem != null){
		    		// The icon is reset to icon_s1 first because the row may be reused from the
		    		// last station of a group, which gets icon_s2.
		    		holder.child_item_img.setImageResource(R.drawable.icon_s1);
		    		if(childPosition == getChildrenCount(groupPosition) - 1) {
		    			holder.child_item_img.setImageResource(R.drawable.icon_s2);
		    		}
		    		holder.child_item_img.setBackgroundColor(Color.parseColor(groupItem.get("line_color").toString()));
		    		holder.child_item_text_main.setText(childItem.getStation());
		    	}
		    }
	    	// Recomputed on every call for the same reason as the group rows.
	    	int bgColor = getChildBackgroundColor(groupPosition, childPosition);
	    	convertView.setBackgroundColor(bgColor);				
	        return convertView;
		}

		/**
		 * Alternates by group index: even groups use group_item_even and odd ones group_item_odd;
		 * if the lookup or parse throws, the row stays white.
		 */
		public int getGroupBackgroundColor(int groupPosition) {
	    	int bgColor = Color.WHITE;
	    	try {
	    		if (groupPosition % 2 == 0){
		    		bgColor = Color.parseColor(getResources().getString(R.color.group_item_even));
		    	} else {
		    		bgColor = Color.parseColor(getResources().getString(R.color.group_item_odd));
		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return bgColor;	    
		}
		
		/**
		 * Depends on both indexes: even groups use the child_item2 pair and odd groups the
		 * child_item1 pair, each chosen by child parity. For example group 1, child 2 gets
		 * child_item1_even; a failed lookup leaves white.
		 */
		public int getChildBackgroundColor(int groupPosition, int childPosition) {
	    	int bgColor = Color.WHITE;
	    	try {		    	
	    		if (groupPosition % 2 == 0){
		    		bgColor = (childPosition % 2 == 0)?Color.parseColor(getResources().getString(R.color.child_item2_even)):Color.parseColor(getResources().getString(R.color.child_item2_odd));
		    	} else {
		    		bgColor = (childPosition % 2 == 0)?Color.parseColor(getResources().getString(R.color.child_item1_even)):Color.parseColor(getResources().getString(R.color.child_item1_odd));
		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}	    	
	    	return bgColor;	    
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;		
		}
	    
	}	
	
	@Override
	public void do_in_background(){
		// The query carries the from and to station IDs, the fare type word from
		// getSeletedFareType, the language suffix, the fixed platform value "android" and the
		// Android release string.
		String targetURL = GlobalURL.URL_FARES + "?" + 
				"from=" + fareSearchObject.getSelectedStationFromId() + "&" +
				"to=" + fareSearchObject.getSelectedStationToId() + "&" +
				"type=" + getSeletedFareType() + "&" + 
				"lang=" + LanguageUtility.getLanguageSuffix() + "&" +
				"platform=android" + "&" +
				"os=" + Build.VERSION.RELEASE;
		NetworkConnectUtility.connectHttpGet(targetURL, networkConnectInterface);
	}
	
	public NetworkConnectInterface networkConnectInterface = new NetworkConnectInterface() {		
        @Override
        public void checkNetworkStatus(String httpStatus, String responseStr) {
        	// The status is compared as text, so only the exact string "200" counts as success; a
        	// null status goes to examineFail.
        	if((httpStatus != null) && httpStatus.equals("200")){
        		examineSuccess(httpStatus, responseStr);
            } else {
            	examineFail(httpStatus, responseStr);
            }
        }
        @Override
        public void examineSuccess(String httpStatus, String responseStr) {            
            examineJSON(responseStr);
        }        
        @Override
    	public void examineFail(String httpStatus, String responseStr) {            
    		// The server_error alert is shown only when checkHttpStatus returns false for the
    		// status.
    		if(!checkHttpStatus(httpStatus)){
    			AlertBox_Default("server_error");
    		}	
    	}    	
	};
	
	/**
	 * Puts any non-empty reply as-is into a Bundle under "responseStr" and adds FareResultFragment
	 * into fragment_container with it; an empty or null reply, or a failure while presenting,
	 * shows the server_error alert.
	 */
	public void examineJSON(String responseStr) {
		if(responseStr != null && !responseStr.equals("")){
            try {
            	Bundle bundle = new Bundle();
        		bundle.putString("responseStr", responseStr);     		
        		PageControlUtility.presentFragment(getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.FareResultFragment, PageControlUtility.FragmentPresentType.ADD, bundle);
            } catch (Exception e) {
				e.printStackTrace();
				AlertBox_Default("server_error");
			} 
        } else {
        	AlertBox_Default("server_error");
        }
    }
	
  	@Override
    public void onDestroy() {
  		super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
    	// Views are cleared before data so the groups are collapsed while the adapter still has
    	// its lists.
    	clearView();
    	clearData();
    	super.onDestroyView();
    }
}
