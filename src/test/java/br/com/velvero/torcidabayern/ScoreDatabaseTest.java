/*
 * Tests the score table, which always holds five slots with ids 1 to 5. Empty slots have no name
 * and time 0 and sort after real times. An insert puts the time in order with the fastest first,
 * shifting slower rows down and dropping the fifth.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.ScoreDatabase;

@RunWith(RobolectricTestRunner.class)
public class ScoreDatabaseTest {
	private ScoreDatabase db;

	@Before
	public void setUp() throws Exception {
		// Resetting clears the database singleton, so each test gets a fresh table.
		TestSupport.reset();
		db = ScoreDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The rows as "id:name:time", in id order. */
	private String rows() {
		StringBuilder rows = new StringBuilder();
		Cursor cursor = db.getScores();
		while (cursor.moveToNext())
			rows.append(cursor.getInt(cursor.getColumnIndex("_id"))).append(':').append(cursor.getString(cursor.getColumnIndex("nome")))
					.append(':').append(cursor.getLong(cursor.getColumnIndex("tempo"))).append(' ');
		cursor.close();
		return rows.toString().trim();
	}

	@Test
	public void timesGoInTheirPlaceAndTheSlowestDropsOffAFullTable() {
		assertEquals("1::0 2::0 3::0 4::0 5::0", rows());
		// With empty slots left, any time counts as a best time.
		assertTrue(db.isBestTime(Long.MAX_VALUE));
		db.insertScore(300, "c");
		db.insertScore(100, "a");
		db.insertScore(200, "b");
		db.insertScore(300, "d");
		// The later of two equal times goes below the earlier: d follows c at 300.
		assertEquals("1:a:100 2:b:200 3:c:300 4:d:300 5::0", rows());
		db.insertScore(50, "z");
		assertEquals("1:z:50 2:a:100 3:b:200 4:c:300 5:d:300", rows());
		// A full table needs a time strictly below its slowest, 300, so 300 fails and 299 passes.
		assertFalse(db.isBestTime(300));
		assertTrue(db.isBestTime(299));
		db.insertScore(400, "late");
		// 400 is slower than every row, so the table is unchanged.
		assertEquals("1:z:50 2:a:100 3:b:200 4:c:300 5:d:300", rows());
	}

	@Test
	public void clearingKeepsTheIdsAndEveryCallWorksAfterClose() {
		db.open();
		db.insertScore(100, "a");
		db.close();
		// The ids stay 1 to 5 after deleteAll; only names and times return to empty.
		db.deleteAll();
		assertEquals("1::0 2::0 3::0 4::0 5::0", rows());
		db.close();
		// Calls still work after close, even a second one.
		db.insertScore(70, "b");
		assertEquals("1:b:70 2::0 3::0 4::0 5::0", rows());
	}
}
