public class CellModel {
	public int x; // Cell position of X 
	public int y;// Cell position of y
	public int pType;// Puyo type（blue，green，red，yellow）
	// default
	public CellModel() {
	}

	/**
	 * pType stays 0 here, which is also the first puyo type.
	 */
	public CellModel(int rx, int ry) {
		x = rx;
		y = ry;
	}

	public CellModel(int rx, int ry, int rpType) {
		x = rx;

		y = ry;
		pType = rpType;
	}
}
