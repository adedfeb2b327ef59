/*
 * A fragment skeleton that inflates fragment_temp, runs the init hooks, and in do_in_background
 * posts an empty parameter list to GlobalURL.URL_TEMP. The reply comes back through
 * networkConnectInterface, where only the status string "200" counts as success and is passed on
 * to examineJSON. Any other status, including null, goes to examineFail. On teardown, clearView
 * and clearData run before the superclass destroys the view.
 */
package com.dalteria.fragment.temp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalteria.R;
import com.dalteria.base.BaseFragment;
import com.dalteria.global.GlobalURL;
import com.dalteria.utility.general.NetworkConnectInterface;
import com.dalteria.utility.general.NetworkConnectUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TempFragment extends BaseFragment {

	
	private String responseStr;

	public static TempFragment newInstance() {
		TempFragment f = new TempFragment();
		
	    return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_temp, container, false);
		
		// initData runs before initView, so data is prepared before the view hook reads it.
		initData();
		initView(v);
		
		return v;
	}

	public void initView(View v) {
	}
	
	public void clearView() {
	}
	
	public void initData() {
	}
	
	public void clearData() {
	
	}
	
	@Override
	public void do_in_background() {
		String targetURL = GlobalURL.URL_TEMP;
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		NetworkConnectUtility.connectHttpPost(targetURL, nameValuePair, networkConnectInterface);
	}
	
	public NetworkConnectInterface networkConnectInterface = new NetworkConnectInterface() {
		@Override
		public void checkNetworkStatus(String httpStatus, String responseStr) {
			// The null check comes first so a missing status is sent to examineFail instead of
			// throwing a NullPointerException.
			if( httpStatus != null && httpStatus.equals("200") ) {
				examineSuccess(httpStatus, responseStr);
			}
			else {
				examineFail(httpStatus, responseStr);
			}
		}
		
		@Override
		public void examineSuccess(String httpStatus, String responseStr) {
			examineJSON(responseStr);
		}
		
		@Override
		public void examineFail(String httpStatus, String responseStr) {
			// The server_error alert appears only when checkHttpStatus returns false for this
			// status.
			if( !checkHttpStatus(httpStatus) ) {
				AlertBox_Default("server_error");
			}
		}
	};
	
	public void examineJSON(String responseStr) {
		if(responseStr != null && !responseStr.equals("") ) {
			
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops the stored response text before the superclass teardown.
		responseStr = null;
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		
		clearView();
		clearData();
		
		super.onDestroyView();
	}

}
