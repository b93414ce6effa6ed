/*
 * Plays one song chosen by the caller and shows its lyrics over the background stored in settings
 * row 1. onCreate reads the "musica" extra into songId, builds the MediaPlayer through loadSong
 * and starts it at once. The play, pause and stop handlers then share that player and the paused
 * flag, and onDestroy releases it.
 */
package br.com.velvero.torcidabayern;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdConfig;
import ads.BannerAdHelper;

import dao.SettingsDao;
import dao.SongDao;

import model.Settings2;
import model.Song;

public class MusicaActivity extends Activity
	{
	MediaPlayer player = null;	
	Song song = null;	
	/**
	 * True only after onClickStop. A stopped MediaPlayer has to be prepared again before start, so
	 * onClickPlay rebuilds it when this is set. onClickPause leaves it false, so play simply
	 * resumes.
	 */
	boolean paused = false;
	Long songId;

	private void loadSong(Long ID)
		{
		Song o = SongDao.getInstance(this).getById(ID);
		// The song's resource name is looked up as an id in this package's "raw" resources, and
		// MediaPlayer.create returns a player ready to start.
		player = MediaPlayer.create(MusicaActivity.this, this.getResources().getIdentifier(o.getResourceName(), "raw", this.getPackageName()));
		}
	
	@Override
	public void finish()
		{
		AdConfig.adsEnabled = true;
		super.finish();
		}
	
	public void onClickPause(View view)
		{
		if (player.isPlaying())
			player.pause();
		}

	public void onClickPlay(View view)
		{
		if (!player.isPlaying())
			{
			// Depois de parado com stop() o player é recriado antes de tocar novamente.
			if (paused)
				{
				player.release();
				loadSong(songId);
				}
			player.start();
			paused = false;
			}
		}


	public void onClickStop(View view)
		{
		if (player.isPlaying())
			{
			player.stop();
			paused = true;
			}
		}

	public void onClickVoltar(View view)
		{
		finish();
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecao_musica);
		LinearLayout bannerTopLinearLayout = findViewById(R.id.bannerTop);
		LinearLayout bannerBottomLinearLayout = findViewById(R.id.bannerBottom);
		new BannerAdHelper().setupBanner(bannerTopLinearLayout, bannerBottomLinearLayout, R.string.id_editor_musicas);

		Bundle extras = getIntent().getExtras();											// Recupera extras "enviados" para esta activity
		this.songId = extras.getLong("musica");

		loadSong(this.songId);
		SettingsDao sdao = SettingsDao.getInstance(this);
		Settings2 setting = sdao.getById(1L);
		// Seta a imagem do fundo
		final View mainLayout = findViewById(R.id.layoutSelecaoMusicas);
		// The background id is stored as text, so it is parsed back into the drawable resource id
		// that GaleriaActivity saved with String.valueOf.
		mainLayout.setBackgroundDrawable(this.getResources().getDrawable(Integer.parseInt(setting.getBackgroundId())));		
		song = SongDao.getInstance(this).getById(this.songId);
		TextView textLyric = findViewById(R.id.textLyric);		
		textLyric.setText(song.getLyrics());
		player.start();
		}

	@Override
	protected void onDestroy()
		{
		// Releases whichever player is current, including one that onClickPlay rebuilt after a
		// stop.
		player.release();
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		}

	@Override
	protected void onResume()
		{
		super.onResume();
		}

	}
