/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It keeps only the
 * members that the app calls; no ad is ever had: loads answer through their callback, on the main
 * looper, that no ad was filled, and banners stay empty.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}
}
