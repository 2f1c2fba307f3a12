import java.awt.BorderLayout;

import javax.swing.JFrame;

public class PuyoGameApplication {
	public static void main(String[] args) {//puyoGameUI inheritsfrom jpanel，and add jframe
		PuyoGameUI gameMain = new PuyoGameUI();
		gameMain.setVisible(true);
		JFrame app = new JFrame("PuyoGame"); // create JFrame object
		// The frame size includes window decorations, and the panel paints at fixed pixel
		// positions, so resizing is turned off below.
		app.setSize(PuyoGameConstants.SCREEN_WIDTH, PuyoGameConstants.SCREEN_HEIGHT);
		app.getContentPane().add(gameMain, BorderLayout.CENTER);
		app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); 
		// set the close 
		app.setResizable(false);// keep the size
		app.setVisible(true);// visible
		
	}
}
