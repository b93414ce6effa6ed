/*
 * Shows the splash layout, sets the ad flags in AdConfig, then polls until the splash view is on
 * screen and moves on to AberturaActivity. The polling TimerTask calls openAberturaIfShown, which
 * starts the next activity and finishes this one. Once isFinishing is true the timer is cancelled
 * and stops firing.
 */
package br.com.velvero.torcidabayern;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import ads.AdConfig;

import java.util.Timer;
import java.util.TimerTask;

public class SplashInicialActivity extends Activity
    {
	public void openAberturaIfShown()
		{
		LinearLayout linear = findViewById(R.id.linearSplash);
		if (linear.isShown())
    		{
    	    Intent intent = new Intent(this, AberturaActivity.class);
    	    startActivity(intent);
    	    finish();
    		}
		}
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    	{
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_splash_inicial);
    	AdConfig.lastInterstitialShown = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int localQuantidadeAberturas = sharedPref.getInt("VEZES_ABRIU_APP", 0);
        // The count defaults to 0, so ads are enabled unless a negative count is stored. Only in
        // that case is the count incremented and saved, e.g. -2 becomes -1.
        if (localQuantidadeAberturas >= 0)
        	AdConfig.adsEnabled = true;
        else
        	{
        	AdConfig.adsEnabled = false;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("VEZES_ABRIU_APP", ++localQuantidadeAberturas).commit();
        	}
    	// Verifica a cada 300 ms se o splash já está visível para então abrir a activity Abertura
        final Timer timer = new Timer();
        TimerTask tt = new TimerTask()
        	{
        	@Override
        	public void run() {
        		openAberturaIfShown();
        		if (isFinishing())
        			timer.cancel();
        		}
        	};
        	
        // The first check runs after 300 ms, then every 300 ms, on the Timer's own thread.
        timer.scheduleAtFixedRate(tt, 300, 300);
        }
    }
