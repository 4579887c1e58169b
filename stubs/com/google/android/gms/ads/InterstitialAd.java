// Stand-in for the Google Mobile Ads interstitial: an ad service can't be had here, so no ad is
// ever filled and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The SDK shows a loaded ad full-screen.
	 */
	public void show() {
	}
}
