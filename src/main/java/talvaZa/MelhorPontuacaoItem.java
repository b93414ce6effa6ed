/*
 * Shows one ranking entry as a table row: the position and name in one text view, and the time as
 * hh:mm:ss in the other. The text views are found in onFinishInflate, so setEntry works only after
 * inflation.
 */
package talvaZa;

import ranking.RankingEntry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.velvero.torcidabayern.R;

public class MelhorPontuacaoItem extends TableLayout {

	private TextView tempoRanking;
	private TextView positionRanking;

	public MelhorPontuacaoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drops milliseconds, pads each field to two digits and does not wrap hours at 24. For
	 * example, 3725000 ms gives 3725 seconds, which is printed as 01:02:05.
	 */
	private String formatTime(long millis) {
		StringBuffer buf = new StringBuffer();

		int totalSeconds = (int) (millis / 1000L);
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		int seconds = (totalSeconds % 3600) % 60;

		buf.append(hours >= 10 ? hours : "0" + hours).append(':').append(minutes >= 10 ? minutes : "0" + minutes)
				.append(':').append(seconds >= 10 ? seconds : "0" + seconds);
		return buf.toString();
	}

	public void setEntry(RankingEntry entry) {
		// An empty name shows as " --- ". The name is compared directly, so a null name throws.
		this.positionRanking.setText(entry.getPosition() + (entry.getName().equals("") ? " --- " : " " + entry.getName()));
		long time = entry.getTime();
		// A time of zero or less shows as "-".
		tempoRanking.setText(time > 0 ? formatTime(time) : "-");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		positionRanking = findViewById(R.id.posicao_raking);
		tempoRanking = findViewById(R.id.tempo_raking);
	}

}
