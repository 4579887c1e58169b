// Stand-in for the Google Mobile Ads request: carries nothing, as no ad service is asked.
package com.google.android.gms.ads;

public class AdRequest {
	/**
	 * The SDK's builder also takes test devices and keywords.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
