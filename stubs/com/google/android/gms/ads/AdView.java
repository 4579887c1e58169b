// Stand-in for the Google Mobile Ads banner view: an ad service can't be had here, so no ad is
// ever filled; the view stays as its layout sets it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The SDK calls this listener back; here it is dropped.
	 */
	public void setAdListener(AdListener listener) {
	}
}
