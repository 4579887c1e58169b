// Stand-in for the Facebook SDK's session states: the stand-in session is only ever opened.
package com.facebook;

public enum SessionState {
	/**
	 * The SDK also has CREATED, OPENING and CLOSED, among others.
	 */
	OPENED
}
