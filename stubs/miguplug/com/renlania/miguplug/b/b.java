/*
 * Stand-in for the payment SDK's response holder, filled in by the SDK when a charge is answered.
 */
package com.renlania.miguplug.b;

public class b {
}
