/*
 * Exercises the game screen in Robolectric: a fresh shuffled board, solving by key and by touch
 * drag, saving a new best time under a name, the best-times table with its labels, formatting and
 * clearing, a timer that pauses while the table is open, and a board that survives recreation,
 * restart and the other-image button.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import database.ScoreDatabase;

import jogoModel.Jogo;

import ralnoDor.JogoActivity;

import talvaZa.JogoView;

@RunWith(RobolectricTestRunner.class)
public class JogoActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private static ActivityController<JogoActivity> start(Bundle saved) {
		Intent intent = new Intent().putExtra("planotelainicial", R.drawable.plano_tela_1);
		ActivityController<JogoActivity> controller = Robolectric.buildActivity(JogoActivity.class, intent);
		// A non-null bundle is passed to setup as saved instance state, so the screen restores
		// that board instead of shuffling a new one.
		return saved == null ? controller.setup() : controller.setup(saved);
	}

	/** A saved board one move from solved: tile 14 sits at 15, the empty slot at 14. */
	static Bundle oneMoveFromSolved(long time) {
		// Indexes 0 to 13 hold their own tiles and index 14 stays null, so tile 14 at index 15 is
		// the only tile out of place.
		Jogo[] tiles = new Jogo[16];
		for (int i = 0; i < 14; i++)
			tiles[i] = new Jogo(i, 0xFF000000);
		tiles[15] = new Jogo(14, 0xFF000000);
		Bundle saved = new Bundle();
		saved.putParcelableArray("tiles", tiles);
		saved.putInt("blank_first", 1);
		// The elapsed time in milliseconds that the restored timer starts from; the score checks
		// below rely on it.
		saved.putLong("time", time);
		return saved;
	}

	private static JogoView board(JogoActivity game) {
		return game.findViewById(R.id.jogo_view);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the dialog on top and runs what it posts. */
	static void press(int button) {
		// Clicks only queue some of their work, so the main looper is idled to run it before the
		// next assertion.
		latestDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void freshGameShowsAShuffledBoardOfTheChosenImageWithHints() {
		JogoActivity game = start(null).get();
		// Lets the layout and any work posted during setup run before the board is read.
		shadowOf(Looper.getMainLooper()).idle();
		JogoView board = board(game);
		int empty = 0;
		for (Jogo tile : board.getTiles())
			empty += tile == null ? 1 : 0;
		// Sixteen slots for a 4 by 4 board, with exactly one of them null as the empty slot.
		assertEquals(16, board.getTiles().length);
		assertEquals(1, empty);
		assertFalse(board.isFinished());
		assertNotNull(board.getCurrentImage());
		assertEquals(View.VISIBLE, game.findViewById(R.id.timer_view).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.complete_view).getVisibility());
	}

	@Test
	public void dpadSolvesTheBoardAndANewBestTimeIsSavedUnderAName() {
		JogoActivity game = start(oneMoveFromSolved(5000)).get();
		JogoView board = board(game);
		// Moves tile 14 from index 15 into the empty slot at 14, which completes the board.
		board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(board.isFinished());
		assertEquals(View.VISIBLE, game.findViewById(R.id.complete_view).getVisibility());
		// Solving also vibrates for 50 ms.
		assertEquals(50, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		AlertDialog nameDialog = latestDialog();
		// The first positive press does not save; it replaces the dialog with a new one, which
		// holds the name field.
		press(AlertDialog.BUTTON_POSITIVE);
		assertNotSame(nameDialog, latestDialog());
		game.nameInput.setText("Ana");
		press(AlertDialog.BUTTON_POSITIVE);

		Cursor scores = ScoreDatabase.getInstance(game).getScores();
		scores.moveToFirst();
		assertEquals("Ana", scores.getString(1));
		// The stored time starts at the saved 5000 ms plus the short real time the test takes, so
		// it must fall in [5000, 6000).
		assertTrue(scores.getLong(2) >= 5000 && scores.getLong(2) < 6000);
		scores.close();
	}

	@Test
	public void touchDragSlidesTheTileIntoTheEmptySlot() {
		JogoActivity game = start(oneMoveFromSolved(0)).get();
		shadowOf(Looper.getMainLooper()).idle();
		JogoView board = board(game);
		int[] at = new int[2];
		board.getLocationInWindow(at);
		// x is 3.5 tile widths and y is 7/8 of the height, the centre of the bottom-right tile at
		// index 15; the drag then moves one full tile width left, onto the empty slot.
		float tileWidth = board.getWidth() / 4f;
		float x = at[0] + 3.5f * tileWidth;
		float y = at[1] + board.getHeight() * 7 / 8f;
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x - tileWidth, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - tileWidth, y, 0));
		assertEquals(14, board.getTiles()[14].number);
		assertTrue(board.isFinished());
		assertEquals(View.VISIBLE, game.findViewById(R.id.complete_view).getVisibility());
	}

	@Test
	public void bestTimesTableListsTheLabelledRowsAndClearsAfterConfirmation() {
		JogoActivity game = start(null).get();
		// 3725000 ms is 3725 s, which is 1 h 2 min 5 s, so the first row must read 01:02:05.
		ScoreDatabase.getInstance(game).insertScore(3725000, "Bia");
		game.findViewById(R.id.btnMelhoresTempos).performClick();

		ListView list = latestDialog().findViewById(R.id.score_list);
		String[] labels = game.getResources().getStringArray(R.array.array_label_melhores_resultados);
		assertEquals(labels.length, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// An empty row shows "---" as its name and "-" as its time.
		assertEquals(labels[0] + " Bia", ((TextView) first.findViewById(R.id.posicao_raking)).getText().toString());
		assertEquals("01:02:05", ((TextView) first.findViewById(R.id.tempo_raking)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(labels[1] + " --- ", ((TextView) second.findViewById(R.id.posicao_raking)).getText().toString());
		assertEquals("-", ((TextView) second.findViewById(R.id.tempo_raking)).getText().toString());

		// The first positive press asks for confirmation and the second confirms; every row is
		// then empty and a table is shown again.
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		list = latestDialog().findViewById(R.id.score_list);
		first = list.getAdapter().getView(0, null, list);
		assertEquals(labels[0] + " --- ", ((TextView) first.findViewById(R.id.posicao_raking)).getText().toString());
	}

	@Test
	public void leavingTheTableResumesTheTimerFromTheStoppedTime() {
		JogoActivity game = start(oneMoveFromSolved(7000)).get();
		Chronometer timer = game.findViewById(R.id.timer_view);
		game.findViewById(R.id.btnMelhoresTempos).performClick();
		// While the table is open the clock runs 3 s on, yet after leaving it the timer shows the
		// 7000 ms it stopped at, not 10000.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		press(AlertDialog.BUTTON_NEGATIVE);
		long shown = SystemClock.elapsedRealtime() - timer.getBase();
		assertTrue(shown >= 7000 && shown < 8000);
	}

	@Test
	public void restartAnotherImageAndRecreationKeepTheGameGoing() {
		ActivityController<JogoActivity> controller = start(oneMoveFromSolved(9000));
		JogoActivity game = controller.get();
		Jogo[] tiles = board(game).getTiles();

		controller.recreate();
		JogoActivity recreated = controller.get();
		assertNotSame(game, recreated);
		// The restored board holds the very same tile objects, not copies, with the empty slot
		// still at 14.
		assertSame(tiles[15], board(recreated).getTiles()[15]);
		assertNull(board(recreated).getTiles()[14]);
		assertEquals(1, board(recreated).mode);

		board(recreated).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(board(recreated).isFinished());
		recreated.findViewById(R.id.btnReiniciar).performClick();
		assertFalse(board(recreated).isFinished());
		assertEquals(View.VISIBLE, board(recreated).getVisibility());
		assertEquals(View.GONE, recreated.findViewById(R.id.complete_view).getVisibility());

		recreated.findViewById(R.id.btnOutraImagem).performClick();
		// The other-image button finishes the game screen, which returns the user to the gallery
		// that started it.
		assertTrue(recreated.isFinishing());
	}
}
