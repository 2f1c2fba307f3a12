/*
 * Runs the game as a Swing panel. The timer's actionPerformed only repaints, and paintComponent
 * calls Update before drawing, so each tick advances state once. Update drops the active pair one
 * row every fifth tick and stops each half on contact. Once both halves stop, it writes them into
 * the controller grid, collects groups of four or more into pl_RealRemoveList, then flashes those
 * cells, scores, removes them and rechecks for chains. Key presses move, rotate or speed up the
 * pair.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

public class PuyoGameUI extends JPanel implements ActionListener {
	/**
	 * ResetPuyo copies these preview types into the pair, and DrawPuyo shows them beside the
	 * board.
	 */
	private int ipre_puyo_1;// puyo type next one
	private int ipre_puyo_2;// puyo  type next two
	/**
	 * HORIZONTAL puts p_puyo2 right of p_puyo1, and VERTICAL puts it directly above.
	 */
	private int puyo_State;// the state of the puyo
	private int itemptype;// a temp variable for swapping types when turning
	private int iscore; // score
	/**
	 * Counts ticks through 1,2,3,4,0, and the pair falls only at 4.
	 */
	private int time_Count;
	private int flash_Count;
	/**
	 * While true, Update runs only the flash phase and movement keys are ignored.
	 */
	private boolean flash_Flag;
	// flag for if the cell flash or not
	private boolean bFlashCellModel[][] = new boolean[PuyoGameConstants.WIDTH_TOTAL][PuyoGameConstants.HEIGHT_TOTAL];
	private Timer sysTimer;// drives the game loop
	private boolean bstop_1;// whether the first puyo has stopped
	private boolean bstop_2;// whether the second puyo has stopped
	private boolean game_Pause;// if the gane is pause
	private boolean game_Over;// if game is over
	private BufferedImage[] imageList;
	Random ran = new Random();
	PuyoGameBoxController gameBox;
	CellModel p_puyo1 = new CellModel();
	CellModel p_puyo2 = new CellModel();

	public PuyoGameUI() {
		// The array order matches pType values 0 to 3 drawn by ran.nextInt(4).
		imageList = new BufferedImage[4];
		imageList[0] = LoadImage("puyo_blue.png");
		imageList[1] = LoadImage("puyo_green.png");
		imageList[2] = LoadImage("puyo_red.png");
		imageList[3] = LoadImage("puyo_yellow.png");
		gameBox = new PuyoGameBoxController();
		// Holding DOWN lowers the delay to a quarter of FPS.
		sysTimer = new Timer(PuyoGameConstants.FPS, this);
		Init();
	}

	public void InitData() {// initial the data
		iscore = 0;
		game_Over = false;
		game_Pause = false;
		flash_Count = 0;
		flash_Flag = false;
		bstop_1 = false;
		bstop_2 = false;
		time_Count = 0;

		gameBox.ClearGird();
		// Clears only the cells listed in the current remove list, which is enough because
		// flashing only ever sets those cells.
		ResetFlashGird();
	}

	public void ResetFlashGird() {//clear the flash grid
		for (int i = 0; i < gameBox.pl_RealRemoveList.size(); i++) {
			CellModel p = gameBox.pl_RealRemoveList.getCellModel(i);
			bFlashCellModel[p.x][p.y] = false;
		}
	}

	public void CreatPuyo() {//recreate the PUYO
		ipre_puyo_1 = ran.nextInt(4); 
		ipre_puyo_2 = ran.nextInt(4);
	}

	public void ResetPuyo() {//rinit the initial position of puyo
		bstop_1 = false;
		bstop_2 = false;
		// The pair spawns in columns 2 and 3 of row 0, the cells Update checks for game over.
		puyo_State = PuyoGameConstants.HORIZONTAL;
		p_puyo1.x = 2;
		p_puyo1.y = 0;
		p_puyo1.pType = ipre_puyo_1;
		p_puyo2.x = 3;
		p_puyo2.y = 0;
		p_puyo2.pType = ipre_puyo_2;
	}
	public void ClearPuyo() {//clear the type
		p_puyo1.pType = PuyoGameConstants.NO_PUYOACCUPY;
		p_puyo2.pType = PuyoGameConstants.NO_PUYOACCUPY;
	}
	public void actionPerformed(ActionEvent e) {
		repaint();
	}

	public void paintComponent(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, PuyoGameConstants.SCREEN_WIDTH, PuyoGameConstants.SCREEN_HEIGHT);// back ground black

		g.setColor(Color.white);//map board
		g.drawRect(PuyoGameConstants.BORDER_LT_X, PuyoGameConstants.BORDER_LT_Y, PuyoGameConstants.IMG_SIZE
				* PuyoGameConstants.WIDTH_TOTAL,
				PuyoGameConstants.IMG_SIZE * PuyoGameConstants.HEIGHT_TOTAL);

		g.setColor(Color.white);//font of the word
		g.setFont(new Font("Arial", Font.BOLD, 13));
		g.drawString("Please press R to restart if game is over!", 20, 430);
		g.drawString("Please press P to pause the game. ", 20, 450);

		g.drawString("Next:", 222, 20);
		g.drawString("Scroce:", 222, 82);

		// State advances here, so it moves once per repaint.
		Update();

		DrawPuyo(g);

		g.setColor(Color.DARK_GRAY);
		g.drawString(iscore + "", 222, 102);

		if (game_Over) {
			g.setColor(Color.red);
			g.setFont(new Font("Arial", Font.BOLD, 25));
			g.drawString("Game Over !", 30, 200);
		}
	}

	public void ChangeState() {
		switch (puyo_State) {

		case PuyoGameConstants.HORIZONTAL: {
			// Rotation needs an empty cell above p_puyo1. For example, red at (2,5) and blue at
			// (3,5) become blue at (2,5) and red at (2,4), so the types swap as p_puyo2 moves up.
			if ((p_puyo1.y - 1 < 0)
					|| (gameBox.boxGird[p_puyo1.x][p_puyo1.y - 1] != PuyoGameConstants.NO_PUYOACCUPY)) {
				break;
			}
			p_puyo2.x--;p_puyo2.y--;
			itemptype=p_puyo2.pType;
			p_puyo2.pType=p_puyo1.pType;
			p_puyo1.pType=itemptype;
			puyo_State++;
			break;
		}
		case PuyoGameConstants.VERTICAL: {
			// Turning back needs an empty cell right of p_puyo1, and p_puyo2 moves from (x,y-1) to
			// (x+1,y).
			if ((p_puyo1.x + 1 >= PuyoGameConstants.WIDTH_TOTAL)
					|| (gameBox.boxGird[p_puyo1.x + 1][p_puyo1.y] != PuyoGameConstants.NO_PUYOACCUPY)) {
				break;
			}

			p_puyo2.x++;p_puyo2.y++;
			puyo_State++;
			break;
		}
		default: {
			break;
		}
		}
		// Keeps the state at 0 or 1 after the increment.
		puyo_State %= 2;
	}

	public void Update() {
		if (((!flash_Flag) && (!game_Pause)) && (!game_Over)) {
			// A pending removal starts the flash phase instead of moving the pair.
			if (gameBox.pl_RealRemoveList.size() >= 4) {
				flash_Flag = true;
				return;
			}

			// A blocked spawn cell ends the game and hides the pair.
			if ((gameBox.boxGird[2][0] != PuyoGameConstants.NO_PUYOACCUPY)
					|| (gameBox.boxGird[3][0] != PuyoGameConstants.NO_PUYOACCUPY)) {
				game_Over = true;
				ClearPuyo();
				return;
			}

			time_Count = (++time_Count % 5);
			// Collision is checked every tick before falling, so a half stops as soon as the cell
			// below fills.
			CheckCollide();
			if (time_Count == 4) {
				if (!bstop_1) {
					p_puyo1.y++;
				}
				if (!bstop_2) {
					p_puyo2.y++;
				}
			}

			// The pair commits to the grid, matches are collected, and the preview types become
			// the new pair before fresh previews are drawn.
			if ((bstop_1) && (bstop_2)) {
				gameBox.addCellModel2Puyo(p_puyo1);
				gameBox.addCellModel2Puyo(p_puyo2);
				gameBox.checkBox();
				ResetPuyo();
				CreatPuyo();
			}

		} else if ((flash_Flag) && (!game_Pause)) {
			// Resets any shortened delay left from holding DOWN.
			if (flash_Count == 0)
				sysTimer.setDelay(PuyoGameConstants.FPS);
			flash_Count++;
			FlashTurn();
			// The removal ends the flash once flash_Count reaches 11.
			if (flash_Count > 10) {
				// This must run before removeCellModelFromPuyo, which empties the list it reads.
				ResetFlashGird();
				flash_Count = 0;
				//count for the score
				CountScore();
				gameBox.removeCellModelFromPuyo();//removed cell
				// Rechecking after gravity lets a chain start another flash on the next tick.
				gameBox.checkBox();

				flash_Flag = false;
			}
		}
	}

	private void CountScore() {
		// Four cells score 40 and each extra cell adds 20, so six cells add 80.
		iscore = 40
				+ (((gameBox.pl_RealRemoveList.size() - 4) * 20) + iscore);
	}
	
	public void FlashTurn() {// flash the puyo
		for (int i = 0; i < gameBox.pl_RealRemoveList.size(); i++) {
			CellModel p = gameBox.pl_RealRemoveList.getCellModel(i);

			// Odd counts hide the cells, and DrawPuyo skips hidden cells.
			if (flash_Count % 2 == 0)
				bFlashCellModel[p.x][p.y] = false;
			else {
				bFlashCellModel[p.x][p.y] = true;
			}
		}
	}

	public void DrawPuyo(Graphics g) {
		for (int i = 0; i < PuyoGameConstants.WIDTH_TOTAL; i++) {
			for (int j = 0; j < PuyoGameConstants.HEIGHT_TOTAL; j++) {
				if ((gameBox.boxGird[i][j] != PuyoGameConstants.NO_PUYOACCUPY)
						&& (bFlashCellModel[i][j] == false)) {
					// The pixel position is index*32 plus the border, so column 2, row 3 draws at
					// (74,116).
					g.drawImage(imageList[gameBox.boxGird[i][j]],
							i * PuyoGameConstants.IMG_SIZE
									+ PuyoGameConstants.BORDER_LT_X, j
									* PuyoGameConstants.IMG_SIZE
									+ PuyoGameConstants.BORDER_LT_Y, this);
				}
			}
		}
		g.drawImage(imageList[ipre_puyo_1], 222, 30, this);
		g.drawImage(imageList[ipre_puyo_2], 222 + PuyoGameConstants.IMG_SIZE,
				30, this);

		// After game over the pair's types are NO_PUYOACCUPY, so it is not drawn.
		if (p_puyo1.pType != PuyoGameConstants.NO_PUYOACCUPY)
			g.drawImage(imageList[p_puyo1.pType], p_puyo1.x
					* PuyoGameConstants.IMG_SIZE + PuyoGameConstants.BORDER_LT_X,
					p_puyo1.y * PuyoGameConstants.IMG_SIZE
							+ PuyoGameConstants.BORDER_LT_Y, this);
		if (p_puyo2.pType != PuyoGameConstants.NO_PUYOACCUPY)
			g.drawImage(imageList[p_puyo2.pType], p_puyo2.x
					* PuyoGameConstants.IMG_SIZE + PuyoGameConstants.BORDER_LT_X,
					p_puyo2.y * PuyoGameConstants.IMG_SIZE
							+ PuyoGameConstants.BORDER_LT_Y, this);
	}

	public void Init() {
		setFocusable(true);

		InitData();

		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Movement is accepted only while both halves fall and play is live, but P and R
				// are handled regardless.
				if (((!bstop_1) && (!bstop_2)) && (!flash_Flag) && (!game_Over) && (!game_Pause))
					DisposeKeyCode(e.getKeyCode());
				if (e.getKeyCode() == PuyoGameConstants.KEY_P) {
					game_Pause = !game_Pause;
				}
				if ((e.getKeyCode() == PuyoGameConstants.KEY_R) && (game_Over)) {
					// Calling CreatPuyo, ResetPuyo, then CreatPuyo fills the active pair and then
					// gives it a new preview.
					InitData();
					CreatPuyo();
					ResetPuyo();
					CreatPuyo();
				}
			}

			public void keyReleased(KeyEvent e) {
				// Releasing DOWN restores the normal 100 ms delay.
				if (e.getKeyCode() == PuyoGameConstants.KEY_DOWN)
					sysTimer.setDelay(PuyoGameConstants.FPS);
			}
		});

		sysTimer.start();

		CreatPuyo();
		ResetPuyo();
		CreatPuyo();
	}

	public void CheckCollide() {
		if (puyo_State == PuyoGameConstants.HORIZONTAL) {
			// Each half stops independently, so one half can keep falling after the other lands.
			if (p_puyo1.y < PuyoGameConstants.HEIGHT_TOTAL) {
				if (p_puyo1.y == PuyoGameConstants.HEIGHT_TOTAL - 1)
					bstop_1 = true;
				else if (gameBox.boxGird[p_puyo1.x][p_puyo1.y + 1] != PuyoGameConstants.NO_PUYOACCUPY) {
					bstop_1 = true;
				}

				if (p_puyo2.y == PuyoGameConstants.HEIGHT_TOTAL - 1)
					bstop_2 = true;
				else if (gameBox.boxGird[p_puyo2.x][p_puyo2.y + 1] != PuyoGameConstants.NO_PUYOACCUPY) {
					bstop_2 = true;
				}
			}
		} else {
			// Only the lower half p_puyo1 is tested, and both halves stop together.
			if (p_puyo1.y < PuyoGameConstants.HEIGHT_TOTAL) {
				if (p_puyo1.y == PuyoGameConstants.HEIGHT_TOTAL - 1)
					bstop_1 = (bstop_2 = true);
				else if (gameBox.boxGird[p_puyo1.x][p_puyo1.y + 1] != PuyoGameConstants.NO_PUYOACCUPY)
					bstop_1 = (bstop_2 = true);
			}
		}
	}

	public void DisposeKeyCode(int key) {
		switch (key) {
		case PuyoGameConstants.KEY_DOWN: {
			// The delay drops to 25 ms, so the pair falls four times faster.
			sysTimer.setDelay(PuyoGameConstants.FPS / 4);
			break;
		}
		case PuyoGameConstants.KEY_LEFT: {
			// In both states p_puyo1 is the leftmost or shares its column, so checking it covers
			// the bounds.
			if (p_puyo1.x - 1 >= 0)
				if (puyo_State == PuyoGameConstants.HORIZONTAL) {
					if (gameBox.boxGird[(p_puyo1.x - 1)][p_puyo1.y] == PuyoGameConstants.NO_PUYOACCUPY) {
						p_puyo1.x--;
						p_puyo2.x--;
					}
				} else if ((gameBox.boxGird[(p_puyo1.x - 1)][p_puyo1.y] == PuyoGameConstants.NO_PUYOACCUPY)
						&& (gameBox.boxGird[(p_puyo2.x - 1)][p_puyo2.y] == PuyoGameConstants.NO_PUYOACCUPY)) {
					p_puyo1.x--;
					p_puyo2.x--;
				}
			break;
		}
		case PuyoGameConstants.KEY_RIGHT: {
			// p_puyo2 is the rightmost or shares its column, so its x bounds the move.
			if (puyo_State == PuyoGameConstants.HORIZONTAL) {
				if (p_puyo2.x < PuyoGameConstants.WIDTH_TOTAL - 1)
					if (gameBox.boxGird[(p_puyo2.x + 1)][p_puyo2.y] == PuyoGameConstants.NO_PUYOACCUPY) {
						p_puyo1.x++;
						p_puyo2.x++;
					}
			} else if (p_puyo2.x < PuyoGameConstants.WIDTH_TOTAL - 1)
				if ((gameBox.boxGird[(p_puyo1.x + 1)][p_puyo1.y] == PuyoGameConstants.NO_PUYOACCUPY)
						&& (gameBox.boxGird[(p_puyo2.x + 1)][p_puyo2.y] == PuyoGameConstants.NO_PUYOACCUPY)) {
					p_puyo1.x++;
					p_puyo2.x++;
				}
			break;
		}
		case PuyoGameConstants.KEY_UP: {
			// UP rotates the pair, and no further case follows.
			ChangeState();
		}
		}
	}

	public BufferedImage LoadImage(String imageName) {
		try {
			// The image is loaded as a class resource under res/, and null is returned after an
			// IOException.
			return ImageIO.read(getClass().getResource(
					PuyoGameConstants.IMAGE_DIR + imageName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
