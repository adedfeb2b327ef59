/*
 * Shows e-instant entries grouped by line in a searchable expandable list. A child click opens the
 * map fragment focused on that entry. initEInstant parses the saved station-list JSON and the
 * e-instant JSON, then turns each record into an EInstantMarker. It then replaces each line's id
 * list with the matching markers. Each line map is reused as a group row for the adapter. The
 * search box's watcher rebuilds arraylist_filter on every edit, and the adapter reads only that
 * list. The header map button and the child clicks both push EInstantMapFragment with ADD.
 * onDestroyView nulls the view references and the data lists.
 */
package com.dalteria.fragment.eInstant;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import android.widget.TextView;

import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.base.BaseFragment;
import com.dalteria.customview.CustomClearableEditText;
import com.dalteria.utility.general.JSONUtility;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.general.PageControlUtility;
import com.dalteria.utility.manager.DataControlManger;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class EInstantListFragment extends BaseFragment {
	
	private ImageView einstant_search_img;
	private CustomClearableEditText einstant_search_edittext;
	private ExpandableListView listview;
	private MyExpandableListAdapter mAdapter;
	
	/**
	 * Lines parsed from the saved station list. After initEInstant, each map's "einstant_id_list"
	 * holds EInstantMarker objects instead of ids. This key, "line_color" and "line_<language
	 * suffix>" are the keys the adapter reads.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_stationlist;
	private ArrayList<HashMap<String, Object>> arraylist_einstant;
	/**
	 * One marker per e-instant record that was built without an exception, in JSON order.
	 */
	private ArrayList<EInstantMarker> mMarkersArray;
	/**
	 * The adapter's only data source. It holds either a shallow copy of arraylist_stationlist or
	 * the search result, so its size is the group count.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_filter;
    
	public static EInstantListFragment newInstance() { 
    	EInstantListFragment f = new EInstantListFragment();
        return f;
    }
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	View v = inflater.inflate(R.layout.fragment_einstant_list, container, false);
    	initData();
    	initView(v);
    	
    	try {
			adView = (AdView)v.findViewById(R.id.adView);
			if(adView != null) {
				// The integer resource goes straight to setVisibility, so it must hold one of the
				// View visibility constants.
				adView.setVisibility(getResources().getInteger(R.integer.ads_visibility));
			    AdRequest adRequest = new AdRequest.Builder().build();
			    adView.loadAd(adRequest);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
        return v;
    }
    
    public void initView(View v) {
    	// The map button lives on the parent's header. If the parent is not a
    	// BaseContainerFragment, the cast throws, the exception is printed, and the button stays
    	// unset.
    	try {
    		((BaseContainerFragment)getParentFragment()).setHeaderBtnRight(R.drawable.btn_header_map, getResources().getColor(R.color.color_elnstant), headerBtnRightMap_onClickListener);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	einstant_search_img = (ImageView)v.findViewById(R.id.einstant_search_img);
    	einstant_search_img.setAlpha(80);
    	einstant_search_edittext = (CustomClearableEditText)v.findViewById(R.id.einstant_search_edittext);
    	// Added only here, so updateAfterFilter can rely on einstant_search_edittext being
    	// non-null while the watcher is attached.
    	einstant_search_edittext.addTextChangedListener(filterTextWatcher);
    	
    	listview = (ExpandableListView)v.findViewById(R.id.einstant_list_expandlist);
    	
    	mAdapter = new MyExpandableListAdapter();
    	listview.setGroupIndicator(null);
        listview.setAdapter(mAdapter);
        listview.setOnChildClickListener(btnOnChildClickListener);
    }
    
    /**
     * Nulling these makes the click listener and updateAfterFilter skip their work after the view
     * is destroyed, since both check mAdapter first.
     */
    public void clearView() {
    	einstant_search_img = null;
    	einstant_search_edittext = null;
    	listview = null;
    	mAdapter = null;
    }
    
    public void initData() {
    	initEInstant();
    }
    
    public void clearData() {
    	clearEInstant();
    }

    private View.OnClickListener headerBtnRightMap_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PageControlUtility.presentFragment(getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.EInstantMapFragment, PageControlUtility.FragmentPresentType.ADD, null);
		}
	};

	/**
	 * Opens the map centred on the clicked entry. The bundle hides the map's right header button,
	 * marks a selected location, and passes the entry's id and coordinates. It returns true so the
	 * click counts as handled, and false when the adapter is gone or the child is null.
	 */
	private ExpandableListView.OnChildClickListener btnOnChildClickListener = new ExpandableListView.OnChildClickListener(){

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			if(mAdapter != null) {
				EInstantMarker childItem = (EInstantMarker) mAdapter.getChild(groupPosition, childPosition);
				if(childItem != null) {
					Bundle bundle=new Bundle();
					bundle.putBoolean("hvHeaderRightBtn", false);
					bundle.putBoolean("hvSelectedLocation", true);
					bundle.putString("einstant_id", childItem.getEInstantID());
					bundle.putDouble("latitude", childItem.getLatitude());
					bundle.putDouble("longitude", childItem.getLongitude());
						
					PageControlUtility.presentFragment(getFragemt(), R.id.fragment_container, PageControlManger.FragmentID.EInstantMapFragment, PageControlUtility.FragmentPresentType.ADD, bundle);
					return true; 
				}
			} 
			return false;
		}
		
	};
    
    /**
     * Empties each list and then drops the reference, so a later initEInstant starts from fresh
     * lists.
     */
    public void clearEInstant() {
    	if(arraylist_stationlist != null) {
    		arraylist_stationlist.clear();
    	}
    	if(arraylist_einstant != null) {
    		arraylist_einstant.clear();
    	}
    	if(mMarkersArray != null) {
    		mMarkersArray.clear();
    	}
    	if(arraylist_filter != null) {
    		arraylist_filter.clear();
    	}
    	arraylist_stationlist = null;
    	arraylist_einstant = null;
    	mMarkersArray = null;
    	arraylist_filter = null;
    }
    
	/**
	 * Both parse steps sit in their own try blocks. If the station-list JSON fails,
	 * arraylist_stationlist stays the empty list made above, and the matching step below is
	 * skipped.
	 */
	public void initEInstant() {
		clearEInstant();
		arraylist_stationlist = new ArrayList<HashMap<String, Object>>();
		arraylist_einstant = new ArrayList<HashMap<String, Object>>();
		mMarkersArray = new ArrayList<EInstantMarker>();
		arraylist_filter = new ArrayList<HashMap<String, Object>>();
		
		try {
			String data_stationlist = DataControlManger.getSavedData_StationList();
    		arraylist_stationlist = (ArrayList<HashMap<String, Object>>) JSONUtility.getExaminedArrayListOrHashMapFromJSON(new JSONArray(data_stationlist));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			String data_einstant = DataControlManger.getSavedData_EInstant();
			arraylist_einstant = (ArrayList<HashMap<String, Object>>) JSONUtility.getExaminedArrayListOrHashMapFromJSON(new JSONArray(data_einstant));
			// Each record has its own try, so one bad record skips only its marker. Missing keys
			// become "". Title, station, details and remark use the current language suffix, while
			// the three station_en/tc/sc values are kept for search.
			for(HashMap<String, Object> hashMap : arraylist_einstant) {
				try {
					mMarkersArray.add(new EInstantMarker(
							hashMap.get("einstant_id") == null ? "" : hashMap.get("einstant_id").toString(), 
							hashMap.get("title_" + LanguageUtility.getLanguageSuffix()) == null ? "" : hashMap.get("title_" + LanguageUtility.getLanguageSuffix()).toString(), 
							R.drawable.mappin_e, 
							hashMap.get("station_" + LanguageUtility.getLanguageSuffix()) == null ? "" : hashMap.get("station_" + LanguageUtility.getLanguageSuffix()).toString(),
							hashMap.get("station_en") == null ? "" : hashMap.get("station_en").toString(),
							hashMap.get("station_tc") == null ? "" : hashMap.get("station_tc").toString(),
							hashMap.get("station_sc") == null ? "" : hashMap.get("station_sc").toString(),
							hashMap.get("details_" + LanguageUtility.getLanguageSuffix()) == null ? "" : hashMap.get("details_" + LanguageUtility.getLanguageSuffix()).toString(),
							hashMap.get("remark_" + LanguageUtility.getLanguageSuffix()) == null ? "" : hashMap.get("remark_" + LanguageUtility.getLanguageSuffix()).toString(),
							hashMap.get("lat") == null ? "" : hashMap.get("lat").toString(),
							hashMap.get("long") == null ? "" : hashMap.get("long").toString())
					);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Replace each line's list of ids with the matching markers
		try {
			// This runs only when both lists are non-empty. Otherwise arraylist_filter stays the
			// empty list made above, and the adapter shows no groups.
			if(arraylist_stationlist != null && arraylist_einstant != null && arraylist_stationlist.size() > 0 && arraylist_einstant.size() > 0) {
				for(int i = 0; i < arraylist_stationlist.size(); i++) {
					HashMap<String, Object> lineObj = arraylist_stationlist.get(i);
					if(lineObj != null) {
						ArrayList<Object> einstant_id_list = (ArrayList<Object>) lineObj.get("einstant_id_list");
						ArrayList<EInstantMarker> einstant_id_list_markers = new ArrayList<EInstantMarker>();
						if(einstant_id_list != null && einstant_id_list.size() > 0) {
							// For each id, every marker is scanned, and each marker with an equal
							// id is appended. An id with no marker is dropped, and a repeated id
							// adds its marker twice. For example, ids ["3","7"] against markers 3,
							// 5 and 7 give [marker 3, marker 7].
							for(int j = 0; j < einstant_id_list.size(); j++) {
								String id = einstant_id_list.get(j).toString();
								if(mMarkersArray != null && mMarkersArray.size() > 0) {
									for(int k = 0; k < mMarkersArray.size(); k++) {
										try {
											if(id.equals(mMarkersArray.get(k).getEInstantID())) {
												einstant_id_list_markers.add(mMarkersArray.get(k));
											}
										} catch(Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						// A line with no ids still gets an empty marker list, so it shows as a
						// group with no children.
						lineObj.put("einstant_id_list", einstant_id_list_markers);
						arraylist_stationlist.set(i, lineObj);
					}
				}
				// ArrayList.clone is shallow: the filter list is separate, but it shares the same
				// line maps with arraylist_stationlist.
				arraylist_filter = (ArrayList<HashMap<String, Object>>) arraylist_stationlist.clone();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Rebuilds arraylist_filter from the search text. It must run after initView, because it reads
	 * einstant_search_edittext directly.
	 */
	@SuppressLint("DefaultLocale")
	public void updateAfterFilter() {
		// The text is lower-cased, and so is each station name below, so matching ignores case.
		// For example, "cen" matches a station_en of "Central".
		String constraint = einstant_search_edittext.getText().toString().toLowerCase();
		if(constraint != null && constraint.toString().length() > 0) {
			arraylist_filter = new ArrayList<HashMap<String,Object>>();
	    	if(arraylist_stationlist != null) {
	    		for(int i = 0; i < arraylist_stationlist.size(); i++) {
	    			HashMap<String, Object> lineObj = arraylist_stationlist.get(i);
	    			// The line map is cloned so that putting the filtered markers into the copy
	    			// leaves the full list in arraylist_stationlist unchanged for the next search.
	    			HashMap<String, Object> lineObjFilter = (HashMap<String, Object>) lineObj.clone();
	    			if(lineObj != null) {
	    				ArrayList<EInstantMarker> einstant_markers_list = (ArrayList<EInstantMarker>) lineObj.get("einstant_id_list");
	    				ArrayList<EInstantMarker> einstant_markers_list_filter = new ArrayList<EInstantMarker>();
	    				if(einstant_markers_list != null) {
	    					for(int j = 0; j < einstant_markers_list.size(); j++) {
	    						EInstantMarker marker = einstant_markers_list.get(j);
	    						// Only the three station-name fields are searched, not the title,
	    						// details or remark. A marker is kept if any one of the names
	    						// contains the text.
	    						if(		marker.getStationEN().toLowerCase().contains(constraint) 
	    								|| marker.getStationTC().toLowerCase().contains(constraint) 
	    								|| marker.getStationSC().toLowerCase().contains(constraint)) 
	    						{
	    							einstant_markers_list_filter.add(marker);
	    						}
	    					}
	    				}
	    				// Lines with no matching marker are left out entirely, so the group
	    				// positions shift with each search.
	    				if(einstant_markers_list_filter != null && einstant_markers_list_filter.size() > 0) {
	    					lineObjFilter.put("einstant_id_list", einstant_markers_list_filter);
	    					arraylist_filter.add(lineObjFilter);
	    				}
	    			}
	    		}
	    	}
	    	if(mAdapter != null) {
    			mAdapter.notifyDataSetChanged();
    			if(listview != null) {
    				// After a search, the list returns to the top and every remaining group is
    				// expanded, so the matches are visible without tapping.
    				listview.smoothScrollToPosition(0);
    				int count = mAdapter.getGroupCount();
    				for (int i = 0; i < count; i++) {
    					listview.expandGroup(i);
    				}
    			}
	    	}
		} else {
			// Clearing the search restores a shallow copy of all lines and collapses every group.
			arraylist_filter = (ArrayList<HashMap<String,Object>>) arraylist_stationlist.clone();
	    	if(mAdapter != null) {
	    		mAdapter.notifyDataSetChanged();
    			if(listview != null) {
    				int count = mAdapter.getGroupCount();
    				for (int i = 0; i < count; i++) {
    					listview.collapseGroup(i);
    				}
    			}
	    	}
		}
    }
	
	private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        	updateAfterFilter();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

    };   
	
	public void onDestroy() {
        super.onDestroy();
    }
    
    public void onDestroyView() {
    	clearView();
    	clearData();
        super.onDestroyView();
    }
    
    /**
     * Groups are the line maps in arraylist_filter, and children are the markers in each map's
     * "einstant_id_list". Group and child ids are simply their positions.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    						
		/**
		 * Any failure here is printed and yields null, such as a missing key or an out-of-range
		 * position. getChildView and the click listener both handle a null child.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			
			Object o = null;
			if(getGroup(groupPosition) != null) {
				try {
					o =  ((ArrayList<EInstantMarker>)((HashMap<String, Object>) getGroup(groupPosition)).get("einstant_id_list")).get(childPosition);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			return o;
		}

		/**
		 * If the group has no "einstant_id_list", the exception is printed and the count is 0.
		 */
		public int getChildrenCount(int groupPosition) {
			
			int size = 0;
			if(getGroup(groupPosition) != null) {
				try {
					size =  ((ArrayList<EInstantMarker>)((HashMap<String, Object>) getGroup(groupPosition)).get("einstant_id_list")).size();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			return size;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public class ViewChildHolder {
    		
    		public RelativeLayout child_item_rel;
    		public ImageView child_item_img;
    		public TextView child_item_text_main;
    		public TextView child_item_text_sub;
    	}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        	
        	ViewChildHolder holder;
        	// Views are inflated once, and their subviews are cached in a holder stored as the
        	// tag. Recycled rows reuse the holder instead of calling findViewById again.
        	if(convertView == null) {
        		
        		convertView = LayoutInflater.from(MyApplication.getCustomAppContext()).inflate(R.layout.expandablelist_child_item, parent, false);
        		holder = new ViewChildHolder();
        		holder.child_item_rel = (RelativeLayout)convertView.findViewById(R.id.child_item_rel);
        		holder.child_item_img = (ImageView)convertView.findViewById(R.id.child_item_img);
        		holder.child_item_text_main = (TextView)convertView.findViewById(R.id.child_item_text_main);
        		holder.child_item_text_sub = (TextView)convertView.findViewById(R.id.child_item_text_sub);
        		
        		convertView.setTag(holder);
        	} else {
        		holder = (ViewChildHolder) convertView.getTag();
        	}
        	
        	if(arraylist_filter != null) {
        		
				HashMap<String, Object> groupItem = (HashMap<String, Object>) getGroup(groupPosition);
				EInstantMarker childItem = (EInstantMarker)getChild(groupPosition, childPosition);
				if(childItem != null) {
					
					holder.child_item_img.setImageResource(R.drawable.icon_s3);
					// The line colour must be a string Color.parseColor accepts, such as
					// "#RRGGBB". An exception from that call is not caught in this method.
					holder.child_item_img.setBackgroundColor(Color.parseColor(groupItem.get("line_color").toString()));
					holder.child_item_text_main.setText(childItem.getStation());
					// Both branches set the visibility, because a recycled row may still carry the
					// state of the entry it last showed.
					if(childItem.getDetails() != null && !childItem.getDetails().equals("")) {
						holder.child_item_text_sub.setText(childItem.getDetails());
						holder.child_item_text_sub.setVisibility(View.VISIBLE);
					} else {
						holder.child_item_text_sub.setVisibility(View.GONE);
					}
					
				}
        	}
        	convertView.setBackgroundColor(getChildBackgroundColor(groupPosition, childPosition));
        	return convertView;
        }

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

		public Object getGroup(int groupPosition) {
			return arraylist_filter != null ? arraylist_filter.get(groupPosition) : null;
		}

		public int getGroupCount() {
			return arraylist_filter != null ? arraylist_filter.size() : 0;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public class ViewGroupHolder {
    		
    		public RelativeLayout group_item_rel;
    		public RelativeLayout group_item_header;
    		public TextView group_item_header_text;
    		public RelativeLayout group_item_content;
    		public ImageView group_item_img;
    		public ImageView group_item_arrow;
    		public TextView group_item_text;
    	}
    	
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	
        	ViewGroupHolder holder;
        	if(convertView == null) {
        		
        		convertView = LayoutInflater.from(MyApplication.getCustomAppContext()).inflate(R.layout.expandablelist_group_item, parent, false);
        		holder = new ViewGroupHolder();
        		holder.group_item_rel = (RelativeLayout)convertView.findViewById(R.id.group_item_rel);
        		holder.group_item_header = (RelativeLayout)convertView.findViewById(R.id.group_item_header);
        		holder.group_item_header_text = (TextView)convertView.findViewById(R.id.group_item_header_text);
        		holder.group_item_content = (RelativeLayout)convertView.findViewById(R.id.group_item_content);
        		holder.group_item_img = (ImageView)convertView.findViewById(R.id.group_item_img);
        		holder.group_item_arrow = (ImageView)convertView.findViewById(R.id.group_item_arrow);
        		holder.group_item_text = (TextView)convertView.findViewById(R.id.group_item_text);
        		
        		convertView.setTag(holder);
        	} else {
        		holder = (ViewGroupHolder) convertView.getTag();
        	}
        	
        	if(arraylist_filter != null) {
        		// The group header section is hidden for every row, and the arrow points up while
        		// the group is expanded.
        		holder.group_item_header.setVisibility(View.GONE);
        		holder.group_item_arrow.setBackgroundResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
        		HashMap<String, Object> groupItem = (HashMap<String, Object>) getGroup(groupPosition);
        		if(groupItem != null) {
        			holder.group_item_img.setBackgroundColor(Color.parseColor(groupItem.get("line_color").toString()));
        			holder.group_item_text.setText(groupItem.get("line_" + LanguageUtility.getLanguageSuffix()).toString());
        		}
        	}
        	convertView.setBackgroundColor(getGroupBackgroundColor(groupPosition));
        	return convertView;
        }
        
        /**
         * Rows are striped by group and child parity. Even groups use the child_item2 pair and odd
         * groups use child_item1, each alternating even/odd by child. For example, group 0, child
         * 1 gets child_item2_odd. If the colour string fails to parse, the result stays -1, which
         * as an ARGB int is opaque white.
         */
        public int getChildBackgroundColor(int groupPosition, int childPosition) {
        	int color = -1;
        	try {
    			color = groupPosition % 2 == 0 ? (childPosition % 2 == 0 ? 
    					Color.parseColor(getResources().getString(R.color.child_item2_even)) 
    					: 
    					Color.parseColor(getResources().getString(R.color.child_item2_odd))) 
    				: 
    				(childPosition % 2 == 0 ?
    					Color.parseColor(getResources().getString(R.color.child_item1_even))
    					: 
    					Color.parseColor(getResources().getString(R.color.child_item1_odd)));
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
        	return color;
        }
        
        /**
         * Group rows alternate between group_item_even and group_item_odd, so group 0 gets
         * group_item_even. On a parse failure, the same -1 fallback applies.
         */
        public int getGroupBackgroundColor(int groupPosition) {
        	int color = -1;
        	try {
    			color = groupPosition % 2 == 0 ? 
    					Color.parseColor(getResources().getString(R.color.group_item_even)) 
    					: 
    					Color.parseColor(getResources().getString(R.color.group_item_odd));
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
        	return color;
        }
    }
}
