/*
 * Stand-in for the payment SDK's logger: writes to standard error.
 */
package com.renlania.miguplug.a;

public class a {
	public static void a(String tag, String msg) {
		System.err.println("D/" + tag + ": " + msg);
	}

	public static void b(String tag, String msg) {
		System.err.println("E/" + tag + ": " + msg);
	}
}
