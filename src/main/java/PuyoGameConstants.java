public class PuyoGameConstants {
	 /**
	  * Must stay outside 0 to 3, because puyo types index imageList directly.
	  */
	 public static final int NO_PUYOACCUPY=-1;// no puyo in the map
	 public static final int HORIZONTAL=0;
	 public static final int VERTICAL=1;
	// size of the puyo puyo game
	public static final int SCREEN_WIDTH = 300;  
	public static final int SCREEN_HEIGHT = 520;

	 public static final int WIDTH_TOTAL = 6;// columns
	 public static final int HEIGHT_TOTAL = 12;// rows
	 public static final int IMG_SIZE = 32;//size of the puyo
	// border style
	public static final int BORDER_LT_X = 10;//the x,y of left up corner
	public static final int BORDER_LT_Y = 20;
	/**
	 * 202 is 10 plus 6 columns of 32 pixels, the board's right edge.
	 */
	public static final int BORDER_RT_X = 202;// the right of upper corner
	public static final int BORDER_RT_Y = 20;
	// path for read the puyo image
	public static final String IMAGE_DIR = "res/";
	// key
	public static final int KEY_LEFT = 37;
	/**
	 * These equal the KeyEvent codes for the arrow keys, P and R.
	 */
	public static final int KEY_UP = 38;
	public static final int KEY_RIGHT = 39;
	public static final int KEY_DOWN = 40;
	public static final int KEY_P = 80;// pause
	public static final int KEY_R = 82;// restart
	/**
	 * 100 ms gives ten ticks per second.
	 */
	public static final int FPS = 100;// timer delay in milliseconds
}
