/*
 * Looks songs up by id through one process-wide instance bound to the application context,
 * returning null for an unknown id and closing the cursor in every case.
 */
package dao;

import android.content.Context;
import android.database.Cursor;

import model.Song;

public class SongDao {
	private static SongDao instance;
	private final DatabaseHelper helper;

	private SongDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public static synchronized SongDao getInstance(Context context) {
		if (instance == null)
			instance = new SongDao(context.getApplicationContext());
		return instance;
	}

	public Song getById(Long id) {
		Cursor cursor = helper.getReadableDatabase().query("songs", new String[] { "resource_name", "lyrics" }, "_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			return cursor.moveToFirst() ? new Song(cursor.getString(0), cursor.getString(1)) : null;
		} finally {
			cursor.close();
		}
	}
}
