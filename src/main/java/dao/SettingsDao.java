/*
 * Reads and writes the settings table through one process-wide instance built from the application
 * context, so an activity passed in is not kept.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.Settings2;

public class SettingsDao {
	private static SettingsDao instance;
	private final DatabaseHelper helper;

	private SettingsDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public static synchronized SettingsDao getInstance(Context context) {
		if (instance == null)
			instance = new SettingsDao(context.getApplicationContext());
		return instance;
	}

	public Settings2 getById(Long id) {
		Cursor cursor = helper.getReadableDatabase().query("settings", new String[] { "background_id" }, "_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			// Returns null when no row has the id; finally closes the cursor on both paths.
			return cursor.moveToFirst() ? new Settings2(id, cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}

	public void update(Settings2 setting) {
		ContentValues values = new ContentValues();
		values.put("background_id", setting.getBackgroundId());
		// Matches on the id only; when no row has it, nothing is written and no error is raised.
		helper.getWritableDatabase().update("settings", values, "_id = ?", new String[] { String.valueOf(setting.getId()) });
	}
}
