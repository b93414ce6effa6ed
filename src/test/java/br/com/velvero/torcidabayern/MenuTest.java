/*
 * Robolectric tests of the first two screens, starting from a reset of the app's singletons and ad
 * flags. The splash starts the menu without waiting on the test, so the test polls the main looper
 * until it does. The menu's buttons are checked through the intents they start, and the background
 * picker through results fed back to the menu.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ads.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void splashOpensTheMenuOnceShown() throws Exception {
		// Cleared first so the assertion below shows the splash turning ads back on.
		AdConfig.adsEnabled = false;
		SplashInicialActivity splash = Robolectric.buildActivity(SplashInicialActivity.class).setup().get();
		Intent next = TestSupport.awaitStarted(splash);
		assertEquals(AberturaActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(AdConfig.adsEnabled);
	}

	@Test
	public void menuButtonsOpenTheirScreensAndTheChosenBackgroundComesBack() {
		AberturaActivity menu = Robolectric.buildActivity(AberturaActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(menu);
		// Before any choice the menu shows the default background.
		assertEquals(R.drawable.fundo_padrao, TestSupport.backgroundRes(menu.findViewById(R.id.layoutAbertura)));

		menu.findViewById(R.id.btnJogar).performClick();
		Intent play = shadow.getNextStartedActivity();
		assertEquals(GaleriaActivity.class.getName(), play.getComponent().getClassName());
		// Play marks that it came from the menu, while the background picker below marks the
		// opposite.
		assertTrue(play.getExtras().getBoolean("ORIGEM_MENU"));

		menu.findViewById(R.id.btnMusica2).performClick();
		Intent song = shadow.getNextStartedActivity();
		assertEquals(MusicaActivity.class.getName(), song.getComponent().getClassName());
		// The song number travels as a long, so the expected value is 2L and not the int 2.
		assertEquals(2L, song.getExtras().get("musica"));

		menu.findViewById(R.id.btnPlanoTela).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertFalse(pick.intent.getExtras().getBoolean("ORIGEM_MENU"));
		// An OK result carrying a drawable id becomes the menu background.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("planotelainicial", R.drawable.plano_tela_3));
		assertEquals(R.drawable.plano_tela_3, TestSupport.backgroundRes(menu.findViewById(R.id.layoutAbertura)));
		// A cancelled result with no data must leave the chosen background in place.
		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.plano_tela_3, TestSupport.backgroundRes(menu.findViewById(R.id.layoutAbertura)));
	}
}
