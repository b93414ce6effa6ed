/*
 * Drives the gallery along both menu routes. The background route hides the play button, and there
 * the picked image can become the device wallpaper, or the stored app background that the menu and
 * the song screen then show. The play route hides both picking buttons and starts the game with
 * the selected image.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import dao.SettingsDao;

import ralnoDor.JogoActivity;

@RunWith(RobolectricTestRunner.class)
public class GaleriaActivityTest {
	private AberturaActivity menu;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		menu = Robolectric.buildActivity(AberturaActivity.class).setup().get();
	}

	/**
	 * The background button starts the gallery for a result and the play button with a plain
	 * start, so the intent is taken from whichever queue holds it; peek leaves it queued for later
	 * checks.
	 */
	private GaleriaActivity openFromMenu(int button) {
		menu.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(menu);
		ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
		// Falls back to the plain start when nothing was started for a result.
		Intent intent = forResult != null ? forResult.intent : shadow.peekNextStartedActivity();
		return Robolectric.buildActivity(GaleriaActivity.class, intent).setup().get();
	}

	@Test
	public void wallpaperRouteSetsThePickedImageAsDeviceWallpaper() {
		GaleriaActivity gallery = openFromMenu(R.id.btnPlanoTela);
		assertEquals(View.GONE, gallery.findViewById(R.id.btnJogar).getVisibility());
		gallery.findViewById(R.id.btnDefinirProtecaoTela).performClick();
		assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(gallery.getString(R.string.msg_protecaocelular), ShadowToast.getTextOfLatestToast());
		gallery.finish();
		// Setting the device wallpaper leaves the gallery with no result intent for the menu.
		assertNull(shadowOf(gallery).getResultIntent());
	}

	@Test
	public void backgroundRouteStoresThePickAndShowsItInMenuAndSongScreen() {
		GaleriaActivity gallery = openFromMenu(R.id.btnPlanoTela);
		((Gallery) gallery.findViewById(R.id.gallery1)).setSelection(1);
		gallery.findViewById(R.id.btnSelecionarFundo).performClick();
		assertEquals(gallery.getString(R.string.msg_protecaoapp), ShadowToast.getTextOfLatestToast());
		// The pick is stored as the decimal text of the drawable id, the form Settings2 keeps.
		assertEquals(String.valueOf(R.drawable.plano_tela_2), SettingsDao.getInstance(gallery).getById(1L).getBackgroundId());

		gallery.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		Intent result = shadowOf(gallery).getResultIntent();
		// Robolectric does not pass a finished activity's result back by itself, so the test
		// delivers it, and AberturaActivity.onActivityResult then applies it.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		assertEquals(R.drawable.plano_tela_2, TestSupport.backgroundRes(menu.findViewById(R.id.layoutAbertura)));

		// The shadow player rejects any data source without media info; here every source lasts
		// 1000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		menu.findViewById(R.id.btnMusica1).performClick();
		MusicaActivity song = Robolectric.buildActivity(MusicaActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The song screen reads the same stored row, so it shows the new background too.
		assertEquals(R.drawable.plano_tela_2, TestSupport.backgroundRes(song.findViewById(R.id.layoutSelecaoMusicas)));
	}

	@Test
	public void playRouteStartsTheGameWithThePickedImage() {
		GaleriaActivity gallery = openFromMenu(R.id.btnJogar);
		assertEquals(View.GONE, gallery.findViewById(R.id.btnDefinirProtecaoTela).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.btnSelecionarFundo).getVisibility());
		((Gallery) gallery.findViewById(R.id.gallery1)).setSelection(2);
		gallery.findViewById(R.id.btnJogar).performClick();
		Intent game = shadowOf(gallery).getNextStartedActivity();
		assertEquals(JogoActivity.class.getName(), game.getComponent().getClassName());
		// Selection 2 maps to plano_tela_3 through the order of WallpaperAdapter's drawable ids.
		assertEquals(R.drawable.plano_tela_3, game.getIntExtra("planotelainicial", 0));
	}
}
