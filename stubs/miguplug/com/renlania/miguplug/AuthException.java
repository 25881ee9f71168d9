/*
 * Stand-in for the payment SDK's AuthException: a charge request that could not be made.
 */
package com.renlania.miguplug;

public class AuthException extends Exception {
	public AuthException(String message) {
		super(message);
	}
}
