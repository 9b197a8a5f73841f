package com.obnorix.wall.exo.offline.bay.ads;

public interface InterstitialAdListener {
	void onAdClosed();
}
