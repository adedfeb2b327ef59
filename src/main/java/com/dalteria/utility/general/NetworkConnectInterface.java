/*
 * A callback contract for HTTP replies, where each method receives the status code as a string and
 * the response body; in TempFragment, checkNetworkStatus dispatches to one of the other two
 * methods.
 */
package com.dalteria.utility.general;

public interface NetworkConnectInterface {
	public void checkNetworkStatus(String httpStatus, String responseStr);
	public void examineSuccess(String httpStatus, String responseStr);
	public void examineFail(String httpStatus, String responseStr);
}
