//the database of the map
public class PuyoGameBoxController {
	CellListModel pl_RemoveList = new CellListModel();// connected cells being collected
	CellListModel pl_RealRemoveList = new CellListModel();// the list of the object for removing
	/**
	 * Indexed [column][row] with row 0 at the top; each cell holds a type 0 to 3 or NO_PUYOACCUPY.
	 */
	public int[][] boxGird = new int[PuyoGameConstants.WIDTH_TOTAL][PuyoGameConstants.HEIGHT_TOTAL];// the map of the PUYO

	public PuyoGameBoxController() {
	}

	public void ClearGird() {// clear the map
		for (int i = 0; i < PuyoGameConstants.WIDTH_TOTAL; i++)
			for (int j = 0; j < PuyoGameConstants.HEIGHT_TOTAL; j++)
				boxGird[i][j] = PuyoGameConstants.NO_PUYOACCUPY;
	}//add a puyo into the map
	public void addCellModel2Puyo(CellModel rp) {
	
		boxGird[rp.x][rp.y] = rp.pType;
	}
	/**
	 * The cells are emptied before ResetBox so the puyo above them can drop into the gaps.
	 */
	public void removeCellModelFromPuyo() {// if there is removing puyo in the map, clear it!
		for (int i = 0; i < pl_RealRemoveList.size(); i++) {
			CellModel p = pl_RealRemoveList.getCellModel(i);

			boxGird[p.x][p.y] = PuyoGameConstants.NO_PUYOACCUPY;
		}
		pl_RealRemoveList.removeAllElements();
		ResetBox();
	}
	public void checkBox() {// emuerate all the puyo in the map
		for (int i = 0; i < PuyoGameConstants.WIDTH_TOTAL; i++)
			for (int j = 0; j < PuyoGameConstants.HEIGHT_TOTAL; j++) {
				if (boxGird[i][j] != PuyoGameConstants.NO_PUYOACCUPY)
					checkCellModel(new CellModel(i, j));
			}
	}
	/**
	 * A group of four or more joins pl_RealRemoveList without duplicates; pl_RemoveList is emptied
	 * so the next start cell searches afresh.
	 */
	public void checkCellModel(CellModel rp) {
		check(rp);
		if (pl_RemoveList.size() >= 4) {
			for (int i = 0; i < pl_RemoveList.size(); i++) {
				CellModel p = pl_RemoveList.getCellModel(i);
				if (pl_RealRemoveList.judeAddCellModel(p))
					pl_RealRemoveList.addCellModel(p.x, p.y, boxGird[p.x][p.y]);
			}
		}
		pl_RemoveList.removeAllElements();
	}
	/**
	 * judeAddCellModel skips visited cells and off-board neighbours, so the grid reads below stay
	 * in range.
	 */
	private void check(CellModel rp) {
		pl_RemoveList.addCellModel(rp.x, rp.y, boxGird[rp.x][rp.y]);
		CellModel pAround[] = new CellModel[4];
		pAround[0] = new CellModel(rp.x, rp.y - 1);// up
		pAround[1] = new CellModel(rp.x + 1, rp.y);// right
		pAround[2] = new CellModel(rp.x, rp.y + 1);// down
		pAround[3] = new CellModel(rp.x - 1, rp.y);// left

		for (int i = 0; i < 4; i++) {
			if (pl_RemoveList.judeAddCellModel(pAround[i])) {
				if (boxGird[pAround[i].x][pAround[i].y] == boxGird[rp.x][rp.y]) {
					check(pAround[i]);
				}
			}
		}
	}
	/**
	 * Scanning each column upward, every puyo drops by the empty cells counted below it: with rows
	 * 10 and 11 empty, the puyo at row 9 lands on 11.
	 */
	public void ResetBox() {// after removing puyo clear, add the puyo that on the top into the removed space 
		for (int i = 0; i < PuyoGameConstants.WIDTH_TOTAL; i++) {
			int spaceCount = 0;
			for (int j = PuyoGameConstants.HEIGHT_TOTAL - 1; j >= 0; j--) {
				if (boxGird[i][j] == PuyoGameConstants.NO_PUYOACCUPY)
					spaceCount++;
				else {
					if (spaceCount != 0) {
						boxGird[i][j + spaceCount] = boxGird[i][j];
						boxGird[i][j] = PuyoGameConstants.NO_PUYOACCUPY;
					}
				}
			}
		}
	}
}
