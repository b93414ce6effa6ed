package ralnoDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ranking.RankingEntry;
import database.ScoreDatabase;
import ads.AdConfig;
import ads.BannerAdHelper;

import br.com.velvero.torcidabayern.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Date;

import talvaZa.JogoView;

import jogoModel.Jogo;

import adapter.ScoreAdapter;

public class JogoActivity extends Activity implements View.OnKeyListener {

	/**
	 * View onde o jogo acontece
	 */
	private JogoView jogoView;
	
	/**
	 * Visualização padrão
	 */
	private ImageView completeView;
	
	/**
	 * Texto com o timer
	 */
	private Chronometer timerView;
	
	/**
	 * Campo de texto da DialogBox de colocar o nome
	 */
	public EditText nameInput = null;
	
	/**
	 * Tempo corrente do jogo
	 */
	private long elapsedTime;
	
	/**
	 * SoundPool onde vão ficar todos os sons do jogo
	 */
	private SoundPool soundPool;
	
	/**
	 * ID do som de clicked
	 */
	private int clickSoundId;
	
	/**
	 * ID do som de applause
	 */
	private int applauseSoundId;
	
	/**
	 * Verificar se está ativo
	 */
	private boolean active;

		// ------------------------------------------
		// Interstitial Ad Mob
	
	private InterstitialAd interstitialAd;
	private int adRetryCount = 0; // Contador de tentativas de recarregamento

		// ---
		// Método para carregar o Interstitial Ad
	private void loadInterstitialAd() {
		if (!AdConfig.adsEnabled) return; // não carrega se estiver desativado
		// The flag doubles as an in-flight guard: clearing it before the request stops a second
		// load from starting until a callback sets it back to true. It also makes
		// showInterstitialAd return early while a load is pending.
		AdConfig.adsEnabled = false;
		AdRequest adRequest = new AdRequest.Builder().build(); // Cria uma solicitação de anúncio
		InterstitialAd.load(this, getString(R.string.id_editor_tela_inteira),adRequest,
			new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd ad) {
					Log.d("ANUNCIO", ad.getResponseInfo().toString());	// Log para acompanhar o status do anúncio carregado
					interstitialAd = ad;	// Salva o anúncio carregado na variável
					// Define o callback para lidar com eventos de tela cheia do anúncio interstitial
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							interstitialAd = null; // Define o anúncio como nulo após ser fechado
							// Dismissal and show failure both restore the flag before reloading,
							// for the same guard reason, and stamp the time that
							// showInterstitialAd measures its cooldown from.
							AdConfig.adsEnabled = true;
							loadInterstitialAd(); // Carrega um novo anúncio para a próxima exibição
							AdConfig.lastInterstitialShown = new Date();		}
						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							super.onAdFailedToShowFullScreenContent(adError);
							interstitialAd = null; // Define o anúncio como nulo após a falha na exibição
							AdConfig.adsEnabled = true;
							loadInterstitialAd(); // Carrega um novo anúncio em caso de falha na exibição
							AdConfig.lastInterstitialShown = new Date();		}
					});
					// Reset only on success, so the three-retry limit applies to each run of
					// consecutive failures.
					adRetryCount = 0; // Reseta o contador de tentativas após um carregamento bem-sucedido
					AdConfig.adsEnabled = true; // Libera a exibição do anúncio carregado
				}
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {	// Log para acompanhar o erro ao carregar o anúncio
					Log.d("ANUNCIO", String.valueOf(loadAdError.getResponseInfo()));
					interstitialAd = null; // Define o anúncio como nulo em caso de falha
					if (adRetryCount < 3) { // Verifica se não excedeu o limite de tentativas
						adRetryCount++; // Incrementa o contador de tentativas
						// Re-enable before recursing, otherwise the guard at the top of
						// loadInterstitialAd would return at once. After three failed retries the
						// flag stays false, so neither loading nor showing happens again until
						// something else sets it true.
						AdConfig.adsEnabled = true;
						loadInterstitialAd(); // Tenta carregar o anúncio novamente
					}
				}
		});
	}
		// ------------------------------------------
	
	/**
	 * Listener que esconde o tabuleiro ao fim da animação
	 */
	private Animation.AnimationListener hideBoardListener = new Animation.AnimationListener() {
        @Override public void onAnimationEnd(Animation animation) {
            jogoView.setVisibility(View.GONE);
        }

        @Override public void onAnimationRepeat(Animation animation) { }
        @Override public void onAnimationStart(Animation animation) { }
    };

	/**
     * Método que roda o som por 1 vez
     * @param sound - Indice do som a ser chamado
     */
    private void playSound(int sound) {
    	if (!active) return;
    	
		// inicia sonPool para o volume
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Executa o som
		soundPool.play(sound, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1.0f);
	}
	
	/**
	 * Método que irá vibrar o celular para indicar o vencedor
	 */
	private void checkVictory() {
		// Para o timer
		this.elapsedTime = SystemClock.elapsedRealtime() - timerView.getBase();
		timerView.stop();
		// A Chronometer shows elapsedRealtime minus its base, so setting base = now - elapsedTime
		// resumes the display at elapsedTime. For example, now 50000 and elapsedTime 12000 gives
		// base 38000. The same pattern is used wherever the timer resumes.
		timerView.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		timerView.invalidate();
		
		// Verifica se ganhou como melhor tempo
		// Sound, vibration and the name dialog happen only when the database reports a new best
		// time.
		if (ScoreDatabase.getInstance(this).isBestTime(elapsedTime)) {
			playSound(applauseSoundId);
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        v.vibrate(50);
	        showNameDialog();
		}
	}
	
	/**
	 * Dialog que irá deletar todas as melhores pontuações
	 */
	private class DeleteConfirmListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			// The same listener serves both buttons; any button returns to the scores list, and
			// only the positive one wipes the scores first.
			if (AlertDialog.BUTTON_POSITIVE == id){
				ScoreDatabase.getInstance(JogoActivity.this).deleteAll();
			}
			showBestScores();
		}
	}
	
	/**
	 * Método que acessa a dialog de Delete e fica aguardando para chamar o DeleteConfirmListener
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.delete_dialog_titulo);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setCancelable(true);
		alert.setPositiveButton(R.string.dialog_ok, new DeleteConfirmListener());
		alert.setNegativeButton(R.string.dialog_cancelar, new DeleteConfirmListener());
		alert.setMessage(R.string.delete_dialog_msg);
		alert.setOnCancelListener(new ScoresCancelListener());
		alert.show();
	}
	
	/**
	 * Dialog para inserir o nome no caso de ter quebrado records
	 */
	private class NameEntryListener implements DialogInterface.OnClickListener {
	    public void onClick(DialogInterface dialog, int id) {
	        switch (id) {
	            case AlertDialog.BUTTON_POSITIVE:
	                // An empty name reopens the dialog, so a record is never saved without a name.
	                // The name is capped at 10 characters by the filter in showNameDialog.
	                if (nameInput.getText().toString().equals("")) {
	                	showNameDialog();
	                } else {
	                    ScoreDatabase.getInstance(JogoActivity.this).insertScore(elapsedTime, nameInput.getText().toString());
	                    showInterstitialAd();
	                }
	                break;
	            case AlertDialog.BUTTON_NEGATIVE:
				default:
					// Demais botões: tenta exibir o anúncio
					showInterstitialAd();
					break;
	        }
	    }
	}
	
	/**
	 * Método que mostra a dialog de Nome para registro de nome no record
	 */
	private void showNameDialog() {
		// A new EditText is made on each call because NameEntryListener reads it through the
		// nameInput field when a button is pressed.
		nameInput = new EditText(this);
		nameInput.setHint(R.string.msg_warning_nome);
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});	
		NameEntryListener listener = new NameEntryListener();

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.nova_melhor_pontuacao);
		alert.setCancelable(true);
		alert.setView(nameInput);
		alert.setPositiveButton(R.string.dialog_ok, listener);
		alert.setNegativeButton(R.string.dialog_sair, listener);
		alert.show();
		
		nameInput.requestFocus();
	}
	
	/**
	 * Dialog das melhores pontuações quando for clicado no botão Back
	 */
	private class ScoresCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the scores dialog (Back) resumes the timer the same way as the exit
			// button does, but only while the puzzle is unfinished.
			timerView.setBase(SystemClock.elapsedRealtime() - elapsedTime);
			if (!jogoView.isFinished())
				timerView.start();
		}
		
	}
	
	/**
	 * Dialog das melhores pontuações
	 */
	private class ScoresDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			switch (id) {
			case DialogInterface.BUTTON_POSITIVE:
				showDeleteDialog();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				timerView.setBase(SystemClock.elapsedRealtime() - elapsedTime);
				if (!jogoView.isFinished()) timerView.start();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Método que mostra a dialog das melhores pontuações
	 */
	private void showBestScores() {
		LinearLayout scoreListLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.jogo_melhor_pontuacao_list, null);
		ListView scoreList = scoreListLayout.findViewById(R.id.score_list);
		DialogInterface.OnClickListener listener = new ScoresDialogListener();
		
		// Array dos critérios
		String[] criterios = getResources().getStringArray(R.array.array_label_melhores_resultados);
		
		// Cria o ArrayList do DB
		ScoreDatabase db = ScoreDatabase.getInstance(this);
		db.open();
		// moveToFirst is needed before the loop because the loop reads the current row and then
		// steps forward.
		Cursor cursor = db.getScores(); cursor.moveToFirst();
		ArrayList<RankingEntry> values = new ArrayList<RankingEntry>();
		for (int i = 0; i < cursor.getCount(); i++) {
			RankingEntry entry = new RankingEntry();
            entry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            entry.setName(cursor.getString(cursor.getColumnIndex("nome")));
            entry.setTime(cursor.getLong(cursor.getColumnIndex("tempo")));
            // The row id is 1-based and picks the criterion label, so each id must be between 1
            // and the length of array_label_melhores_resultados, or this throws.
            entry.setLabel(criterios[entry.getId() - 1]);
			values.add(entry);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		
		scoreList.setAdapter(new ScoreAdapter(this, values));
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.melhor_pontuacao_titulo);
		alert.setCancelable(true);
		alert.setView(scoreListLayout); 
		alert.setPositiveButton(R.string.menu_limpar, listener);
		alert.setNegativeButton(R.string.dialog_sair, listener);
		alert.setOnCancelListener(new ScoresCancelListener());
		alert.show();
	}

	// ------------------------------------------
	// Interstitial Ad Mob - start

	// Método para exibir o anúncio intersticial se ele estiver disponível
	public void showInterstitialAd() {
		// Any show time earlier than now minus the cooldown counts as expired. For example, with a
		// 60000 ms cooldown at 100000 ms, a show at 30000 ms allows a new ad and one at 50000 ms
		// does not. A null time means no ad has been shown yet.
		Date cooldownThreshold = new Date(System.currentTimeMillis() - AdConfig.adCooldownMillis);
		if (!AdConfig.adsEnabled) return; // não mostra se Ads estiver desativado
		// Verifica se já passou tempo suficiente desde o último anúncio
		if (AdConfig.lastInterstitialShown == null || AdConfig.lastInterstitialShown.before(cooldownThreshold)) {
			if (interstitialAd != null) { // Verifica se o anúncio está carregado
				interstitialAd.show(this); // Exibe o anúncio
			}
		}
	}

	// Interstitial Ad Mob - end
	// ------------------------------------------
	
	/**
	 * Método para reiniciar o jogo clicado no botão definido no XML da tela
	 * @param view - Layout
	 */
	public void onClickReiniciar(View view) {
		jogoView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        // The game restarts with no saved tiles and mode 1, the same call onCreate uses for a
        // fresh start. elapsedTime is reset before the rebase so the timer starts from zero.
        jogoView.startGame(null, 1, timerView);
        elapsedTime = 0;
        timerView.stop();
        timerView.setBase(SystemClock.elapsedRealtime() - elapsedTime);
        timerView.start();
	}
	
	/**
	 * Método para escolher outra imagem. Irá finalizar essa Activity
	 * @param view - Layout
	 */
	public void onClickOutraImagem(View view) {
		finish();
	}
	
	/**
	 * Método para ir para tela das melhores pontuações clicado no botão definido no XML da tela
	 * @param view - Layout
	 */
	public void onClickMelhoresTempos(View view) {
		// Once the game is finished, elapsedTime already holds the final time from checkVictory
		// and must not be recomputed from the stopped timer.
		if (!jogoView.isFinished())
			this.elapsedTime = SystemClock.elapsedRealtime() - timerView.getBase();
		timerView.stop();
		showBestScores();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tirar título na parte superior
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        ScoreDatabase.getInstance(this).open();
        
		setContentView(R.layout.jogo_quadrados);
		
		// Configuração banner ocm ID de Jogar
		LinearLayout bannerTopLinearLayout = findViewById(R.id.bannerTop);
		LinearLayout bannerBottomLinearLayout = findViewById(R.id.bannerBottom);
		new BannerAdHelper().setupBanner(bannerTopLinearLayout, bannerBottomLinearLayout, R.string.id_editor_jogo);

		// ADS da tela INTEIRA
		loadInterstitialAd();

		jogoView = findViewById(R.id.jogo_view);
		jogoView.requestFocus();
		jogoView.setOnKeyListener(this);

		Bundle extras = getIntent().getExtras();
		// Requires the launching intent to carry the "planotelainicial" extra; with no extras
		// bundle this throws.
		jogoView.setImagemSelecionadaJogo(extras.getInt("planotelainicial"));
		jogoView.setImagemSelecionadaJogo(extras.getInt("planotelainicial"));
		
		this.completeView = findViewById(R.id.complete_view);
		completeView.setImageBitmap(jogoView.getCurrentImage());
		
		this.timerView = findViewById(R.id.timer_view);
		timerView.setTextColor(getResources().getColor(R.drawable.default_fg_color));
		
		// On a fresh start a new board is created. On recreation the tiles, the mode and the
		// elapsed time are restored from the keys written in onSaveInstanceState.
		if (savedInstanceState == null) {
			jogoView.startGame(null, 1, timerView);
			this.elapsedTime = 0;
		} else {
			Parcelable[] savedTiles = savedInstanceState.getParcelableArray("tiles");
			Jogo[] tiles = null;
			if (savedTiles != null) {
				tiles = new Jogo[savedTiles.length];
				for (int i = 0; i < savedTiles.length; i++) {
					// The saved Parcelables are copied one by one into a Jogo array, because the
					// array read back from the Bundle is Parcelable[] and cannot be cast as a
					// whole.
					tiles[i] = (Jogo) savedTiles[i];
				}
			}
			jogoView.startGame(tiles, savedInstanceState.getInt("blank_first"), timerView);
			this.elapsedTime = savedInstanceState.getLong("time", 0);
		}
		
		// Carrega todos os sons do jogo
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		this.clickSoundId = soundPool.load(this, R.raw.jogo_click, 1);
		this.applauseSoundId = soundPool.load(this, R.raw.jogo_applause, 1);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        System.gc();
        Runtime.getRuntime().gc();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Somente jogar quando não estiver finalizado
		if (jogoView.isFinished()) return false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Direções: 0 = cima, 1 = baixo, 2 = esquerda, 3 = direita
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				jogoView.moveEmptyTile(0);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				jogoView.moveEmptyTile(1);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				jogoView.moveEmptyTile(2);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				jogoView.moveEmptyTile(3);
				break;
			default:
				return false;
			}
		} else 
			return false;

		// Roda o som
		playSound(clickSoundId);
		
		// Verifica se terminou o jogo
		if (jogoView.checkFinished()) {
			// Shows the completed image and fades it in. hideBoardListener then hides the board
			// when the fade ends.
			completeView.setImageBitmap(jogoView.getCurrentImage());
			completeView.setVisibility(View.VISIBLE);
			Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
	        fadeIn.setAnimationListener(hideBoardListener);
	        completeView.startAnimation(fadeIn);
			
			checkVictory();
		}
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Se não tiver terminado o jogo ainda, vai salvar o tempo para que posteriormente possa jogar novamente O TEMPO deverá continuar
		if (!jogoView.isFinished())
			this.elapsedTime = SystemClock.elapsedRealtime() - timerView.getBase();
		timerView.stop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Enables sound; playSound does nothing while active is false.
		active = true;
		
		// Flags de tela cheia da janela
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		View layout = findViewById(R.id.layout);
		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bckg_fundo_textura));
		
		jogoView.enableHints();
		
		// Faz o resume do Timer salvo
		timerView.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		if (!jogoView.isFinished())
			timerView.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArray("tiles", jogoView.getTiles());
		// The mode is saved under "blank_first", the key onCreate reads back as the second
		// startGame argument.
		outState.putInt("blank_first", jogoView.mode);
		outState.putLong("time", elapsedTime);
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (jogoView.isFinished()) return false;
		
		// The press, move and release sequence is passed to the board. The click sound and the win
		// check run only on release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			jogoView.onPress(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			jogoView.onScroll(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			jogoView.onRelease(event.getX(), event.getY());
			playSound(clickSoundId);
			if (jogoView.checkFinished()) {
				completeView.setImageBitmap(jogoView.getCurrentImage());
				completeView.setVisibility(View.VISIBLE);
				Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		        fadeIn.setAnimationListener(hideBoardListener);
		        completeView.startAnimation(fadeIn);
		        checkVictory();
			}
			return true;
		}
		
		return false;
	}
}
