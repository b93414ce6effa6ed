package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.AdConfig;

import ralnoDor.JogoActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private static GaleriaActivity openGallery() {
		return Robolectric.buildActivity(GaleriaActivity.class, new Intent().putExtra("ORIGEM_MENU", true)).setup().get();
	}

	@Test
	public void bannersAreSetUpOnlyWhileAdsAreEnabled() {
		GaleriaActivity gallery = openGallery();
		for (int banner : new int[] { R.id.bannerTop, R.id.bannerBottom }) {
			LinearLayout layout = gallery.findViewById(banner);
			assertEquals(1, layout.getChildCount());
			assertTrue(layout.getChildAt(0) instanceof AdView);
		}
		AdConfig.adsEnabled = false;
		gallery = openGallery();
		assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.bannerTop)).getChildCount());
		assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.bannerBottom)).getChildCount());
	}

	@Test
	public void interstitialLoadRetriesStopAfterThreeFailures() {
		Robolectric.buildActivity(JogoActivity.class, new Intent().putExtra("planotelainicial", R.drawable.plano_tela_1)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ShadowLog.getLogsForTag("ANUNCIO").size());
		assertFalse(AdConfig.adsEnabled);
	}
}
