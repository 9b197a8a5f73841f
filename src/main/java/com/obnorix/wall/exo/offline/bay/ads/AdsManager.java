package com.obnorix.wall.exo.offline.bay.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdsManager {
	private static AdsManager sInstance;
	public static PublisherInterstitialAd intersAds;
	
	private AdsManager(Context context) {
		intersAds = new PublisherInterstitialAd(context);
		intersAds.loadAd(new PublisherAdRequest());
	}
	
	public static AdsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdsManager(context.getApplicationContext());
		}
		return sInstance;
	}
	
	public void showInterstitialAd(final PublisherInterstitialAd ad, final InterstitialAdListener listener) {
		if (!ad.isLoaded()) {
			listener.onAdClosed();
			return;
		}
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				listener.onAdClosed();
				ad.loadAd(new PublisherAdRequest());
			}
		});
		ad.show();
	}
	
	public void showBannerAd(PublisherAdView adView, AdListener listener) {
		adView.setAdListener(listener);
		adView.loadAd(new PublisherAdRequest());
	}
}
