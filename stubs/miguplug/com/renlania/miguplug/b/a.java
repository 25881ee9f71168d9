/*
 * Stand-in for the payment SDK's request information, filled in by the SDK when a charge is sent.
 */
package com.renlania.miguplug.b;

public class a {
}
