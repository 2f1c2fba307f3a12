/*
 * Keeps a list of grid cells, each with a position and type, and finds cells by index or by
 * position. A position lookup returns null when the position is out of range or absent, and every
 * check scans the whole list.
 */
import java.util.Vector;

//*6 columns * 12 rows.
 

public class CellListModel extends Vector {
	public CellListModel() {
		super();
	}

	public void addCellModel(int x, int y, int type) {
		addElement(new CellModel(x, y, type));
	}

	/**
	 * Returns true only when the cell lies inside the 6-by-12 grid and no stored cell shares its
	 * position; a type mismatch does not block it.
	 */
	public boolean judeAddCellModel(CellModel cellModel) {
		boolean flag = true;

		for (int i = 0; i < size(); i++) {
			CellModel pTemp = (CellModel) elementAt(i);

			if ((cellModel.x == pTemp.x) && (cellModel.y == pTemp.y)) {
				flag = false;
			}
		}

		if ((cellModel.x < 0) || (cellModel.x >= PuyoGameConstants.WIDTH_TOTAL)
			|| (cellModel.y < 0) || (cellModel.y >= PuyoGameConstants.HEIGHT_TOTAL)) {
			flag = false;
		}

		return flag;
	}

	public CellModel getCellModel(int index) {
		return (CellModel) elementAt(index);
	}

	public CellModel getCellModel(int rx, int ry) {
		if ((rx < 0) || (rx >= PuyoGameConstants.WIDTH_TOTAL) || (ry < 0)
			|| (ry >= PuyoGameConstants.HEIGHT_TOTAL)) {
			return null;
		}

		for (int i = 0; i < size(); i++) {
			CellModel pTemp = (CellModel) elementAt(i);

			if ((pTemp.x == rx) && (pTemp.y == ry)) {
				return pTemp;
			}
		}

		return null;
	}
}
