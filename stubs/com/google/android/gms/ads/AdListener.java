// Stand-in for the Google Mobile Ads listener: the ad stand-ins never fill an ad, so it is never
// called.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The SDK's listener also has onAdFailedToLoad, onAdOpened and onAdClosed.
	 */
	public void onAdLoaded() {
	}
}
