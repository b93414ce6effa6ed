/*
 * Creates torcida.db at version 1. On first creation it makes the settings and songs tables, then
 * writes settings row 1 with the default background's drawable id stored as text, and songs 1 and
 * 2 with their lyrics. SettingsDao and SongDao each build their own helper over this same file.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.velvero.torcidabayern.R;

/**
 * The app's database: the settings row and the songs, both filled on the first start.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	private final Context context;

	DatabaseHelper(Context context) {
		super(context, "torcida.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY, background_id TEXT NOT NULL)");
		db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY, resource_name TEXT NOT NULL, lyrics TEXT NOT NULL)");
		ContentValues setting = new ContentValues();
		setting.put("_id", 1);
		setting.put("background_id", String.valueOf(R.drawable.fundo_padrao));
		db.insert("settings", null, setting);
		insertSong(db, 1, "musica_1", R.string.letra_musica_1);
		insertSong(db, 2, "musica_2", R.string.letra_musica_2);
	}

	private void insertSong(SQLiteDatabase db, long id, String resourceName, int lyricsRes) {
		ContentValues song = new ContentValues();
		song.put("_id", id);
		song.put("resource_name", resourceName);
		// The lyrics are read from the string resource once, at creation, in the locale active
		// then; later locale changes do not alter the stored text.
		song.put("lyrics", context.getString(lyricsRes));
		db.insert("songs", null, song);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
