/*
 * Fills the best-times list by turning each RankingEntry into a MelhorPontuacaoItem row, inflating
 * a new row only when the list offers none to reuse.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.velvero.torcidabayern.R;

import java.util.ArrayList;

import ranking.RankingEntry;

import talvaZa.MelhorPontuacaoItem;

/**
 * The best times list: one MelhorPontuacaoItem row per entry.
 */
public class ScoreAdapter extends ArrayAdapter<RankingEntry> {
	public ScoreAdapter(Context context, ArrayList<RankingEntry> entries) {
		super(context, 0, entries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view here is always a row this adapter returned, so the cast holds; null means
		// there is nothing to reuse.
		MelhorPontuacaoItem item = (MelhorPontuacaoItem) convertView;
		if (item == null)
			item = (MelhorPontuacaoItem) LayoutInflater.from(getContext()).inflate(R.layout.jogo_melhor_pontuacao_item, parent, false);
		// Runs on new and reused rows alike, so a recycled row gets this position's entry.
		item.setEntry(getItem(position));
		return item;
	}
}
