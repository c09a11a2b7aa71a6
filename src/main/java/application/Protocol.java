/*
 * Draws a two-column Yatzy score sheet over a board image, with the human player's scores in blue
 * and the computer's in red. The constructor gives the computer player, dice tray and game objects
 * a reference back to this sheet, then builds every row pane, label and button. Each press on a
 * human row, label or button goes through pressedHandler, which routes it by node id to
 * handleClick, doneClicked or regretClicked. handleClick writes the dice tray's current value for
 * the clicked row as a provisional pick and recomputes the totals. Done commits that pick and
 * passes the turn, while regret clears it and shows the roll button again.
 */
package application;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class Protocol extends Pane {
	
	/**
	 * Shared game objects copied from the main pane. The constructor reads them from main, so they
	 * must already exist when this sheet is created.
	 */
	MainPane M;
	Game G;  
	Dicetray D;
	ComputerPlay C;
	Texts T;
	
	/**
	 * Each two-entry image array is indexed by G.lang: entry 0 loads the "E" file and entry 1 the
	 * "S" file. The image is picked once in init.
	 */
	Image[] boardImg = new Image[2];
	ImageView board;
	Image[] doneImg = new Image[2];
	ImageView doneBtn;
	Image[] regretImg = new Image[2];
	ImageView regretBtn;
	
	ImageView arrowI, arrowC; 
	/**
	 * One pane per score row, sitting under the row's label. The human panes carry the row index
	 * as their id and are highlighted with a background style for the current pick; the computer
	 * panes are only styled by code, as in paneC[C.bestC].
	 */
	Pane[] paneI = new Pane[15];
	Pane[] paneC = new Pane[15];
	Label[] lblI = new Label[15];
	Label lblSumI = new Label();
	Label lblBonI = new Label();
	Label lblTotI = new Label();
	Label[] lblC = new Label[15];
	Label lblSumC = new Label();
	Label lblBonC = new Label();
	Label lblTotC = new Label();
	/**
	 * vIX and vCX are the x positions of the human and computer columns, and vY is the y of each
	 * row. The gap between 157 and 235 leaves room for the sum label at 184 and the bonus label at
	 * 210.
	 */
	int vIX = 148, vCX = 237;
	int vY[] = {37, 61, 85, 109, 133, 157, 235, 259, 283, 307, 331, 355, 379, 403, 427};
	/**
	 * Row scores per player. Rows 0 to 5 are summed for the bonus, and rows 6 to 14 are added to
	 * the total after it.
	 */
	int valI[] = new int[15];
	int sumI, bonI, totI;
	int valC[] = new int[15];
	int sumC, bonC, totC;
	int[] valMax = {5, 10, 15, 20, 25, 30, 12, 22, 18, 24, 28, 15, 20, 30, 50};
	/**
	 * choice is the row picked during the current turn and is -1 after a regret. savechoice names
	 * the pane that is currently highlighted.
	 */
	int choice, savechoice;
	
	Font font14b = Font.font("Comic Sans MS", FontWeight.BOLD, 14);
	Font font18b = Font.font("Comic Sans MS", FontWeight.BOLD, 18);
	
	/**
	 * Any exception thrown while init runs is printed and not rethrown, so a failed image load
	 * leaves a partly built sheet rather than failing construction.
	 */
	public Protocol(MainPane main) {
		M = main;
		C = M.C;
		D = M.D;
		G = M.G;
		T = M.T;
		
		// let the other parts reach this protocol
		C.P = this;
		D.P = this;
		G.P = this;
  
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Child order matters: the board is added first so everything else draws above it, and each
	 * row's pane is added before its label so the 55-wide label covers the left part of the
	 * 86-wide pane. pressedHandler is a field initializer, so it is already set when the
	 * constructor calls init.
	 */
	private void init() throws Exception {
		
		boardImg[0] = new Image(M.glib + "protocolE.png");
		boardImg[1] = new Image(M.glib + "protocolS.png");
		board = new ImageView(boardImg[G.lang]); 
		getChildren().add(board);
		for (int i = 0; i < 15; i++) {
			paneI[i] = new Pane();  // toggle style for painting
			paneI[i].setPrefSize(86, 22);
			paneI[i].relocate(vIX, vY[i]);
			// Both the pane and the label carry the row index as their id, so a press on either
			// reaches handleClick with the same number, which it parses with Integer.valueOf.
			paneI[i].setId(Integer.toString(i));
			Tooltip.install(paneI[i], new Tooltip("Click to save value"));
			paneI[i].setCursor(M.hand);
			paneI[i].addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
			getChildren().add(paneI[i]); 
			
			// Computer rows get no id or handler, so presses on them do nothing.
			paneC[i] = new Pane();  // toggle style for painting
			paneC[i].setPrefSize(86, 22);
			paneC[i].relocate(vCX, vY[i]);
			getChildren().add(paneC[i]);
			
			lblI[i] = new Label();
			lblI[i].setPrefSize(55, 22);
			lblI[i].relocate(vIX, vY[i]);
			lblI[i].setAlignment(Pos.CENTER_RIGHT); 
			lblI[i].setFont(font14b);
			lblI[i].setTextFill(Color.BLUE);
			lblI[i].setId(Integer.toString(i));
			Tooltip.install(lblI[i], new Tooltip("Click to save value"));
			lblI[i].setCursor(M.hand);
			lblI[i].addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
			getChildren().add(lblI[i]);
			
			lblC[i] = new Label();
			lblC[i].setPrefSize(55, 22);
			lblC[i].relocate(vCX, vY[i]);
			lblC[i].setAlignment(Pos.CENTER_RIGHT); 
			lblC[i].setFont(font14b);
			lblC[i].setTextFill(Color.RED);
			getChildren().add(lblC[i]);
		} 
		lblSumI.setPrefSize(55, 22);
		lblSumI.relocate(vIX, 184);
		lblSumI.setAlignment(Pos.CENTER_RIGHT); 
		lblSumI.setFont(font14b);
		lblSumI.setTextFill(Color.BLUE);
		getChildren().add(lblSumI);
		lblBonI.setPrefSize(55, 22);
		lblBonI.relocate(vIX, 210);
		lblBonI.setAlignment(Pos.CENTER_RIGHT); 
		lblBonI.setFont(font14b);
		lblBonI.setTextFill(Color.BLUE);
		getChildren().add(lblBonI);
		lblTotI.setPrefSize(55, 22);
		lblTotI.relocate(vIX, 460);
		lblTotI.setAlignment(Pos.CENTER_RIGHT); 
		lblTotI.setFont(font18b);
		lblTotI.setTextFill(Color.BLUE);
		getChildren().add(lblTotI); 

		lblSumC.setPrefSize(55, 22);
		lblSumC.relocate(vCX, 184);
		lblSumC.setAlignment(Pos.CENTER_RIGHT); 
		lblSumC.setFont(font14b);
		lblSumC.setTextFill(Color.RED);
		getChildren().add(lblSumC);
		lblBonC.setPrefSize(55, 22);
		lblBonC.relocate(vCX, 210);
		lblBonC.setAlignment(Pos.CENTER_RIGHT); 
		lblBonC.setFont(font14b);
		lblBonC.setTextFill(Color.RED);
		getChildren().add(lblBonC);
		lblTotC.setPrefSize(55, 22);
		lblTotC.relocate(vCX, 460);
		lblTotC.setAlignment(Pos.CENTER_RIGHT); 
		lblTotC.setFont(font18b);
		lblTotC.setTextFill(Color.RED);
		getChildren().add(lblTotC); 
		
		doneImg[0] = new Image(M.glib + "btndoneE.png");
		doneImg[1] = new Image(M.glib + "btndoneS.png");
		doneBtn = new ImageView(doneImg[G.lang]);  
		doneBtn.relocate(455, 465);
		doneBtn.setId("DONE");
		Tooltip.install(doneBtn, new Tooltip("Click when done"));
		doneBtn.setCursor(M.hand);
		doneBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		// Both buttons stay hidden until handleClick records a pick.
		doneBtn.setVisible(false);
		getChildren().add(doneBtn);
		regretImg[0] = new Image(M.glib + "btnregretE.png");
		regretImg[1] = new Image(M.glib + "btnregretS.png");
		regretBtn = new ImageView(regretImg[G.lang]);  
		regretBtn.relocate(455, 425);
		regretBtn.setId("REGRET");
		Tooltip.install(regretBtn, new Tooltip("Click when done"));
		regretBtn.setCursor(M.hand);
		regretBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		regretBtn.setVisible(false);
		getChildren().add(regretBtn);
		
		// This call must come after the labels are built, because resetValues writes their text.
		resetValues(); // to make relevant inits
		
	}
	
	/**
	 * Clears both columns and the computer's C.doneC flags, sets savechoice to -1 and sets G.round
	 * to 0.
	 */
	public void resetValues() {
		for (int i = 0; i < 15; i++) { 
			valI[i] = 0;
			lblI[i].setText("");  
			valC[i] = 0;
			lblC[i].setText("");  
			C.doneC[i] = false;
		}
		sumI = 0;
		lblSumI.setText("0");
		bonI = 0;
		lblBonI.setText("0");
		totI = 0;
		lblTotI.setText("0");
		sumC = 0;
		lblSumC.setText("0");
		bonC = 0;
		lblBonC.setText("0");
		totC = 0;
		lblTotC.setText("0");
		savechoice = -1;
		G.round = 0;
	}
	
	/**
	 * buttonId must be a row index from 0 to 14, because pressedHandler filters out "DONE" and
	 * "REGRET" first. Example: with choice -1, a press on row 2 with D.valNow[2] = 9 stores 9 and
	 * highlights that row. A later press on row 5 with D.valNow[5] = 12 then clears row 2 and
	 * stores 12 in row 5.
	 */
	public void handleClick(String buttonId) {
		int n = Integer.valueOf(buttonId);   // protocol pane clicked
		
		if (D.numRolls == 0) {
			M.showMessage("Dices must be rolled first");
			return;
		}
		
		// D.checkDices runs only while D.checkMade is false, so the tray is checked at most once
		// before its values are read.
		if (!D.checkMade) { // must always check if not already done
			D.checkDices();
		}
		// A non-empty label means the row is already filled, either by an earlier committed turn
		// or by this turn's current pick.
		if (!lblI[n].getText().isEmpty()) {
			M.showMessage("Choice already made!");
			return;
		}
		
		// Any highlight left on the computer's best row is reset to white.
		if (C.bestC >= 0) {  // if already have best choice earlier...
			paneC[C.bestC].setStyle("-fx-background-color: #FFFFFF");
		}
		if (choice == -1) {
			valI[n] = D.valNow[n];
			lblI[n].setText(Integer.toString(D.valNow[n]));  
			choice = n;
			savechoice = choice;  
			paneI[savechoice].setStyle("-fx-background-color: #FFFFBF"); 
		}
		else {
			if (D.checkMade) { // only change after done checking...
				valI[choice] = 0;
				lblI[choice].setText("");
				paneI[savechoice].setStyle("-fx-background-color: #FFFFFF"); 
				valI[n] = D.valNow[n];
				lblI[n].setText(Integer.toString(D.valNow[n]));
				choice = n;
				savechoice = choice;
				paneI[savechoice].setStyle("-fx-background-color: #FFFFBF"); 
			}
		}

		calcTotal();
		
		// The roll button is hidden while a pick is pending. Regret is offered only while
		// D.numRolls is under 3, so after the third roll the pick can only be confirmed.
		D.roll.setVisible(false);  // only possible to change before done...
		doneBtn.setVisible(true);
		if (D.numRolls < 3) {
			regretBtn.setVisible(true);
		}
	}
	
	/**
	 * The picked value and its label are left in place, so a later handleClick rejects that row.
	 * Buttons are hidden before the dice are restored and the player changes.
	 */
	public void doneClicked() {   
		doneBtn.setVisible(false);
		regretBtn.setVisible(false);
		
		D.restoreDices(true);
		
		G.changePlayer();
		
	}
		
	/**
	 * Removes the pending pick and recomputes totals, so the sum and bonus fall back. Setting
	 * choice to -1 makes the next handleClick take its first branch.
	 */
	public void regretClicked() {   
		valI[choice] = 0;
		lblI[choice].setText("");
		paneI[savechoice].setStyle("-fx-background-color: #FFFFFF"); 
		calcTotal();
		
		doneBtn.setVisible(false);
		regretBtn.setVisible(false);
		choice = -1;
		D.roll.setVisible(true);
	}
	
	/**
	 * The bonus needs an upper sum of at least 63. Example: 3+6+9+12+15+18 = 63 gives a bonus of
	 * 50, and with lower rows summing to 100 the total is 213.
	 */
	public void calcTotal() {
		totI = 0;  // sum up totals
		for (int i = 0; i < 6; i++) {
			totI = totI + valI[i];
		} 
		sumI = totI;
		lblSumI.setText(Integer.toString(sumI));
		if (sumI >= 63) {
			bonI = 50;
		} else {
			bonI = 0;
		}
		lblBonI.setText(Integer.toString(bonI));
		totI = totI + bonI;
		for (int i = 6; i < 15; i++) {
			totI = totI + valI[i];
		} 
		lblTotI.setText(Integer.toString(totI));
	}
	
	/**
	 * Uses the same 63 threshold as calcTotal. Whoever writes valC must call this afterwards,
	 * because nothing here recomputes the computer totals on its own.
	 */
	public void calcTotalComputer() {
		totC = 0; 
		sumC = 0;
		for (int i = 0; i < 6; i++) {
			sumC = sumC + valC[i];
		} 
		lblSumC.setText(Integer.toString(sumC));
		if (sumC >= 63) {
			bonC = 50;
		} else {
			bonC = 0;
		}
		lblBonC.setText(Integer.toString(bonC));
		totC = totC + sumC;
		totC = totC + bonC;
		for (int i = 6; i < 15; i++) {
			totC = totC + valC[i];
		} 
		lblTotC.setText(Integer.toString(totC));
	}
  	
	/**
	 * Installed as a MOUSE_PRESSED filter on the human rows, their labels and both buttons. Only a
	 * primary-button press acts, and only while G.gameState is Game.PLAYING.
	 */
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();	
			
			// Every press is rejected unless a game is being played.
			if (G.gameState != Game.PLAYING) {
				M.showMessage("No game started");
				return;
			}
			
			// A press with a click count above 1 is consumed and ignored, so a fast double press
			// is not handled as a second pick.
			if (e.getClickCount() > 1 && !e.isConsumed()) { 
				e.consume(); 
				return;             /* e.isConsumed() used to avoid double click...  */ 
			}	
			
			if (e.getButton() == MouseButton.PRIMARY) {
				if (id.equals("DONE")) {
					doneClicked();		
				}
				else if (id.equals("REGRET")) {	
					regretClicked();		
				}
				else {
					handleClick(id);
				}
			} 
		}
	};

}
