/*
 * Checks the song screen by opening it as the menu does: a click on the second song button, then
 * building MusicaActivity from the intent that click started. Each test begins with that song
 * already playing. Pause and play keep the same player, while stop followed by play creates a new
 * one.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ads.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class MusicaActivityTest {
	private MusicaActivity song;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Every media source reports 1000 ms of length and no preparation delay, so the player can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AberturaActivity menu = Robolectric.buildActivity(AberturaActivity.class).setup().get();
		menu.findViewById(R.id.btnMusica2).performClick();
		song = Robolectric.buildActivity(MusicaActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	@Test
	public void songPlaysWithItsLyricsAndPausesResumesAndGoesBack() {
		// Song 2 shows its own lyrics string.
		assertEquals(song.getString(R.string.letra_musica_2), ((TextView) song.findViewById(R.id.textLyric)).getText().toString());
		assertEquals(R.drawable.fundo_padrao, TestSupport.backgroundRes(song.findViewById(R.id.layoutSelecaoMusicas)));
		MediaPlayer player = song.player;
		assertTrue(player.isPlaying());

		song.findViewById(R.id.btnPause).performClick();
		assertFalse(player.isPlaying());
		song.findViewById(R.id.btnPlay).performClick();
		// Resuming after a pause reuses the paused player instead of loading the song again.
		assertSame(player, song.player);
		assertTrue(player.isPlaying());

		// Cleared so the assertion after the click shows that going back turns ads on again.
		AdConfig.adsEnabled = false;
		song.findViewById(R.id.btnVoltar).performClick();
		assertTrue(song.isFinishing());
		assertTrue(AdConfig.adsEnabled);
	}

	@Test
	public void playAfterStopReloadsTheSong() {
		MediaPlayer stopped = song.player;
		song.findViewById(R.id.btnStop).performClick();
		assertFalse(stopped.isPlaying());
		song.findViewById(R.id.btnPlay).performClick();
		// After stop the old player can't simply resume, so play builds a new one.
		assertNotSame(stopped, song.player);
		assertTrue(song.player.isPlaying());
	}
}
