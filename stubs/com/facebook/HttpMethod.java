// Stand-in for the Facebook SDK's HTTP methods: the app only reads from the Graph.
package com.facebook;

public enum HttpMethod {
	/**
	 * The SDK also has POST and DELETE.
	 */
	GET
}
