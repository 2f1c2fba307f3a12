/*
 * Drives a PuyoGameUI the way its window would, with no event queue: keys go straight to its
 * registered listeners, Update is called by hand for each tick, frames are painted into an
 * off-screen image and sampled by pixel, and private fields are read or set by reflection. JUnit
 * builds a fresh ui for each test, so the pair starts at columns 2 and 3 of row 0, and tests edit
 * gameBox.boxGird or the pair's types before the ticks that act on them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.Timer;

import org.junit.Test;

// Each job as a player meets it: keys go through the KeyListener that Init adds, Update is one tick.
public class PuyoGameUITest {
	/**
	 * The board value for an empty cell, as the drop, spawn and restart checks compare it.
	 */
	private static final int N = PuyoGameConstants.NO_PUYOACCUPY;
	private static final int BLACK = Color.BLACK.getRGB();
	/**
	 * Indexed by puyo type, so COLOURS[t] is the pixel expected for type t; type 0 is blue and
	 * type 2 is red in the chain test.
	 */
	private static final int[] COLOURS = { Color.BLUE.getRGB(), Color.GREEN.getRGB(), Color.RED.getRGB(),
			Color.YELLOW.getRGB() };

	private final PuyoGameUI ui = new PuyoGameUI();

	private void key(int code, boolean press) {
		// Listeners are called directly, so the board and pair have already changed when key
		// returns.
		KeyEvent e = new KeyEvent(ui, press ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : ui.getKeyListeners())
			if (press)
				l.keyPressed(e);
			else
				l.keyReleased(e);
	}

	private void press(int... codes) {
		for (int code : codes)
			key(code, true);
	}

	private void ticks(int n) {
		for (int i = 0; i < n; i++)
			ui.Update();
	}

	/**
	 * Reflection reads private fields; int fields come back as Integer, hence the casts and
	 * assertEquals(0, get(...)) comparing boxed values.
	 */
	private Object get(String name) throws Exception {
		Field f = PuyoGameUI.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(ui);
	}

	private BufferedImage paint() {// one tick, drawn as the window draws it
		BufferedImage img = new BufferedImage(PuyoGameConstants.SCREEN_WIDTH, PuyoGameConstants.SCREEN_HEIGHT,
				BufferedImage.TYPE_INT_RGB);
		ui.paintComponent(img.getGraphics());
		return img;
	}

	private int cell(BufferedImage img, int x, int y) {
		// Samples one pixel inside cell (x, y) on a 32-pixel grid; cell (2, 0) reads pixel (90,
		// 36), and empty cells read black.
		return img.getRGB(x * 32 + 26, y * 32 + 36);
	}

	private void pair(int x1, int y1, int x2, int y2) {
		// Joining all four coordinates into one string puts both halves' positions in a failure
		// message.
		assertEquals(x1 + "," + y1 + " " + x2 + "," + y2,
				ui.p_puyo1.x + "," + ui.p_puyo1.y + " " + ui.p_puyo2.x + "," + ui.p_puyo2.y);
	}

	@Test
	public void startShowsBoardPreviewScoreAndFallingPair() throws Exception {
		BufferedImage img = paint();
		assertEquals(Color.WHITE.getRGB(), img.getRGB(10, 100));// board frame
		assertEquals(Color.WHITE.getRGB(), img.getRGB(202, 100));
		assertEquals(COLOURS[ui.p_puyo1.pType], cell(img, 2, 0));
		assertEquals(COLOURS[ui.p_puyo2.pType], cell(img, 3, 0));
		assertEquals(COLOURS[(Integer) get("ipre_puyo_1")], img.getRGB(238, 46));
		assertEquals(COLOURS[(Integer) get("ipre_puyo_2")], img.getRGB(270, 46));
		assertEquals(0, get("iscore"));
		assertEquals(BLACK, cell(img, 1, 0));
	}

	@Test
	public void pairFallsEveryFifthTickAndHalvesLandApart() throws Exception {
		// Column 3 is blocked at row 11, so the right half stops at row 10 while the left half
		// falls on to row 11.
		ui.gameBox.boxGird[3][11] = 1;
		ui.p_puyo1.pType = 2;
		ui.p_puyo2.pType = 3;
		// Three ticks leave the pair in row 0; the fourth drops it a row, then every fifth tick
		// drops it again (tick 9 reaches row 2).
		ticks(3);
		pair(2, 0, 3, 0);
		ticks(1);
		pair(2, 1, 3, 1);
		ticks(5);
		pair(2, 2, 3, 2);
		// The previews read now must become the next pair's types once both halves land.
		int next1 = (Integer) get("ipre_puyo_1"), next2 = (Integer) get("ipre_puyo_2");
		for (int i = 0; i < 100 && ui.gameBox.boxGird[2][11] == N; i++)
			ui.Update();
		assertEquals(2, ui.gameBox.boxGird[2][11]);
		assertEquals(3, ui.gameBox.boxGird[3][10]);
		assertEquals(1, ui.gameBox.boxGird[3][11]);
		pair(2, 0, 3, 0);
		assertEquals(next1, ui.p_puyo1.pType);
		assertEquals(next2, ui.p_puyo2.pType);
	}

	@Test
	public void moveStopsAtWallsAndPuyoInBothStates() {
		// From columns 2 and 3 only two left moves fit, and five rights stop at columns 4 and 5.
		press(KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT);
		pair(0, 0, 1, 0);
		press(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
		pair(4, 0, 5, 0);
		ticks(4);
		// After four ticks the pair is in row 1, so this cell sits beside the left half and the
		// left move is refused.
		ui.gameBox.boxGird[3][1] = 0;
		press(KeyEvent.VK_LEFT);
		pair(4, 1, 5, 1);
		press(KeyEvent.VK_UP);// vertical in column 4, rows 1 and 0
		pair(4, 1, 4, 0);
		// Upright in column 4, only the lower half meets the block at (3,1), and that alone stops
		// the move.
		press(KeyEvent.VK_LEFT);
		pair(4, 1, 4, 0);
		press(KeyEvent.VK_RIGHT);
		pair(5, 1, 5, 0);
		press(KeyEvent.VK_RIGHT);
		pair(5, 1, 5, 0);
		int top = ui.p_puyo2.pType;// a vertical pair lands as one
		for (int i = 0; i < 100 && ui.gameBox.boxGird[5][11] == N; i++)
			ui.Update();
		assertEquals(top, ui.gameBox.boxGird[5][10]);
	}

	@Test
	public void turnGoesClockwiseUnlessAtTopRightWallOrPuyo() {
		int left = ui.p_puyo1.pType, right = ui.p_puyo2.pType;
		// In row 0 there is no row above for the top half, so the turn does nothing.
		press(KeyEvent.VK_UP);// top row
		pair(2, 0, 3, 0);
		ticks(4);
		press(KeyEvent.VK_UP);
		pair(2, 1, 2, 0);
		assertEquals(left, ui.p_puyo2.pType);// the left colour is now on top
		assertEquals(right, ui.p_puyo1.pType);
		press(KeyEvent.VK_UP);
		pair(2, 1, 3, 1);
		assertEquals(right, ui.p_puyo1.pType);
		assertEquals(left, ui.p_puyo2.pType);
		ui.gameBox.boxGird[2][0] = 0;
		press(KeyEvent.VK_UP);// upper cell filled
		pair(2, 1, 3, 1);
		ui.gameBox.boxGird[2][0] = N;
		// Two rights reach columns 4 and 5, a turn stands the pair in column 4, a right shifts it
		// to column 5, and the last turn is refused because laying it flat would need column 6.
		press(KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		pair(5, 1, 5, 0);// right wall
		press(KeyEvent.VK_LEFT);
		// The left move puts the pair back in column 4; filling (5,1) takes the cell a turn would
		// lay the top half into.
		ui.gameBox.boxGird[5][1] = 0;
		press(KeyEvent.VK_UP);// right cell filled
		pair(4, 1, 4, 0);
	}

	@Test
	public void downHeldDropsFasterUntilReleased() throws Exception {
		Timer timer = (Timer) get("sysTimer");
		press(KeyEvent.VK_DOWN);
		assertEquals(25, timer.getDelay());
		key(KeyEvent.VK_DOWN, false);
		assertEquals(PuyoGameConstants.FPS, timer.getDelay());
	}

	@Test
	public void groupsBlinkVanishDropAndChainWithScore() throws Exception {
		int[][] g = ui.gameBox.boxGird;
		// Two lefts land the blue pair in row 10 of columns 0 and 1, joining five blue; their
		// removal drops the red at (2,10) to (2,11), next to three reds.
		g[0][11] = g[1][11] = g[2][11] = 0;// three blue, a red above the last one, three red beside it
		g[2][10] = g[3][11] = g[4][11] = g[5][11] = 2;
		ui.p_puyo1.pType = ui.p_puyo2.pType = 0;
		press(KeyEvent.VK_LEFT, KeyEvent.VK_LEFT);
		for (int i = 0; i < 100 && !(Boolean) get("flash_Flag"); i++)
			ui.Update();
		// Consecutive paints alternate the marked cells between black and blue.
		assertEquals(BLACK, cell(paint(), 0, 10));// blinking
		assertEquals(COLOURS[0], cell(paint(), 0, 10));
		// Scoring waits for the blink: still 0 after eight more ticks, 60 on the ninth for five
		// blue, then the chained four red bring it to 100 twelve ticks later.
		ticks(8);
		assertEquals(0, get("iscore"));
		ticks(1);
		assertEquals(60, get("iscore"));// five blue
		assertEquals(N, g[0][11]);
		assertEquals(2, g[2][11]);// the red dropped and makes four
		ticks(12);
		assertEquals(100, get("iscore"));
		for (int x = 0; x < 6; x++)
			assertEquals(N, g[x][11]);
	}

	@Test
	public void pauseStopsFallingAndBlinking() throws Exception {
		// While paused, 20 ticks leave the pair in row 0; after resuming, four ticks drop it once,
		// as at the start.
		press(KeyEvent.VK_P);
		ticks(20);
		pair(2, 0, 3, 0);
		press(KeyEvent.VK_P);
		ticks(4);
		pair(2, 1, 3, 1);
		// Four type-1 puyo are stacked and marked directly with checkBox, so two ticks start their
		// blink before the pause.
		ui.gameBox.boxGird[0][11] = ui.gameBox.boxGird[0][10] = ui.gameBox.boxGird[0][9] = ui.gameBox.boxGird[0][8] = 1;
		ui.gameBox.checkBox();
		ticks(2);
		press(KeyEvent.VK_P);
		ticks(20);
		assertEquals(1, get("flash_Count"));
	}

	@Test
	public void filledSpawnEndsGameAndOnlyThenRRestarts() throws Exception {
		Field score = PuyoGameUI.class.getDeclaredField("iscore");
		score.setAccessible(true);
		score.set(ui, 40);
		// Pressing R before the game is over leaves the score at 40.
		press(KeyEvent.VK_R);
		assertEquals(40, get("iscore"));
		ui.gameBox.boxGird[2][1] = ui.gameBox.boxGird[3][1] = 1;
		ui.p_puyo1.pType = ui.p_puyo2.pType = 0;
		Field next = PuyoGameUI.class.getDeclaredField("ipre_puyo_1");
		next.setAccessible(true);
		// The next left colour differs from the landed blue, so blue read at (2,0) comes from the
		// board and not from a new pair.
		next.set(ui, 3);
		ticks(2);// the pair lands in the spawn cells, then the game ends
		assertTrue((Boolean) get("game_Over"));
		BufferedImage img = paint();
		assertEquals(COLOURS[0], cell(img, 2, 0));// the board as it ended, no pair over it
		int red = 0;
		for (int x = 30; x < 200; x++)
			for (int y = 175; y < 205; y++)
				if (img.getRGB(x, y) == Color.RED.getRGB())
					red++;
		assertTrue("Game Over ! is drawn", red > 50);
		press(KeyEvent.VK_R);
		assertFalse((Boolean) get("game_Over"));
		assertEquals(0, get("iscore"));
		assertEquals(N, ui.gameBox.boxGird[2][0]);
		assertEquals(N, ui.gameBox.boxGird[2][1]);
		assertEquals(COLOURS[ui.p_puyo1.pType], cell(paint(), 2, 0));
	}

	@Test
	public void pairMovedOverAStackJustBeforeItsDropLandsOnTop() {
		// Column 1 rows 6 to 11 alternate types 0 and 1, so the stack holds no group of four.
		for (int y = 6; y < 12; y++)
			ui.gameBox.boxGird[1][y] = y % 2;
		ui.p_puyo1.pType = 2;
		ui.p_puyo2.pType = 3;
		ticks(28);// row 5, the next tick drops
		pair(2, 5, 3, 5);
		// The move comes on tick 28 and the drop on tick 29 finds (1,6) filled, so the left half
		// stays at (1,5) while the right half falls alone to (2,11).
		press(KeyEvent.VK_LEFT);
		for (int i = 0; i < 100 && ui.gameBox.boxGird[2][11] == N; i++)
			ui.Update();
		assertEquals(2, ui.gameBox.boxGird[1][5]);
		assertEquals(0, ui.gameBox.boxGird[1][6]);
		assertEquals(3, ui.gameBox.boxGird[2][11]);
	}
}
