/*
 * Shows savers grouped by station in an expandable list, with a search box and a header button
 * that opens the saver map. initSaver reads three saved JSON arrays: lines with their station IDs,
 * stations with saver IDs, and savers. It turns each saver into a SaverMarker and replaces each
 * station's saver_id_list with the matching markers. It then copies line colour and line names
 * into a cloned station map for every line that lists the station, which builds
 * arraylist_filter_origin. arraylist_filter is the subset the adapter shows, and updateAfterFilter
 * rebuilds it from the origin whenever the search text changes.
 */
package com.dalteria.fragment.saver;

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
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;

public class SaverListFragment extends BaseFragment {
	public static SaverListFragment newInstance() {
		SaverListFragment f = new SaverListFragment();
		return f;
	}

	/**
	 * The list and adapter are created in initView and set to null in clearView, so code outside
	 * the view lifecycle checks them for null.
	 */
	private ExpandableListView listview;
	private MyExpandableListAdapter mAdapter;
	private ImageView saver_search_img;
	private CustomClearableEditText saver_search_edittext;

	/**
	 * Each line entry carries line_color, line_en/tc/sc and saver_station_id_list, the station IDs
	 * that belong to the line.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_stationlist;
	/**
	 * Stations as loaded; after initSaver each station's saver_id_list holds SaverMarker objects
	 * instead of raw IDs, as long as at least one marker was built.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_station;
	private ArrayList<HashMap<String, Object>> arraylist_saver;
	/**
	 * One marker per saver entry that built without an exception, in the saver array's order.
	 */
	private ArrayList<SaverMarker> mMarkersArray;

	/**
	 * One cloned station map per (line, station) match, in line order and then in the line's
	 * station-ID order, so all stations of one line sit next to each other.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_filter_origin;
	/**
	 * What the adapter shows; either a shallow copy of the origin or the stations that match the
	 * search text.
	 */
	private ArrayList<HashMap<String, Object>> arraylist_filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_saver_list, container,
				false);

		// Data is built before initView attaches the adapter, so the first layout pass already has
		// groups to show.
		initData();
		initView(v);

		try {
			// Ad setup is wrapped in a try so a missing or failing ad view never stops the
			// fragment's view from being returned.
			adView = (AdView) v.findViewById(R.id.adView);
			if (adView != null) {
				// Visibility comes from an integer resource, so ads can be turned off through
				// resources alone.
				adView.setVisibility(getResources().getInteger(
						R.integer.ads_visibility));
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	public void initView(View v) {
		try {
			// Works only when the parent is a BaseContainerFragment; any other parent throws a
			// ClassCastException, which is caught, and the right header button is then simply not
			// set.
			BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
			parentFragment.setHeaderBtnRight(R.drawable.btn_header_map,
					getResources().getColor(R.color.color_saver),
					headerBtnRightMap_onClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		saver_search_img = (ImageView) v.findViewById(R.id.saver_search_img);
		// ImageView.setAlpha(int) takes 0–255, so 80 draws the search icon at about 31% opacity.
		saver_search_img.setAlpha(80);
		saver_search_edittext = (CustomClearableEditText) v
				.findViewById(R.id.saver_search_edittext);
		// Every edit to the search box reruns updateAfterFilter through this watcher.
		saver_search_edittext.addTextChangedListener(filterTextWatcher);
		listview = (ExpandableListView) v
				.findViewById(R.id.saver_list_expandlist);
		mAdapter = new MyExpandableListAdapter();
		// Removes the platform's expand indicator; getGroupView draws its own up/down arrow
		// instead.
		listview.setGroupIndicator(null);
		listview.setAdapter(mAdapter);
		listview.setOnChildClickListener(btnOnChildClickListener);
	}

	/**
	 * Drops the view references so the fragment does not hold destroyed views; the adapter
	 * callbacks then see a null mAdapter.
	 */
	public void clearView() {
		saver_search_img = null;
		saver_search_edittext = null;

		listview = null;
		mAdapter = null;
	}

	public void initData() {
		initSaver();
	}

	public void clearData() {
		clearSaver();
	}

	/**
	 * Empties each list before nulling it; the adapter reports zero groups while arraylist_filter
	 * is null. Emptying mMarkersArray leaves alone the per-station marker lists, which are
	 * separate lists.
	 */
	public void clearSaver() {
		if (arraylist_stationlist != null) {
			arraylist_stationlist.clear();
		}
		if (arraylist_station != null) {
			arraylist_station.clear();
		}
		if (arraylist_saver != null) {
			arraylist_saver.clear();
		}
		if (mMarkersArray != null) {
			mMarkersArray.clear();
		}
		if (arraylist_filter_origin != null) {
			arraylist_filter_origin.clear();
		}
		if (arraylist_filter != null) {
			arraylist_filter.clear();
		}
		arraylist_stationlist = null;
		arraylist_station = null;
		arraylist_saver = null;
		mMarkersArray = null;
		arraylist_filter_origin = null;
		arraylist_filter = null;
	}

	/**
	 * Rebuilds every list from saved data. Each stage has its own try, so a stage that fails
	 * leaves its list as the empty one allocated below, and later stages go on with whatever was
	 * loaded.
	 */
	public void initSaver() {
		clearSaver();

		arraylist_stationlist = new ArrayList<HashMap<String, Object>>();
		arraylist_station = new ArrayList<HashMap<String, Object>>();
		arraylist_saver = new ArrayList<HashMap<String, Object>>();
		mMarkersArray = new ArrayList<SaverMarker>();
		arraylist_filter_origin = new ArrayList<HashMap<String, Object>>();
		arraylist_filter = new ArrayList<HashMap<String, Object>>();

		try {
			// A parse failure here leaves the line list empty, and the join below then produces no
			// groups.
			String data_stationlist = DataControlManger
					.getSavedData_StationList();
			arraylist_stationlist = (ArrayList<HashMap<String, Object>>) JSONUtility
					.getExaminedArrayListOrHashMapFromJSON(new JSONArray(
							data_stationlist));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String data_station = DataControlManger
					.getSavedData_Station();
			arraylist_station = (ArrayList<HashMap<String, Object>>) JSONUtility
					.getExaminedArrayListOrHashMapFromJSON(new JSONArray(
							data_station));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String data_saver = DataControlManger.getSavedData_Saver();
			arraylist_saver = (ArrayList<HashMap<String, Object>>) JSONUtility
					.getExaminedArrayListOrHashMapFromJSON(new JSONArray(
							data_saver));

			// Missing keys become empty strings. Localized fields are read with the current
			// language suffix, for example "title_" + suffix, beside the fixed en/tc/sc variants.
			// The price string is read twice: once to choose the map pin and once as the stored
			// price.
			for (HashMap<String, Object> hmData : arraylist_saver) {
				// The per-entry try skips only the saver that failed and keeps the others.
				try {
					mMarkersArray
							.add(new SaverMarker(
									hmData.get("saver_id") == null ? ""
											: hmData.get("saver_id").toString(),
									hmData.get("title_"
											+ LanguageUtility
													.getLanguageSuffix()) == null ? ""
											: hmData.get(
													"title_"
															+ LanguageUtility
																	.getLanguageSuffix())
													.toString(),
									getMarkerIcon(hmData.get("price") == null ? ""
											: hmData.get("price").toString()),
									hmData.get("saver_name_"
											+ LanguageUtility
													.getLanguageSuffix()) == null ? ""
											: hmData.get(
													"saver_name_"
															+ LanguageUtility
																	.getLanguageSuffix())
													.toString(),
									hmData.get("saver_name_en") == null ? ""
											: hmData.get("saver_name_en")
													.toString(),
									hmData.get("saver_name_tc") == null ? ""
											: hmData.get("saver_name_tc")
													.toString(),
									hmData.get("saver_name_sc") == null ? ""
											: hmData.get("saver_name_sc")
													.toString(),
									hmData.get("saver_details_"
											+ LanguageUtility
													.getLanguageSuffix()) == null ? ""
											: hmData.get(
													"saver_details_"
															+ LanguageUtility
																	.getLanguageSuffix())
													.toString(),
									hmData.get("saver_details_en") == null ? ""
											: hmData.get("saver_details_en")
													.toString(),
									hmData.get("saver_details_tc") == null ? ""
											: hmData.get("saver_details_tc")
													.toString(),
									hmData.get("saver_details_sc") == null ? ""
											: hmData.get("saver_details_sc")
													.toString(),
									hmData.get("stations_"
											+ LanguageUtility
													.getLanguageSuffix()) == null ? ""
											: hmData.get(
													"stations_"
															+ LanguageUtility
																	.getLanguageSuffix())
													.toString(),
									hmData.get("price") == null ? "" : hmData
											.get("price").toString(), hmData
											.get("remark_"
													+ LanguageUtility
															.getLanguageSuffix()) == null ? ""
											: hmData.get(
													"remark_"
															+ LanguageUtility
																	.getLanguageSuffix())
													.toString(), hmData
											.get("lat") == null ? "" : hmData
											.get("lat").toString(), hmData
											.get("long") == null ? "" : hmData
											.get("long").toString()));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// With no stations or no markers, this step is skipped and stations keep their raw
			// saver_id_list values.
			if (arraylist_station != null && arraylist_station.size() > 0) {
				if (mMarkersArray != null && mMarkersArray.size() > 0) {

					for (int i = 0; i < arraylist_station.size(); i++) {
						HashMap<String, Object> hmStation = arraylist_station
								.get(i);

						if (hmStation != null) {

							// saver ids come either as a comma-separated string or as a list
							Object obj_saver_id_list = hmStation
									.get("saver_id_list");

							ArrayList<Object> alSaverID = new ArrayList<Object>();

							// A string "3,7" becomes ["3","7"]. Parts are not trimmed, so a space
							// after a comma stays part of the ID and that ID will not match a
							// marker.
							if (obj_saver_id_list instanceof String) {
								String sSaverIDList = (String) obj_saver_id_list;
								alSaverID.addAll(Arrays.asList(sSaverIDList.split(",")));
							} else {
								alSaverID = (ArrayList<Object>) hmStation
										.get("saver_id_list");
							}

							ArrayList<SaverMarker> saver_id_list_markers = new ArrayList<SaverMarker>();
							if (alSaverID != null && alSaverID.size() > 0) {
								for (int k = 0; k < alSaverID.size(); k++) {
									// IDs are compared as text, so numeric IDs from JSON match
									// markers whose saver ID has the same digits.
									String sID = alSaverID.get(k).toString();
									if (mMarkersArray != null
											&& mMarkersArray.size() > 0) {
										for (int m = 0; m < mMarkersArray
												.size(); m++) {
											try {
												// Every marker with this ID is added, so duplicate
												// saver IDs show as duplicate children, in the order
												// the station lists its IDs.
												if (sID.equals(mMarkersArray
														.get(m).getSaverID())) {
													saver_id_list_markers
															.add(mMarkersArray
																	.get(m));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}

							// From here on the adapter casts this value to ArrayList<SaverMarker>
							// to get children and counts.
							hmStation.put("saver_id_list", saver_id_list_markers);

							arraylist_station.set(i, hmStation);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (arraylist_stationlist != null
					&& arraylist_stationlist.size() > 0) {
				if (arraylist_station != null
						&& arraylist_station.size() > 0
						&& arraylist_filter_origin != null) {
					for (int i = 0; i < arraylist_stationlist.size(); i++) {
						HashMap<String, Object> hmStationlist = arraylist_stationlist
								.get(i);
						if (hmStationlist != null) {
							// The cast assumes a list; a comma-separated string here throws, and
							// the outer catch stops the join for every line after it.
							ArrayList<Object> alStationID = (ArrayList<Object>) hmStationlist
									.get("saver_station_id_list");
							if (alStationID != null && alStationID.size() > 0) {
								for (int k = 0; k < alStationID.size(); k++) {
									// equals against the stored object matches only when
									// station_id is a String with the same text; a number parsed
									// from JSON never matches.
									String sID = alStationID.get(k).toString();
									if (arraylist_station != null
											&& arraylist_station.size() > 0) {
										for (int m = 0; m < arraylist_station
												.size(); m++) {
											try {
												HashMap<String, Object> hmStation = (HashMap<String, Object>) arraylist_station
														.get(m).clone();
												if (hmStation != null) {
													if (sID.equals(hmStation
															.get("station_id"))) {
														hmStation.put(
																"line_color",
																hmStationlist
																		.get("line_color") == null ? ""
																		: hmStationlist
																				.get("line_color")
																				.toString());
														hmStation
																.put("line_en",
																		hmStationlist
																				.get("line_en") == null ? ""
																				: hmStationlist
																						.get("line_en")
																						.toString());
														hmStation
																.put("line_tc",
																		hmStationlist
																				.get("line_tc") == null ? ""
																				: hmStationlist
																						.get("line_tc")
																						.toString());
														hmStation
																.put("line_sc",
																		hmStationlist
																				.get("line_sc") == null ? ""
																				: hmStationlist
																						.get("line_sc")
																						.toString());
														arraylist_filter_origin
																.add(hmStation);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}

					// Starts unfiltered: the shown list is a shallow copy holding the same station
					// maps as the origin.
					arraylist_filter = (ArrayList<HashMap<String, Object>>) arraylist_filter_origin
							.clone();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener headerBtnRightMap_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the map without a selected saver; compare the bundle the child-click listener
			// sends.
			PageControlUtility.presentFragment(getFragemt(),
					R.id.fragment_container,
					PageControlManger.FragmentID.SaverMapFragment,
					PageControlUtility.FragmentPresentType.ADD, null);
		}
	};

	/**
	 * Spaces are removed and the price is then compared as exact text: " 1.5 " picks mappin_d15,
	 * but "1.50" or "1.0" falls back to mappin_d0. A null price is turned into "" before this is
	 * called.
	 */
	private int getMarkerIcon(final String price) {
		int iMarker = R.drawable.mappin_d0;

		String sPrice = price.replace(" ", "");

		if (sPrice.equals("0.5")) {
			iMarker = R.drawable.mappin_d05;
		} else if (sPrice.equals("1")) {
			iMarker = R.drawable.mappin_d1;
		} else if (sPrice.equals("1.5")) {
			iMarker = R.drawable.mappin_d15;
		} else if (sPrice.equals("2")) {
			iMarker = R.drawable.mappin_d2;
		} else if (sPrice.equals("2.5")) {
			iMarker = R.drawable.mappin_d25;
		} else if (sPrice.equals("3")) {
			iMarker = R.drawable.mappin_d3;
		}
		return iMarker;
	}

	/**
	 * Returns true to consume the click only when a marker exists at that position; otherwise the
	 * list handles the click by default.
	 */
	private ExpandableListView.OnChildClickListener btnOnChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			if (mAdapter != null) {

				SaverMarker sm = ((SaverMarker) mAdapter.getChild(
						groupPosition, childPosition));

				if (sm != null) {
					Bundle b = new Bundle();
					// Tells the map fragment to hide its right header button and focus on this
					// saver's ID and coordinates.
					b.putBoolean("hvHeaderRightBtn", false);
					b.putBoolean("hvSelectedLocation", true);
					b.putString("saver_id", sm.getSaverID());
					b.putDouble("latitude", sm.getLatitude());
					b.putDouble("longitude",
							 sm.getLongitude());
					PageControlUtility.presentFragment(getFragemt(),
							R.id.fragment_container,
							PageControlManger.FragmentID.SaverMapFragment,
							PageControlUtility.FragmentPresentType.ADD, b);
					return true;
				}
			}

			return false;
		}
	};

	/**
	 * Groups are arraylist_filter entries, one per station on a line, and children are the
	 * SaverMarker objects in each group's saver_id_list.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * View lookups are cached once per inflated row and stored as the row's tag, so recycled
		 * rows skip findViewById.
		 */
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

		@Override
		public Object getGroup(int groupPosition) {
			// No bounds check: a position past the list throws. The list only asks for positions
			// below getGroupCount.
			return arraylist_filter != null ? arraylist_filter
					.get(groupPosition) : null;
		}

		@Override
		public int getGroupCount() {
			return arraylist_filter != null ? arraylist_filter.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			ViewGroupHolder holder = null;

			// A row is inflated only when there is none to reuse; a recycled row brings its holder
			// back through getTag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						MyApplication.getCustomAppContext()).inflate(
						R.layout.expandablelist_group_item, parent, false);

				holder = new ViewGroupHolder();
				holder.group_item_rel = (RelativeLayout) convertView
						.findViewById(R.id.group_item_rel);
				holder.group_item_header = (RelativeLayout) convertView
						.findViewById(R.id.group_item_header);
				holder.group_item_header_text = (TextView) convertView
						.findViewById(R.id.group_item_header_text);
				holder.group_item_content = (RelativeLayout) convertView
						.findViewById(R.id.group_item_content);
				holder.group_item_img = (ImageView) convertView
						.findViewById(R.id.group_item_img);
				holder.group_item_arrow = (ImageView) convertView
						.findViewById(R.id.group_item_arrow);
				holder.group_item_text = (TextView) convertView
						.findViewById(R.id.group_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewGroupHolder) convertView.getTag();
			}

			if (arraylist_filter != null) {
				HashMap<String, Object> hm = (HashMap<String, Object>) getGroup(groupPosition);

				// show the line header only where the line changes
				if (groupPosition == 0
						|| (groupPosition > 0 && hm.get("line_color") != arraylist_filter
								.get(groupPosition - 1).get("line_color"))) {

					// Color.parseColor needs a colour string such as "#RRGGBB" in line_color, or
					// it throws IllegalArgumentException.
					holder.group_item_header.setVisibility(View.VISIBLE);
					holder.group_item_header.setBackgroundColor(Color
							.parseColor(hm.get("line_color").toString()));
					holder.group_item_header_text.setText(hm.get(
							"line_" + LanguageUtility.getLanguageSuffix())
							.toString());
				} else {
					holder.group_item_header.setVisibility(View.GONE);
				}

				// The arrow shows the expand state passed in by the list, so it follows
				// expandGroup and collapseGroup calls.
				holder.group_item_arrow
						.setBackgroundResource(isExpanded ? R.drawable.arrow_up
								: R.drawable.arrow_down);
				holder.group_item_img.setImageResource(R.drawable.icon_s3);
				holder.group_item_img.setBackgroundColor(Color.parseColor(hm
						.get("line_color").toString()));
				// The station name uses the key "station_" plus the current language suffix.
				holder.group_item_text.setText(hm.get(
						"station_" + LanguageUtility.getLanguageSuffix())
						.toString());
			}

			// The background depends only on position parity, so it is reset on every bind,
			// including for recycled rows.
			convertView.setBackgroundColor(getGroupBackgroundColor(groupPosition));
			return convertView;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object mChild = null;

			// Any failed cast or index, for example a saver_id_list that was never turned into
			// markers, is caught and gives a null child.
			if (getGroup(groupPosition) != null) {
				try {
					mChild = ((ArrayList<SaverMarker>) (((HashMap<String, Object>) getGroup(groupPosition))
							.get("saver_id_list"))).get(childPosition);
				} catch (Exception e) {
					e.printStackTrace();
					mChild = null;
				}
			}

			return mChild;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int iChildrenCount = 0;

			if (getGroup(groupPosition) != null) {
				try {
					// A missing or non-list saver_id_list ends in the catch and reports zero
					// children, so the group expands to nothing.
					iChildrenCount = ((ArrayList<SaverMarker>) (((HashMap<String, Object>) getGroup(groupPosition))
							.get("saver_id_list"))).size();
				} catch (Exception e) {
					e.printStackTrace();
					iChildrenCount = 0;
				}
			}

			return iChildrenCount;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			ViewChildHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(
						MyApplication.getCustomAppContext()).inflate(
						R.layout.expandablelist_child_item, parent, false);

				holder = new ViewChildHolder();
				holder.child_item_rel = (RelativeLayout) convertView
						.findViewById(R.id.child_item_rel);
				holder.child_item_img = (ImageView) convertView
						.findViewById(R.id.child_item_img);
				holder.child_item_text_main = (TextView) convertView
						.findViewById(R.id.child_item_text_main);
				holder.child_item_text_sub = (TextView) convertView
						.findViewById(R.id.child_item_text_sub);
				convertView.setTag(holder);
			} else {
				holder = (ViewChildHolder) convertView.getTag();
			}

			if (arraylist_filter != null) {

				SaverMarker sm = ((SaverMarker) getChild(groupPosition,
						childPosition));

				// The child row shows the price icon and the localized saver details in grey; the
				// sub text view is left unset.
				holder.child_item_img
						.setImageResource(getPriceIcon(sm.getPrice()));

				holder.child_item_text_main.setText(sm.getSaverDetails());
				holder.child_item_text_main.setTextColor(getResources()
						.getColor(R.color.grey));

			}

			convertView.setBackgroundColor(getChildBackgroundColor(groupPosition,
					childPosition));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves (see getGroupId and getChildId).
			return true;
		}

		/**
		 * Even groups use group_item_even and odd groups use group_item_odd; if the resource
		 * string does not parse as a colour, the row stays white.
		 */
		public int getGroupBackgroundColor(int groupPosition) {
			int iBGColor = Color.WHITE;
			try {
				iBGColor =
						groupPosition % 2 == 0
								? Color.parseColor(getResources().getString(
								R.color.group_item_even))
								: Color.parseColor(getResources().getString(
								R.color.group_item_odd));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iBGColor;
		}

		/**
		 * Group parity chooses the palette and child parity chooses its shade: group 0, child 1
		 * gives child_item2_odd, and group 1, child 0 gives child_item1_even.
		 */
		public int getChildBackgroundColor(int groupPosition, int childPosition) {
			int iBGColor = Color.WHITE;
			try {
				iBGColor =
						groupPosition % 2 == 0 ? childPosition % 2 == 0
								? Color.parseColor(getResources().getString(
								R.color.child_item2_even))
								: Color.parseColor(getResources().getString(
								R.color.child_item2_odd))
								: childPosition % 2 == 0 ? Color
								.parseColor(getResources().getString(
										R.color.child_item1_even))
								: Color.parseColor(getResources().getString(
								R.color.child_item1_odd));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iBGColor;
		}

		/**
		 * Same exact-text price matching as getMarkerIcon, but it returns list icons: "2" gives
		 * icon_d2, and anything unmatched gives icon_d0.
		 */
		public int getPriceIcon(final String price) {
			int iMarker = R.drawable.icon_d0;

			String sPrice = price.replace(" ", "");

			if (sPrice.equals("0.5")) {
				iMarker = R.drawable.icon_d05;
			} else if (sPrice.equals("1")) {
				iMarker = R.drawable.icon_d1;
			} else if (sPrice.equals("1.5")) {
				iMarker = R.drawable.icon_d15;
			} else if (sPrice.equals("2")) {
				iMarker = R.drawable.icon_d2;
			} else if (sPrice.equals("2.5")) {
				iMarker = R.drawable.icon_d25;
			} else if (sPrice.equals("3")) {
				iMarker = R.drawable.icon_d3;
			}
			return iMarker;
		}
	}

	@SuppressLint("DefaultLocale")
	public void updateAfterFilter() {

		// Lower-casing here and on each name makes the match case-insensitive for Latin letters.
		String sCons = saver_search_edittext.getText().toString().toLowerCase();

		if (sCons != null && sCons.toString().length() > 0) {
			// Each search starts again from the full origin, not from the last result, so deleting
			// characters widens the result again.
			arraylist_filter = new ArrayList<HashMap<String, Object>>();

			if (arraylist_filter_origin != null) {
				for (int i = 0; i < arraylist_filter_origin.size(); i++) {
					HashMap<String, Object> hmStation = arraylist_filter_origin
							.get(i);
					HashMap<String, Object> hmFilterStation= (HashMap<String, Object>) hmStation
							.clone();

					// A station matches when its English, traditional or simplified name contains
					// the text: "cen" matches "Central". Each name key must be present, or
					// toString throws.
					if (hmStation != null
							&& (hmStation.get("station_en").toString()
									.toLowerCase().contains(sCons)
							|| hmStation.get("station_tc").toString()
									.toLowerCase().contains(sCons)
							|| hmStation.get("station_sc").toString()
									.toLowerCase().contains(sCons))) {
						arraylist_filter.add(hmFilterStation);
					}
				}
			}

			if (mAdapter != null) {
				// The data is refreshed before expanding, so the group count below is the filtered
				// count; every match is expanded so its savers show at once.
				mAdapter.notifyDataSetChanged();

				if (listview != null) {
					listview.smoothScrollToPosition(0);
					int count = mAdapter.getGroupCount();
					for (int i = 0; i < count; i++) {
						listview.expandGroup(i);
					}
				}
			}
		} else {
			// With empty search text the full list comes back and every group is collapsed,
			// undoing the expansion done while searching.
			arraylist_filter = (ArrayList<HashMap<String, Object>>) arraylist_filter_origin
					.clone();

			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();

				if (listview != null) {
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

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {

		// Views are released before data, so no adapter callback reads lists that are being
		// cleared; onCreateView rebuilds both.
		clearView();
		clearData();
		super.onDestroyView();
	}

}
