package ads;

import java.util.Date;

/**
 * Ad state shared by the screens: whether ads may load and show, and when the last interstitial
 * was shown.
 */
public class AdConfig {
	/**
	 * Read at each banner setup; turning it off stops new banners but leaves ones already added.
	 */
	public static boolean adsEnabled = true;
	/** When the last interstitial was shown; null when none was shown yet. */
	public static Date lastInterstitialShown = null;
	/** Least time between two interstitials. */
	public static long adCooldownMillis = 60000L;
}
