package br.com.velvero.torcidabayern;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.AdConfig;
import ads.BannerAdHelper;

import adapters.WallpaperAdapter;

import dao.SettingsDao;

import model.Settings2;

import java.io.IOException;

import ralnoDor.JogoActivity;

/**
 * Gallery screen: picks an image for the phone wallpaper or the app background, or starts the game
 * with it, depending on where it was opened from.
 */
public class GaleriaActivity extends Activity {
	
	private int backgroundId;
	
	@Override
	public void finish()
		{
		// Re-enables ads when leaving, so the next screen can show them.
		AdConfig.adsEnabled = true;
		// The chosen background goes back only when one was chosen here; zero means none was, so no
		// result is set.
		if (backgroundId > 0)
			{
			Intent resultData = new Intent();
			resultData.putExtra("planotelainicial", backgroundId);
	        setResult(Activity.RESULT_OK, resultData);
			}
		super.finish();
		}
	
	public void onClickDefinirProtecaoTela(View view)
		{
		Gallery gallery = findViewById(R.id.gallery1);
		final WallpaperAdapter adapter = (WallpaperAdapter) gallery.getAdapter();
		int imageId = adapter.getSelectedImageId();
		
		// Obtém o gerenciador de papel de parede do dispositivo Android
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		int width = wallpaperManager.getDesiredMinimumWidth();
		int height = wallpaperManager.getDesiredMinimumHeight();
		
		// Se, por algum motivo, não conseguiu obter o tamanho desejado da proteção de tela, tenta
		// obter pelo tamanho da tela.
		if ((width <= 0) || (height <= 0))
			{
			// Each missing side is taken from the display's other axis (height for width, width for
			// height), which suits a wallpaper wider than the screen.
			if (width <= 0)
				width = getWindowManager().getDefaultDisplay().getHeight();
			if (height <= 0)
				height = getWindowManager().getDefaultDisplay().getWidth();
			}
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imageId);
		// Scales to exactly the size asked for, so the aspect ratio may change; filtering is off.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		try
			{
			wallpaperManager.setBitmap(bitmap);
			Toast.makeText(this, R.string.msg_protecaocelular, Toast.LENGTH_SHORT).show();
			}
		catch (IOException e)
			{
			// A failed set is only logged, and the user sees no confirmation toast.
			e.printStackTrace();
			}		
		}

	public void onClickJogar(View view)
		{
		Gallery gallery = findViewById(R.id.gallery1);
		final WallpaperAdapter adapter = (WallpaperAdapter) gallery.getAdapter();
		int imageId = adapter.getSelectedImageId();

		// The game receives the same resource id under the key the previous screen also reads.
		Intent i = new Intent(this, JogoActivity.class); 								// Cria a intent explicita
		Bundle extras = new Bundle();
		extras.putInt("planotelainicial", imageId);
		i.putExtras(extras);															// Passa parâmetros para a próxima activity
		startActivity(i);																// Chama a activity seguinte
		}
	
	public void onClickSelecionarFundo(View view)
		{
		Gallery gallery = findViewById(R.id.gallery1);
		final WallpaperAdapter adapter = (WallpaperAdapter) gallery.getAdapter();
		// Guarda o índice correspondente ao fundo selecionado para ser enviado à activity anterior
		this.backgroundId = adapter.getSelectedImageId();		
		SettingsDao dao = SettingsDao.getInstance(this);
		// Settings row 1 is assumed to exist; the id is stored as text and parsed back with
		// Integer.parseInt where the background is drawn.
		Settings2 setting = dao.getById(1L);
		setting.setBackgroundId(String.valueOf(this.backgroundId));
		SettingsDao.getInstance(this).update(setting);
		Toast.makeText(this, R.string.msg_protecaoapp, Toast.LENGTH_SHORT).show();
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galeria);
		
		LinearLayout bannerTopLinearLayout = findViewById(R.id.bannerTop);
		LinearLayout bannerBottomLinearLayout = findViewById(R.id.bannerBottom);
		new BannerAdHelper().setupBanner(bannerTopLinearLayout, bannerBottomLinearLayout, R.string.id_editor_musicas);


		Gallery g = findViewById(R.id.gallery1);
		g.setAdapter(new WallpaperAdapter(this));
		Bundle extras = getIntent().getExtras();											// Recupera extras "enviados" para esta activity
		// Throws if the activity was started without extras. From the menu only the play button
		// stays; otherwise only the two set-image buttons.
		boolean bOrigemMenu = extras.getBoolean("ORIGEM_MENU");
		if (bOrigemMenu)
			{
			findViewById(R.id.btnDefinirProtecaoTela).setVisibility(View.GONE);
			findViewById(R.id.btnSelecionarFundo).setVisibility(View.GONE);
			}
		else
			findViewById(R.id.btnJogar).setVisibility(View.GONE);
		}

	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		// Forces a collection after leaving, probably to free the decoded bitmaps sooner.
		System.gc();
		Runtime.getRuntime().gc();	
		}

	@Override
	protected void onResume()
		{
		super.onResume();
		}

	}
