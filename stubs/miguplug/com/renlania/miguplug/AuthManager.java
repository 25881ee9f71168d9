/*
 * Stand-in for the payment SDK's AuthManager (the SDK itself can't be had). It holds the values of
 * one charge request; no payment is ever made, so no order id is ever issued.
 */
package com.renlania.miguplug;

public class AuthManager {
	private static String appId;
	private static String appKey;
	private static String typeId;
	private static String request;

	public static void a(String mAppId) {
		appId = mAppId;
	}

	public static void b(String mAppKey) {
		appKey = mAppKey;
	}

	public static void c(String mTypeId) {
		typeId = mTypeId;
	}

	/** Builds the charge request from the values set. */
	public static void a() {
		request = "appKey=" + appKey + "&appId=" + appId + "&typeId=" + typeId;
	}

	/** The charge request built by a(). */
	public static String f() {
		return request;
	}

	/** The order id of a paid charge: none, as nothing is ever paid here. */
	public static String e() {
		return null;
	}
}
