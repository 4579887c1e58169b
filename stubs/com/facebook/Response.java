// Stand-in for the Facebook SDK's Graph response: the body as it came.
package com.facebook;

public class Response {
	private final String rawResponse;

	/**
	 * The SDK's Response also reports failures through getError; none is kept here.
	 */
	Response(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public String getRawResponse() {
		return rawResponse;
	}
}
