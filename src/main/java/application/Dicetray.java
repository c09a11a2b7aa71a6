package application;

import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

/**
 * Pane holding the tray, five dice and the roll button. It registers itself as D on both Game and
 * ComputerPlay, so it must be built after M.G and M.C exist.
 */
public class Dicetray extends Pane {
	MainPane M;
	Game G;
	Protocol P;
	ComputerPlay C;

	ImageView tray, roll;
	ImageView[] dice = new ImageView[5];
	Image[] dImg = new Image[6];					// Dice images
	Image[] dRImg = new Image[3];					// Rotating dice images
	/**
	 * Home row for saved dice: die i sits at x = 55*i + 70, y = 130. For example, die 4 sits at x
	 * = 290.
	 */
	int diceX = 70, diceY=130, dX=55; 					// Dice relocate pos
	// Dice positions for each of the 13 rolling frames, shown with rotating images
	double[][] rollX =  {{115,95,63,79,86, 65,64,70,84,77, 79,91,86},
						{155,183,192,176, 185,173,169,143, 133,141,157, 160,150},
						{222,206,185,178, 190,209,202,194, 208,197, 177,168,162},
						{253,269,255,273, 277,245,233,249, 262,250, 228,224,228},
						{300,319,331,317, 318,326,303,291, 290,268, 261,264,270}};
	double[][] rollY = {{221,208,207,218, 232,233,253,266, 270,255,244,242,247},
						{265,275,294,299, 322,325,333,329, 309,285,285,294,297},
						{206,222,216,231, 244,244,231,222, 211,198,202,199,206},
						{284,292,304,314, 302,318,331,331, 322,313,306,289,281},
						{200,197,212,226, 250,262,257,245, 230,234,228,219,216}};
	/**
	 * saved marks dice kept by the player. rolled marks dice that were rolled in the latest roll,
	 * so a die saved before that roll has rolled false.
	 */
	Boolean[] saved={false,false,false,false,false};// Saved value for each dice
	Boolean[] rolled={false,false,false,false,false};// Dice to roll
	int antSaved = 0;
	int[] antSavedVal = new int[6];					// Ant of each dice value saved
	int[] dVal = new int[5];						// Values of current dice
	int dSum=0;										// Sum of dice values
	int[] valNow = new int[15];						// Points gained for all categories
	int[] antFace = new int[6];						// How many times each face is on
	int maxFace=0;									// The face val with highest ant on dices
	int maxAnt=0;									// The number of faces with highest ant
	Boolean checkMade = false;						// valNow is set after roll
	Cursor hand = Cursor.HAND;
	Cursor nohand = Cursor.DEFAULT;
	Random random = new Random();
	Timeline rollTimer;
	int numRolls = 0, diceCtr;

	public Dicetray(MainPane m) {
		M = m; G = M.G; C = M.C;
		G.D = this;
		C.D = this;
		try {
			init();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void init() throws Exception {
		Image trayImage = new Image(M.glib + "dicetray.png");
		tray = new ImageView(trayImage); getChildren().add(tray);
		for (int i=0; i<5; i++) {
			dice[i] = new ImageView(); dice[i].setId(Integer.toString(i));
			dice[i].setCursor(hand);
			dice[i].addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
			getChildren().add(dice[i]);
		}
		loadDiceImages(); setDiceImages();
		roll = new ImageView(new Image(M.glib+"roll2.png"));
		roll.relocate(150, 340); roll.setVisible(false); roll.setId("ROLL");
		Tooltip.install(roll, new Tooltip("Click to roll dice(s)"));
		roll.setCursor(hand);
		roll.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(roll);
		// Each tick moves the rolling dice one step; rollDices shortens the first delay to 100 ms.
		rollTimer = new Timeline(new KeyFrame(Duration.millis(60), diceTiming));
		rollTimer.setCycleCount(Timeline.INDEFINITE);
		rollTimer.setDelay(Duration.millis(300));
		restoreDices(true);
	}
	public void loadDiceImages() {
		for (int i=0; i<6; i++) {
			String diceName = String.format("file:%sdice%d%d.png", M.dlib, G.diceType, (i+1));
			dImg[i] = new Image(diceName);
		}
		dRImg[0] = new Image("file:" + M.dlib + "dice" + G.diceType + "r1.png");
		dRImg[1] = new Image("file:" + M.dlib + "dice" + G.diceType + "r2.png");
		// The third spinning frame reuses the face-3 image.
		dRImg[2] = dImg[2];
	}
	public void setDiceImages() {
		for (int i=0; i<5; i++) dice[i].setImage(dImg[i]);
	}
	public void restoreDices(Boolean turn) {
		for (int i=0; i<5; i++) {
			saved[i] = false;
			dice[i].relocate(dX*i+diceX, diceY);
			if (turn) dice[i].setImage(dImg[i]);
		}
		antSaved=0; numRolls=0; antSavedVal = new int[6];
	}
	public void rollDices() {
		Boolean done = true;
		for (int i=0; i<5; i++) {
			if (!saved[i]) { rolled[i] = true; done = false; }
			else rolled[i] = false;
		}
		// The computer takes no fourth roll and never rolls with every die saved. Control goes
		// back to it with DECIDE.
		if (G.player == Game.YATZYFX && (done || numRolls == 3)) {
			G.computerAction=Game.DECIDE; G.computerTimer.play();
			return;
		}
		G.playSound(Game.DICE, false);
		numRolls++;
		// On the third roll, 30% of the time the generator is reseeded from the clock.
		if (numRolls == 3 && random.nextInt(100) < 30) random.setSeed(System.currentTimeMillis());
		// Clearing checkMade means valNow must be recomputed for this roll.
		P.choice = -1; checkMade = false;
		diceCtr=0; rollTimer.setDelay(Duration.millis(100));
		rollTimer.play();
	}
	public void saveDice(int i) {
		int val = dVal[i];
		G.playSound(Game.CLICK, false);
		dice[i].relocate(dX*i + diceX, diceY); saved[i] = true; antSaved++;
		// dVal is 1..6 here, so the die must have been rolled at least once or the index is -1.
		antSavedVal[val-1]++;
		checkSaved();
		if (G.player != Game.ME) M.log.addText(String.format("Dice %d saved: %d", (i+1), dVal[i]));
	}
	public void unsaveDice(int i) {
		int val = dVal[i];
		// After the third roll a saved die stays saved.
		if (numRolls == 3) return;
		G.playSound(Game.CLICK, false);
		// Index 12 is the last animation frame, where rolled dice come to rest.
		dice[i].relocate(rollX[i][12], rollY[i][12]);
		saved[i] = false; antSaved--; antSavedVal[val-1]--;
		checkSaved();
	}
	public void checkSaved() {
		if (G.player != Game.ME) return;
		int n;
		// n reaches 5 only when all dice are saved, which hides the button. After the third roll
		// its visibility is left as it is.
		for (n=0; n<5 && saved[n]; n++) {}
		if (numRolls<3) {
			if (n==5) {
				roll.setVisible(false);
			} else roll.setVisible(true);
		}
	}
	public void checkDices() {
		maxAnt = 0;
		for (int i=0; i<15; i++) valNow[i] = 0;
		for (int i=0; i<6; i++) antFace[i] = 0;
		dSum = 0;
		for (int d=0; d<5; d++) {
			int val = dVal[d];
			antFace[val-1]++;
			dSum += val;
		}
		// Scanning down with a strict > lets ties go to the higher face. For example, 2,2,5,5,3
		// gives maxFace 5 and maxAnt 2.
		for (int v=6; v>0; v--) {
			if (antFace[v-1] > maxAnt) {
				maxAnt = antFace[v-1]; maxFace = v;
			}
		}
		for (int d=0; d<5; d++) {							// 0-5: sum of each face
			int val = dVal[d];
			valNow[val-1] += val;
		}
		checkPairToYatzy();
		checkMade = true;
	}
	public void checkPairToYatzy() {				// 6:Pair 7:Two pair 8:Three of a kind 9:Four of a kind 10:Full house 11:Small straight 12:Large straight 13:Chance 14:Yatzy
		// Only the highest pair counts. For example, 3,3,5,5,1 scores 10.
		for (int i=6; i>0; i--) {																// Pair
			if (antFace[i-1] >= 2) { valNow[6] = i*2; break; }
		}
		int n=0;
		// Every face with 2 or more dice adds a pair. For example, 3,3,5,5,1 scores 16, while four
		// of a kind is one pair and scores 0.
		for (int i=6; i>0; i--) {
			if (antFace[i-1] >= 2) { valNow[7] += (i*2); n++; }						// accumulates pairs
		}
		if (n<2) valNow[7] = 0;

		for (int i=6; i>0; i--) { 												// Three of a kind
			if (antFace[i-1] >= 3) { valNow[8] = i*3; break; }
		}
		for (int i=6; i>0; i--) { 												// Four of a kind
			if (antFace[i-1] >= 4) { valNow[9] = i*4; break; }
		}
		// Full house
		n=0;
		// Counts of 2 and 3 add up to 5 only for a true full house. For example, 2,2,2,6,6 scores
		// 18, and Yatzy gives n = 0.
		for (int i=6; i>0; i--) { int a=antFace[i-1];
			if (a == 2 || a == 3) { valNow[10] += (i*a); n+=a; } 	// accumulates pair and three of a kind
		}
		if (n != 5) { valNow[10] = 0; }

		n=0;
		// The count stops at the first missing face, so only 1-5 all present scores.
		for (int i=5; i>0; i--) { if (antFace[i-1] != 0) n++; else break; }		// Small straight (1-5)
		if (n==5) valNow[11] = 15;
		n=0;
		for (int i=6; i>1; i--) { if (antFace[i-1] != 0) n++; else break; }		// Large straight (2-6)
		if (n==5) valNow[12] = 20;
		valNow[13] = dSum;														// Chance
		for (int i=6; i>0; i--) { if (antFace[i-1] == 5) { valNow[14] = 50; break; } }	// Yatzy
	}

	public void showDiceSum() {
		dSum = 0; for (int i=0; i<5; i++) dSum+=dVal[i];
		String s;
		if (numRolls == 3) s = String.format("%s=%d, %s", M.T.get(35), dSum, M.T.get(36));
		else s = String.format("%s=%d, %d %s", M.T.get(35), dSum, (3-numRolls), M.T.get(37));
		if (G.player == Game.ME) M.showMessage(s);
		else M.log.addText(s);
	}
	EventHandler<ActionEvent> diceTiming = new EventHandler<ActionEvent>() {
		@Override
		public void handle(ActionEvent e) {
			// Frames 0..12 have been shown; this tick settles the final values.
			if (diceCtr == 13) {
				rollTimer.stop();
				for (int i=0; i<5; i++) {
					if (rolled[i]) {
						int v = random.nextInt(6); dVal[i] = v+1; dice[i].setImage(dImg[v]);
					}
				}
				M.log.addText(String.format("\nRoll %d, dices: %d %d %d %d %d", numRolls, dVal[0],dVal[1],dVal[2],dVal[3],dVal[4]));
				showDiceSum();
				// The computer resumes with CHECK. The player gets the roll button back while
				// rolls remain.
				if (G.player == Game.YATZYFX) { G.computerAction=Game.CHECK; G.computerTimer.play(); }
				else if (numRolls < 3) {
					roll.setVisible(true);
				}
				return;
			}
			for (int i=0; i<5; i++) {
				if (rolled[i]) {
					int n = random.nextInt(3); dice[i].setImage(dRImg[n]);
					double x = rollX[i][diceCtr];
					double y = rollY[i][diceCtr];
					dice[i].relocate(x, y);
				}
			}
			diceCtr++;
		}
	};
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent e) {
			Node source = (Node)e.getSource(); String id = source.getId();
// Double click event and its next victim event must be consumed or they
// remain uncaught and may react upon next single click later
			if (e.getClickCount() > 1 && !e.isConsumed()) { e.consume(); return; }
			if (G.player != Game.ME) return;
			switch(id) {
			case "ROLL":
				if (e.getButton() == MouseButton.PRIMARY) {
					rollDices(); roll.setVisible(false);
				}
				break;
			case "0": case "1": case "2": case "3": case "4":
				if (e.getButton() != MouseButton.PRIMARY) break;
				int n = Integer.valueOf(id);
				// Dice respond only after the first roll and before a category is chosen.
				if (G.player == Game.ME && numRolls != 0 && P.choice == -1) {
					M.log.addText(String.format("Dice %d: rolled:%b saved:%b numRolls=%d", n+1, rolled[n], saved[n], numRolls));
					// Only dice from the latest roll can be unsaved.
					if (!saved[n]) saveDice(n);
					else if (rolled[n]) unsaveDice(n);
				}
			}
		}
	};
}
