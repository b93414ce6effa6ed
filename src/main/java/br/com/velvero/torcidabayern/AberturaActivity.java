/*
 * Shows the opening menu over the stored background: onCreate reads settings row 1 and uses its
 * text as a drawable id. Play opens the gallery with ORIGEM_MENU true, while the background button
 * opens it with false and waits for a result. A RESULT_OK reply's planotelainicial becomes the new
 * background; any other reply leaves it unchanged. Song buttons start MusicaActivity with their
 * tag as the song id.
 */
package br.com.velvero.torcidabayern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import dao.SettingsDao;

import model.Settings2;

/**
 * Opening menu: plays the game, picks the app background, or opens one of the stored songs, over
 * the stored app background.
 */
public class AberturaActivity extends Activity
	{
	private static final int REQUEST_PLANO_TELA = 1;

	private void showBackground(int drawableId)
		{
		findViewById(R.id.layoutAbertura).setBackgroundResource(drawableId);
		}

	private Intent galeriaIntent(boolean origemMenu)
		{
		Intent intent = new Intent(this, GaleriaActivity.class);
		intent.putExtra("ORIGEM_MENU", origemMenu);
		return intent;
		}

	public void onClickJogar(View view)
		{
		startActivity(galeriaIntent(true));
		}

	public void onClickPlanoTela(View view)
		{
		startActivityForResult(galeriaIntent(false), REQUEST_PLANO_TELA);
		}

	public void onClickMusica(View view)
		{
		Intent intent = new Intent(this, MusicaActivity.class);
		// The tag must be a numeric string, such as "1"; a missing or non-numeric tag makes
		// parseLong throw.
		intent.putExtra("musica", Long.parseLong((String) view.getTag()));
		startActivity(intent);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PLANO_TELA && resultCode == RESULT_OK)
			showBackground(data.getIntExtra("planotelainicial", 0));
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abertura);
		Settings2 setting = SettingsDao.getInstance(this).getById(1L);
		// Relies on row 1 existing, as DatabaseHelper inserts it on first creation; getById
		// returns null when no row matches.
		showBackground(Integer.parseInt(setting.getBackgroundId()));
		}
	}
