// Stand-in for the Google Mobile Ads interstitial: it never loads.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
	public PublisherInterstitialAd(Context context) {
	}
	
	public void loadAd(PublisherAdRequest request) {
	}
	
	public boolean isLoaded() {
		return false;
	}
	
	public void setAdListener(AdListener listener) {
	}
	
	public void show() {
	}
}
