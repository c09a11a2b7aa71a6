/*
 * Runs a dice game between the human player and the computer, tracks turns, rounds and win/loss
 * statistics, and saves settings and an unfinished game to files in M.cDir. The constructor reads
 * settings and builds two timelines: slideTiming slides the score sheet P and dice tray D into
 * view, then resumes a saved game if checkSaved set restart, or offers the play button. initGame
 * picks a random starter and calls changePlayer, which alternates turns until gameOver after round
 * 30. On the computer's turns computerTimer runs one step, chosen by computerAction, per play. P,
 * D and C are not set here and must be assigned before these methods run.
 */
package application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Tooltip;
import javafx.util.Duration;

public class Game {

	MainPane M;
	Protocol P;
	Dicetray D;
	ComputerPlay C;
	Texts T;
	
	static final String VERSION = "4.1";
	static final String DATE = "Dec 2024";
	
	/**
	 * States held in gameState; the shown code moves it from NOT_STARTED to PLAYING in initGame or
	 * loadGame, and to GAMEOVER in gameOver.
	 */
	static final int NOT_STARTED	= 0;
	static final int PLAYING		= 1;
	static final int QUIT			= 4;
	static final int GAMEOVER		= 9;
    int gameState = NOT_STARTED;
    
    /**
     * Next computer step run by yatzyTiming. changePlayer sets ROLL at the start of each computer
     * turn, and a value that matches no case makes the tick do nothing.
     */
    static final int ROLL			= -1;
    static final int CHECK			= 0;
    static final int DECIDE		= 4;
    static final int DONE			= 5;
    int action;
    int computerAction;
    
    /**
     * Whose turn it is. NOBODY holds only before the first turn, since changePlayer always sets ME
     * or YATZYFX.
     */
    static final int NOBODY = 0;
    static final int ME		= 1;
    static final int YATZYFX = 2;
    
    static final String cfgFileName = "Yatzy.cfg";
	static final String gameFileName = "Yatzy.gam";
	/**
	 * Set by checkSaved and read by loadGame, so checkSaved must run first; a null file sends
	 * loadGame into its error branch.
	 */
	File gameFile;
	/**
	 * When true, the end of the slide-in calls loadGame instead of showing the play button.
	 */
	boolean restart				= false;
		
    int lang					= 0;
	int diceType				= 4;
	boolean showLog				= false;
	boolean resizeSw			= true;
			
	/**
	 * Updated only on a win, with the human total.
	 */
	int lastScore 				= 0;
	int highScore 				= 0;
    int wins 					= 0;
    int losses 					= 0;
    /**
     * currStreak is signed: a positive value counts consecutive wins and a negative one
     * consecutive losses. winStreak keeps the highest positive value and lossStreak the lowest
     * negative one.
     */
    int winStreak 				= 0;
    int lossStreak				= 0;
    int currStreak				= 0;
    /**
     * One character per decided game, in order: '1' for a win and '0' for a loss. Draws add
     * nothing.
     */
    String wlTrend				= "";
    
    int score;
    int moves;
    int elapsedTime;
    String elapsed_s;
    boolean newHigh;
    
    int round					= 0;
	int player					= NOBODY;
		
    /**
     * writeConfig stores bgnr, while readConfig loads the stored value into newbgnr.
     */
    int bgnr 					= -1;
    int newbgnr 				= 15;
    Random rn					= new Random();
    Timeline computerTimer;
    Timeline slideTimer;
   	/**
   	 * Slide-in state. slideCtr at 50 marks the first tick. hidePX and hideDX are the current x
   	 * positions of P and D, starting off screen, and dPX and dDX hold the step of the last tick.
   	 */
   	int slideCtr = 50;
    double hidePX = -450;
    double hideDX = 1265;
    double dPX;
    double dDX;
    SoundPlayer sound;
	Thread sthread;
	/**
	 * Sound types passed to SoundPlayer.play; each value is the index of its tag in sTypes.
	 */
	static final int TEST		= 0;
	static final int START		= 1;
	static final int WIN		= 2;
	static final int LOSS		= 3;
	static final int CLICK		= 4;
	static final int DICE		= 5;
	static final int EFFECT		= 6;
	static final int INTRO		= 7;
	
	final String[] sTypes = {"T", "S", "W", "L", "click", "dice", "E", "I"};
	
	/**
	 * Passed unchanged to SoundPlayer.play; readConfig and writeConfig persist it.
	 */
	float volume				= -16.5f;
	boolean soundsw 			= true;
	
	Boolean test = false;
    
    /**
     * Order matters: readConfig runs before T.setLang so the saved language applies, and both
     * timelines exist before any tick can use them.
     */
    public Game (MainPane m) {
    	M = m;
    	T = M.T;
    	
    	if (M.iparm.equals("TEST")) {
    		test = true;
			System.out.println("arg[0]: " + M.iparm);
    	}
    		
    	// Saves the settings whenever the JVM exits normally or through System.exit.
    	Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
            	    endCleanup();
            }
        });
				
    	rn.setSeed(System.currentTimeMillis());
    	
    	// Slide-in animation that takes one step every 60 ms until slideTiming stops it.
    	slideTimer = new Timeline(new KeyFrame(Duration.millis(60), slideTiming));
		slideTimer.setCycleCount(Timeline.INDEFINITE);
			    	
    	// The cycle count stays at its default of one, so each play() fires yatzyTiming once, 350
    	// ms after the call (250 ms delay plus the 100 ms key frame).
    	computerTimer = new Timeline(new KeyFrame(Duration.millis(100), yatzyTiming));
    	computerTimer.setDelay(Duration.millis(250));
        
    	readConfig();
    	T.setLang(lang);
    		
		sound = new SoundPlayer(M.slib,sTypes);
    }
    
    /**
     * Reads the settings lines in the exact order writeConfig writes them. With no file, the field
     * defaults stay. An I/O error, a missing line or a bad number partway keeps the lines read so
     * far.
     */
    public void readConfig() {
		try (BufferedReader in = new BufferedReader(new FileReader(M.cDir + cfgFileName))) {
			
			String line = in.readLine();
			// The first line is "x;y" for the window position; any other number of parts leaves
			// M.wPos unchanged.
			String[] wpos = line.split(";");
			if (wpos.length == 2) {
				M.wPos.x = Integer.parseInt(wpos[0]);
				M.wPos.y = Integer.parseInt(wpos[1]);
			}
			lang = Integer.parseInt(in.readLine());
			diceType = Integer.parseInt(in.readLine());
			newbgnr = Integer.parseInt(in.readLine());
			showLog = Boolean.parseBoolean(in.readLine());
			
			line = in.readLine();
			// The sixth line is "resize;width;height", as written by writeConfig.
			wpos = line.split(";");
			if (wpos.length == 3) {
				resizeSw =  Boolean.parseBoolean(wpos[0]);
				M.sceneW =  Integer.parseInt(wpos[1]);
				M.sceneH =  Integer.parseInt(wpos[2]);
			}
			soundsw = Boolean.parseBoolean(in.readLine());
			volume = Float.parseFloat(in.readLine());
			
			lastScore = Integer.parseInt(in.readLine());
 			highScore = Integer.parseInt(in.readLine());
 			score = Integer.parseInt(in.readLine());
			wins = Integer.parseInt(in.readLine());
			losses = Integer.parseInt(in.readLine());
			winStreak = Integer.parseInt(in.readLine());
			lossStreak = Integer.parseInt(in.readLine());
			currStreak = Integer.parseInt(in.readLine());
			line = in.readLine();
			// A missing last line leaves wlTrend as it was.
			if (line != null) wlTrend = line;
		} catch (IOException | RuntimeException e) { }    	
    }
    
    public void writeConfig() {
    	
		File sf = new File(M.cDir + cfgFileName);
    	// The window position is taken from the stage here so that the saved value is current.
    	M.wPos.x = (int) M.stage.getX();
    	M.wPos.y = (int) M.stage.getY();
    	try {
			
			// Only opening the file can throw IOException here; PrintWriter hides write errors,
			// which show only through checkError.
			PrintWriter out = new PrintWriter(new FileWriter(sf));
			out.println(M.wPos.x + ";" + M.wPos.y);
			out.println(Integer.toString(lang));
			out.println(Integer.toString(diceType));
			out.println(Integer.toString(bgnr));
			out.println(Boolean.toString(showLog));
			
			// Scene sizes are formatted with no decimals so readConfig can parse them as integers;
			// e.g. true, 800.6 and 600.0 give "true;801;600".
			String line = String.format("%s;%.0f;%.0f", Boolean.toString(resizeSw), M.sceneW, M.sceneH);
			
			out.println(line);
			out.println(Boolean.toString(soundsw));
			out.println(Float.toString(volume));

			out.println(Integer.toString(lastScore));
			out.println(Integer.toString(highScore));
			out.println(Integer.toString(score));
			out.println(Integer.toString(wins));
			out.println(Integer.toString(losses));
			out.println(Integer.toString(winStreak));
			out.println(Integer.toString(lossStreak));
			out.println(Integer.toString(currStreak));
			out.println(wlTrend);
	
			out.close();
    	} catch (IOException e) { }
    }
    
    public void checkSaved() {
		
		// This can only set restart to true; an absent file leaves it unchanged.
		gameFile = new File(M.cDir + gameFileName);
		if (gameFile.exists())
			restart = true;
	}
    
    public Boolean loadGame() {
		if (test) 
			System.out.println("loading game...");
		// Reads lines prefixed I, C, D and S, with the round and roll count between them, in the
		// order saveGame writes them; part 0 of each prefixed line is its letter.
		try (BufferedReader in = new BufferedReader(new FileReader(gameFile))) {
			String line = in.readLine(); // I...
			String[] parts = line.split(";");
			for (int i = 0; i < 15; i++) {
				int val = Integer.parseInt(parts[i + 1]);
				// -1 marks an empty box, so its value and label stay as they were reset.
				if (val >= 0) {
					P.valI[i] = val;
					P.lblI[i].setText(Integer.toString(val));
				}
			}
			line = in.readLine(); // C...
			parts = line.split(";");
			for (int i = 0; i < 15; i++) {
				int val = Integer.parseInt(parts[i + 1]);
				// For the computer, -1 also sets doneC to false, which records which boxes were
				// filled.
				if (val >= 0) {
					P.valC[i] = val;
					P.lblC[i].setText(Integer.toString(val));
					C.doneC[i] = true;
				} else
					C.doneC[i] = false;
			}
			round = Integer.parseInt(in.readLine());
			D.numRolls = Integer.parseInt(in.readLine());
			line = in.readLine(); // D...
			parts = line.split(";");
			for (int i = 0; i < 5; i++) {
				int val = Integer.parseInt(parts[i + 1]);
				D.dVal[i] = val;
				// Dice values run from 1 to 6, while dImg is indexed from 0.
				D.dice[i].setImage(D.dImg[val -1]);
			}
			line = in.readLine(); // S...
			parts = line.split(";");
			for (int i = 0; i < 5; i++) {
				if (Boolean.parseBoolean(parts[i + 1]))
					D.saveDice(i);
				else D.unsaveDice(i);
			}
			in.close();
			// Deleted after a successful read so that the same game is not resumed on the next
			// start.
			gameFile.delete();
			gameState = PLAYING;
			
			M.quitBtn.setVisible(true);
			P.calcTotal();
			P.calcTotalComputer();
			M.showMessage(T.get(22));
						
			// changePlayer increments round and switches away from YATZYFX, so the human resumes
			// in the saved round: saved round 7 becomes 6 here and 7 again there.
			round--;
			player = YATZYFX; // ensure that 'me' changes
			changePlayer();
		} catch (IOException | RuntimeException ex) {
			System.out.println("game file missing");
	    	M.showMessage(T.get(1) + gameFileName);
	    	// The lines read so far are cleared, and a new game can be started as when there is no
	    	// saved game.
	    	P.resetValues();
	    	M.playBtn.setVisible(true);
			return false;
		}
		return true;
	}
    
	/**
	 * Must write the lines in the same order and format that loadGame reads. Returns false when the
	 * file cannot be written.
	 */
	public Boolean saveGame() {
		
		File sf = new File(M.cDir + gameFileName);
		try {
			PrintWriter out = new PrintWriter(new FileWriter(sf));
			String line = "I";
			for (int i = 0; i < 15; i++) {
				// A human box counts as empty when its label has no text, and then -1 is written.
				if (P.lblI[i].getText().isEmpty())
					line = line + ";-1";
				else
					line = line + ";" + Integer.toString(P.valI[i]);
			}
			out.println(line);
			line = "C";
			for (int i = 0; i < 15; i++) {
				// Computer boxes use doneC instead of the label text.
				if (C.doneC[i] == false)
					line = line + ";-1";
				else
					line = line + ";" + Integer.toString(P.valC[i]);
			}
			out.println(line);
			out.println(Integer.toString(round));
			out.println(Integer.toString(D.numRolls));
			line = "D";
			for (int d = 0; d < 5; d++) 
				line = line + ";" + Integer.toString(D.dVal[d]);				
			out.println(line);
			line = "S";
			for (int d = 0; d < 5; d++) 
				line = line + ";" + Boolean.toString(D.saved[d]);
			out.println(line);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
    
    /**
     * Images are arrays indexed by the language number l; lang is stored last.
     */
    public void changeLang (int l) { // update labels & button image
    	
    	M.playBtn.setImage(M.playImg[l]);
    	M.quitBtn.setImage(M.quitImg[l]);
    	M.quitMsg.setText(T.get(67));
    	
    	Tooltip.install(M.playBtn, new Tooltip(T.get(0)));
    	Tooltip.install(M.quitBtn, new Tooltip(T.get(2)));
    	Tooltip.install(M.statBtn, new Tooltip(T.get(7)));
    	Tooltip.install(M.settingsBtn, new Tooltip(T.get(8)));
    	Tooltip.install(M.aboutBtn, new Tooltip(T.get(9)));
    	Tooltip.install(M.exitBtn, new Tooltip(T.get(10)));
    	// The tooltip text follows the log window's current hidden state.
    	if (M.log.hidden) 
    		Tooltip.install(M.logBtn, new Tooltip(T.get(85))); // show log
    	else Tooltip.install(M.logBtn, new Tooltip(T.get(86))); // hide log
    
    	P.board.setImage(P.boardImg[l]);
    	P.doneBtn.setImage(P.doneImg[l]);
    	P.regretBtn.setImage(P.regretImg[l]);
    
    	// Dialogs are updated only once they have been created.
    	if (M.aboutDlg != null) {
    		M.aboutDlg.setTitle(T.get(65) + " YatzyFX");
    		M.aboutDlg.label1.setText(T.get(5));
    		M.aboutDlg.helpBtn.setText(T.get(4));
    	}   
    	if (M.statDlg != null) {
    		M.statDlg.setTitle(T.get(7));
    		M.statDlg.lblA.setText(T.get(43));	
    		M.statDlg.lblS.setText(T.get(46));	
    		M.statDlg.lblH.setText(T.get(55));	
    		M.statDlg.lblT.setText(T.get(66));	
    		
    		M.statDlg.a1Label.setText(T.get(44));
    		M.statDlg.a2Label.setText(T.get(45));	
    		M.statDlg.s1Label.setText(T.get(47));
    		M.statDlg.s2Label.setText(T.get(48));	
    		M.statDlg.s3Label.setText(T.get(49));
    		M.statDlg.h1Label.setText(T.get(56));
    		M.statDlg.h2Label.setText(T.get(57));	
    		M.statDlg.h3Label.setText(T.get(58));
    		M.statDlg.resetBtn.setText(T.get(51));  			
    	}
    	lang = l;
    }
    
    public void initGame() {
    	
    	P.resetValues(); // new game
    	
    	// Clears the highlight left on the computer's last chosen box.
    	if (C.bestC >= 0) 
    		P.paneC[C.bestC].setStyle("-fx-background-color: #FFFFFF");
    	
    	M.playBtn.setVisible(false);
    	M.quitBtn.setVisible(true);
		gameState = PLAYING;
		playSound(START, false); 
	
		// n is 1 or 2. player is set to the opposite of the starter because changePlayer switches
		// it first; n = 2 sets YATZYFX, so the human starts.
		int n = rn.nextInt(2) + 1; // decide random start
		if (n == 2) 
			player = YATZYFX; // change to Me
		 else 
			player = ME; // change 'me' to Computer
	
		changePlayer();
    }
    
    public void changePlayer() {
    	
    	// This is checked before incrementing, so turns run as rounds 1 to 30, one for each of the
    	// 15 boxes per player, and the call after round 30 ends the game.
    	if (round == 30) {
    		gameOver();
    		return;
		}
    	round++;
    	
    	D.restoreDices(false);
    	D.checkMade = false;
    	
    	if (player == YATZYFX) { 
    		player = ME; 
    		// The arrow sits at protoX + 165 on the human's turns and at protoX + 255 on the
    		// computer's.
    		M.arrowDown.relocate(M.protoX + 165, M.protoY - 50); 
    		if (P.choice >= 0) {
    			P.paneC[P.choice].setStyle("-fx-background-color: #FFFFFF");
    			P.choice = -1;
    		}
    		D.roll.setVisible(true);
    		playSound(START, false); 
    		M.showMessage(T.get(21));
    		if (M.quitMsg.isVisible()) M.quitMsg.setVisible(false);
    		M.log.addText(String.format("\n======= round=%d player=me", round));
    	}
    	else {
    		player = YATZYFX;
    		M.arrowDown.relocate(M.protoX + 255, M.protoY - 50);
    		// The roll button is hidden so that the human cannot roll during the computer's turn.
    		D.roll.setVisible(false);
    		M.showMessage(T.get(23));
    		if (C.bestC >= 0)
    			P.paneC[C.bestC].setStyle("-fx-background-color: #FFFFFF");
    				C.bestC = -1;	
    		// The log is cleared every fourth round, before that round's header is added.
    		if (round % 4 == 0)
    			M.log.clean();
    		M.log.addText(String.format("\n======= round=%d player=YatzyFX", round));
    		// Starts the computer's turn with a roll once the timer's delay has passed.
    		computerAction = ROLL;
			computerTimer.play();
    	}
    	M.arrowDown.setVisible(true);
    }
    		
	public void gameOver() {	
	
		gameState = GAMEOVER;
		D.restoreDices(false);		
    	M.arrowDown.setVisible(false);
    	if (C.bestC >= 0) 
    		P.paneC[C.bestC].setStyle("-fx-background-color: #FFFFFF");

		// Ties fall to the draw branch and leave wins, losses, streaks and wlTrend unchanged.
		if (P.totI > P.totC) {
			wins ++;
			wlTrend = wlTrend + "1";
			lastScore = P.totI;
			newHigh = false;
			if (P.totI > highScore) {
				newHigh = true;
				highScore = P.totI;
			}
			// A win extends a positive streak or restarts it at 1 after losses; e.g. -3 becomes 1
			// and 2 becomes 3.
			if (currStreak >= 0) currStreak++;
			else currStreak = 1;
				
			if (currStreak > winStreak) 
				winStreak = currStreak;
					
			M.showMessage(T.get(24));
			M.showBanner('W');
			playSound(WIN, false); 
		}
		else if (P.totC > P.totI) {
			losses++;
			wlTrend = wlTrend + "0";
			// Mirrors the win case: 2 becomes -1 and -1 becomes -2, and lossStreak keeps the most
			// negative value.
			if (currStreak <= 0) currStreak--;
			else currStreak = -1;
			if (currStreak < lossStreak) 
				lossStreak = currStreak;
		 
			M.showMessage(T.get(25));
			M.showBanner('L');
			playSound(LOSS, false); 
		}
		else { // draw
			M.showMessage(T.get(27));
			M.showBanner('D');
				// A draw plays the same sound as a loss.
				playSound(LOSS, false); 
		}
		D.roll.setVisible(false);
		M.playBtn.setVisible(true);
		M.quitBtn.setVisible(false);  
    }
    
    public void playSound(int type, boolean wait) {
        // With sound off nothing plays, and sthread keeps its previous thread.
        if (soundsw)
        	sthread = sound.play(type, wait, volume);
    }
    
    /**
     * Called from the shutdown hook set in the constructor.
     */
    public void endCleanup() {
    	writeConfig();
    }
    
	/**
	 * Shows one of the three end-of-game banners at random and changes no game state.
	 */
	public void testFunc1() { // Test banner (W|L|D)
		
		int i = rn.nextInt(3);
		switch (i) {
		
			case 0: M.showBanner('W');
				break;
			case 1: M.showBanner('L');
				break;
			case 2: M.showBanner('D');
				break;	
		}
	}
	
	public void testFunc2() { // Save Game
		
		// Writes the running game to the game file without stopping it.
		if (saveGame())
			M.showMessage(T.get(6)); // game saved to
	}
	  
    EventHandler<ActionEvent> yatzyTiming = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent e) {
			// Stopping resets the timeline, so a later play() starts again from the beginning with
			// its delay.
			computerTimer.stop();
			switch (computerAction) { 
		
				case ROLL: D.rollDices(); 
					break;
				case CHECK: C.check();
					break;
				case DECIDE: C.computerDecision();
					break;
				case DONE: C.computerDone();
					break;
			}
		}
	};
	  
	EventHandler<ActionEvent> slideTiming = new EventHandler<ActionEvent>() {
		
		public void handle(ActionEvent e) {

			// First tick only: places both panes at their off-screen start and shows them.
			if (slideCtr == 50) { 
				D.relocate(hideDX, M.dtrayY); 
				D.setVisible(true); 
				P.relocate(hidePX, M.protoY); 
				P.setVisible(true); 
				playSound(INTRO, false);
			}
			// The score sheet moves right by 1/46 of its remaining gap plus 4 px; with a gap of
			// 460 px, dPX is -14 and hidePX grows by 14. The tray moves left by 1/42 of its gap
			// plus 4 px.
			dPX = ((hidePX - M.protoX) / 46) - 4; 
			hidePX = hidePX - dPX; 
			dDX = ((hideDX - M.dtrayX) / 42) + 4; 
			hideDX = hideDX - dDX; 
			P.relocate(hidePX, M.protoY); 
			D.relocate(hideDX, M.dtrayY); 
			slideCtr--;
			
			// Whether the slide ends is tested on the score sheet's position alone.
			if (hidePX >= M.protoX) {
				
				slideTimer.stop(); 
				if (restart)
					loadGame();
				else {
					M.playBtn.setVisible(true); 
					M.showMessage(T.get(11));
				}
			}								 
		} 
	};
}
