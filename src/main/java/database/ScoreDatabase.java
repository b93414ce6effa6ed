package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.velvero.torcidabayern.R;

import java.util.ArrayList;

/**
 * The best times: one row per label of array_label_melhores_resultados, fastest first, with ids
 * from 1. An empty row has the name "" and the time 0. Every call opens the database again when
 * it was closed.
 */
public class ScoreDatabase extends SQLiteOpenHelper {
	private static ScoreDatabase instance;
	private final int places;

	private ScoreDatabase(Context context) {
		super(context, "pontuacao.db", null, 1);
		// Read once at construction; onCreate uses it only when the file is first made.
		places = context.getResources().getStringArray(R.array.array_label_melhores_resultados).length;
	}

	public static synchronized ScoreDatabase getInstance(Context context) {
		if (instance == null)
			instance = new ScoreDatabase(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE pontuacao (_id INTEGER PRIMARY KEY, nome TEXT NOT NULL, tempo INTEGER NOT NULL)");
		// Ids run from 1 to places with no gaps; insertScore writes list entry i to id i + 1.
		for (int id = 1; id <= places; id++) {
			ContentValues values = row("", 0);
			values.put("_id", id);
			db.insert("pontuacao", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static ContentValues row(String name, long time) {
		ContentValues values = new ContentValues();
		values.put("nome", name);
		values.put("tempo", time);
		return values;
	}

	private void setRow(int id, String name, long time) {
		getWritableDatabase().update("pontuacao", row(name, time), "_id = ?", new String[] { String.valueOf(id) });
	}

	public void open() {
		getWritableDatabase();
	}

	public Cursor getScores() {
		// Id order is place order, which insertScore depends on.
		return getReadableDatabase().query("pontuacao", new String[] { "_id", "nome", "tempo" }, null, null, null, null, "_id");
	}

	/** True when the time beats a stored one, or a row is still empty. */
	public boolean isBestTime(long time) {
		// Time 0 marks an empty row, and an empty row always counts as open.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "pontuacao", "tempo = 0 OR tempo > ?",
				new String[] { String.valueOf(time) }) > 0;
	}

	/** Puts the time in its place; the slower rows move down and the last one drops off. */
	public void insertScore(long time, String name) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Long> times = new ArrayList<Long>();
		Cursor cursor = getScores();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(1));
			times.add(cursor.getLong(2));
		}
		cursor.close();
		int rows = times.size();
		int place = 0;
		// Stops at the first empty row or slower time; equal times stay ahead. Example: times
		// [3000, 5000, 0] and time 4000 give place 1.
		while (place < rows && times.get(place) > 0 && times.get(place) <= time)
			place++;
		// The lists now hold rows + 1 entries; the last is never written, so it drops off.
		names.add(place, name);
		times.add(place, time);
		// Only rows from place down are rewritten, giving [3000, 4000, 5000] in the example; when
		// place equals rows nothing is written.
		for (int i = place; i < rows; i++)
			setRow(i + 1, names.get(i), times.get(i));
	}

	/** Empties every row, keeping the ids. */
	public void deleteAll() {
		getWritableDatabase().update("pontuacao", row("", 0), null, null);
	}
}
