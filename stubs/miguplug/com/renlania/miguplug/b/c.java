/*
 * Stand-in for the payment SDK's request sender. The payment service can't be had, so every charge
 * is answered unpaid: no response, and AuthError holds UNPAID.
 */
package com.renlania.miguplug.b;

import com.renlania.miguplug.AuthError;
import com.renlania.miguplug.AuthException;

public class c {
	public static String a(a authInf, String request, b ret) throws AuthException {
		if (request == null) {
			throw new AuthException("no charge request");
		}
		AuthError.set(AuthError.UNPAID);
		return null;
	}
}
