import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The rules the clear job rests on: group size, joins and the drop after removal.
public class PuyoGameBoxControllerTest {
	private static final int N = PuyoGameConstants.NO_PUYOACCUPY;

	private PuyoGameBoxController box(int[][] cells) {// cells are {x, y, type}
		PuyoGameBoxController box = new PuyoGameBoxController();
		box.ClearGird();
		for (int[] c : cells)
			box.addCellModel2Puyo(new CellModel(c[0], c[1], c[2]));
		box.checkBox();
		return box;
	}

	@Test
	public void groupOfFourClearsButThreeOrDiagonalsDoNot() {
		assertEquals(0, box(new int[][] { { 0, 11, 1 }, { 1, 11, 1 }, { 2, 11, 1 } }).pl_RealRemoveList.size());
		assertEquals(0, box(new int[][] { { 0, 11, 1 }, { 1, 11, 1 }, { 2, 10, 1 }, { 3, 10, 1 },
				{ 0, 7, 1 }, { 1, 7, 1 }, { 2, 8, 1 }, { 3, 8, 1 } }).pl_RealRemoveList.size());
		// an L of four beside a different colour: only the four are marked, each once
		PuyoGameBoxController box = box(new int[][] { { 0, 11, 1 }, { 1, 11, 1 }, { 1, 10, 1 }, { 1, 9, 1 }, { 2, 11, 2 } });
		assertEquals(4, box.pl_RealRemoveList.size());
		assertEquals(null, box.pl_RealRemoveList.getCellModel(2, 11));
	}

	@Test
	public void removalDropsThePuyoAboveIntoTheGaps() {
		PuyoGameBoxController box = box(new int[][] { { 0, 11, 1 }, { 0, 10, 1 }, { 0, 9, 1 }, { 0, 8, 1 },
				{ 0, 7, 2 }, { 0, 6, 3 }, { 1, 11, 0 } });
		box.removeCellModelFromPuyo();
		assertEquals(2, box.boxGird[0][11]);
		assertEquals(3, box.boxGird[0][10]);
		assertEquals(N, box.boxGird[0][9]);
		assertEquals(N, box.boxGird[0][6]);
		assertEquals(0, box.boxGird[1][11]);
		assertEquals(0, box.pl_RealRemoveList.size());
	}
}
