/*
 * Tests the board view directly on a 400 by 400 layout, so each tile is 100 px square: drags slide
 * a whole line only when they pass half a tile, keys move the empty slot and stop at the edges,
 * and a board that is already solved finishes as soon as it starts.
 */
package br.com.velvero.torcidabayern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Chronometer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jogoModel.Jogo;

import talvaZa.JogoView;

@RunWith(RobolectricTestRunner.class)
public class JogoViewTest {
	private JogoView view;

	/** A 400x400 board whose bottom row is 12, 13, 14 pushed one place right of the empty slot. */
	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		view = new JogoView(context, null);
		view.setImagemSelecionadaJogo(R.drawable.plano_tela_1);
		// A 400 px side gives 100 px tiles, the sizes behind every touch coordinate below.
		view.layout(0, 0, 400, 400);
		// Indexes 0 to 11 hold their own tiles, index 12 is empty, and indexes 13, 14 and 15 hold
		// 12, 13 and 14.
		Jogo[] tiles = new Jogo[16];
		for (int i = 0; i < 12; i++)
			tiles[i] = new Jogo(i, 0xFF000000);
		for (int i = 13; i < 16; i++)
			tiles[i] = new Jogo(i - 1, 0xFF000000);
		view.startGame(tiles, 1, new Chronometer(context));
	}

	private int[] numbers() {
		int[] numbers = new int[16];
		for (int i = 0; i < 16; i++)
			numbers[i] = view.getTiles()[i] == null ? -1 : view.getTiles()[i].number;
		return numbers;
	}

	private void drag(float x, float y, float dx) {
		view.onPress(x, y);
		view.onScroll(x + dx, y);
		view.onRelease(x + dx, y);
	}

	@Test
	public void dragPastHalfATileSlidesTheWholeLineAndSolvesIt() {
		assertFalse(view.checkFinished());
		// (350, 350) is the tile at index 15; 60 px left passes half a tile, so 12, 13 and 14 all
		// move one place left and the board is solved.
		drag(350, 350, -60);
		assertEquals(14, view.getTiles()[14].number);
		assertEquals(12, view.getTiles()[12].number);
		assertTrue(view.checkFinished());
	}

	@Test
	public void shortDragsAndTilesOutsideTheEmptyLineMoveNothing() {
		int[] before = numbers();
		// 30 px is under half a tile, so nothing moves.
		drag(350, 350, -30);
		// (350, 50) is in the top row, which does not hold the empty slot, so even a 90 px drag
		// moves nothing.
		drag(350, 50, -90);
		assertArrayEquals(before, numbers());
		assertFalse(view.checkFinished());
	}

	@Test
	public void keyMovesStopAtTheEdgesAndCountTilesLeavingHome() {
		int[] before = numbers();
		// The empty slot at index 12 is on the bottom and left edges, so these two directions
		// leave the board as it is.
		view.moveEmptyTile(0);
		view.moveEmptyTile(3);
		assertArrayEquals(before, numbers());

		// The empty slot goes up to index 8, and direction 0 brings it back to 12; three steps of
		// direction 2 then walk it to 15, and only the third solves the board.
		view.moveEmptyTile(1);
		assertNull(view.getTiles()[8]);
		view.moveEmptyTile(0);
		view.moveEmptyTile(2);
		view.moveEmptyTile(2);
		assertFalse(view.checkFinished());
		view.moveEmptyTile(2);
		assertTrue(view.checkFinished());
	}

	@Test
	public void aSavedBoardThatIsSolvedFinishesAtOnceWithTheSlotFilled() {
		Jogo[] solved = new Jogo[16];
		for (int i = 0; i < 15; i++)
			solved[i] = new Jogo(i, 0xFF000000);
		// A board passed in already solved, with only index 15 empty, finishes immediately.
		view.startGame(solved, 1, new Chronometer(view.getContext()));
		assertTrue(view.isFinished());
		// On finishing, the view fills the empty slot with tile 15.
		assertEquals(15, view.getTiles()[15].number);
	}
}
