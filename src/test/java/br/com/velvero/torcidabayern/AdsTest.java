/*
 * Checks ad behaviour in Robolectric: gallery banners follow AdConfig.adsEnabled, the game screen
 * gives up loading interstitials and turns ads off after repeated failures, and a loaded
 * interstitial is shown once the name dialog after a solved game is left.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import ads.AdConfig;

import ralnoDor.JogoActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Before
	public void setUp() throws Exception {
		// AdConfig keeps its values in static fields that outlive a single test, and these tests
		// change them.
		TestSupport.reset();
	}

	private static GaleriaActivity openGallery() {
		// ORIGEM_MENU true is the extra the menu's play button sends.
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
		// The flag is checked when a screen is set up, so a gallery built after clearing it must
		// leave both banner layouts empty.
		AdConfig.adsEnabled = false;
		gallery = openGallery();
		assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.bannerTop)).getChildCount());
		assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.bannerBottom)).getChildCount());
	}

	@Test
	public void interstitialLoadRetriesStopAfterThreeFailures() {
		Robolectric.buildActivity(JogoActivity.class, new Intent().putExtra("planotelainicial", R.drawable.plano_tela_1)).setup();
		// Idling the main looper runs the posted load attempts; the test then expects exactly four
		// ANUNCIO log entries and ads switched off.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ShadowLog.getLogsForTag("ANUNCIO").size());
		assertFalse(AdConfig.adsEnabled);
	}

	/** Makes each interstitial load answer with an ad that counts its shows. */
	@Implements(InterstitialAd.class)
	public static class FilledInterstitialAd {
		/**
		 * Static so the test can reset it and read it, since the ad instances are created inside
		 * load.
		 */
		static int shows;

		@Implementation
		protected static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
			// Answers at once with a loaded ad instead of a network request, so the game holds an
			// ad ready to show.
			callback.onAdLoaded(new InterstitialAd() {
				public Object getResponseInfo() { return "filled"; }
				public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
				public void show(Activity activity) { shows++; }
			});
		}
	}

	@Test
	@Config(shadows = FilledInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
	public void aLoadedInterstitialShowsWhenTheNameDialogIsLeft() {
		// Reset because the static counter would otherwise carry shows from earlier runs.
		FilledInterstitialAd.shows = 0;
		JogoActivity game = Robolectric.buildActivity(JogoActivity.class, new Intent().putExtra("planotelainicial", R.drawable.plano_tela_1))
				.setup(JogoActivityTest.oneMoveFromSolved(5000)).get();
		assertTrue(AdConfig.adsEnabled);
		// A single DPAD_LEFT solves the board from oneMoveFromSolved, which brings up the name
		// dialog; its negative button leaves it.
		game.findViewById(R.id.jogo_view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		JogoActivityTest.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, FilledInterstitialAd.shows);
	}
}
