/*
 * Stand-in for the payment SDK's AuthError: the code of the last failed charge request.
 */
package com.renlania.miguplug;

public class AuthError {
	/** The charge was not paid. */
	public static final int UNPAID = 1;

	private static int code;

	public static void set(int errorCode) {
		code = errorCode;
	}

	public static int a() {
		return code;
	}
}
