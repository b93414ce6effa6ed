package ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner in the top and bottom layouts of a screen while ads are enabled.
 */
public class BannerAdHelper {
	public void setupBanner(LinearLayout top, LinearLayout bottom, int adUnitIdStringRes) {
		// Checked once per setup, so banners already added stay if ads are turned off later.
		if (!AdConfig.adsEnabled)
			return;
		// Each layout gets its own AdView, as a view can have only one parent.
		addBanner(top, adUnitIdStringRes);
		addBanner(bottom, adUnitIdStringRes);
	}

	private void addBanner(LinearLayout layout, int adUnitIdStringRes) {
		AdView adView = new AdView(layout.getContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(layout.getContext().getString(adUnitIdStringRes));
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
