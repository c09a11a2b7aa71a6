/*
 * Builds a modal, fixed-size statistics window once, in init, and refreshes it each time setup is
 * called. setup places the window relative to the main stage and steps to the previous background
 * image from the statbg list. It then has getStat copy the score, streak and win/loss counters
 * from G into the text nodes, and has the trend canvas redraw. Mouse-press filters on the
 * background, OK and reset nodes dispatch on each node's id. Reset zeroes the counters in G and
 * reruns setup so the panels show the cleared values, and a right-button press on the background
 * lifts it above the panels until release.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.text.NumberFormat;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/*-------------------------------- DialogStat.java -----------------------------------------  
*  Statistics dialog                                              
*----------------------------------------------------------------------------------------------*/
public class DialogStat extends Stage 
{
	MainPane M;
	Game G;
	Texts T;
	Stage stage;
	
	Pane pane = new Pane();		  	
  
	/**
	 * Scene size in pixels; the four panels and the two buttons are placed at fixed coordinates
	 * inside it, so changing this size does not move them.
	 */
	Dimension wSize = new Dimension(494, 367);
	
	File f;
	/**
	 * Names accepted by ImgFilter; bgix is the index into this array of the background currently
	 * shown.
	 */
	String[] bgNames;
	ImageView statBg;
	Image imageBg;
	int bgix;
	
	Pane scorePanel = new Pane();
	Label lblA = new Label();
	Text a1Label = new Text();
	Text a2Label = new Text();
	Text scoreHigh = new Text();
	Text scoreLast = new Text();
	
	Pane streakPanel = new Pane();
	Label lblS = new Label();
	Text s1Label = new Text();
	Text s2Label = new Text();
	Text s3Label = new Text();
	Text streakWin = new Text();
	Text streakLoss = new Text();
	Text streakCurr = new Text();
	
	Pane histPanel = new Pane();
	Label lblH = new Label();
	Text h1Label = new Text();
	Text h2Label = new Text();
	Text h3Label = new Text();
	Text wins = new Text();
	Text losses = new Text();
	Text percentage = new Text();
	
	Pane trendPanel = new Pane();
	Label lblT = new Label();
	TrendCanvas canvas = new TrendCanvas(this);
	
	Button OKBtn = new Button("OK");
	Button resetBtn = new Button();
		
	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
	Font comic12b = Font.font("Comic Sans MS", FontWeight.BOLD, 12);
	Font comic13 = Font.font("Comic Sans MS", FontWeight.NORMAL, 13);
	Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13);
	Font comic30b = Font.font("Comic Sans MS", FontWeight.BOLD, 30);
		
	Cursor hand = Cursor.HAND;
	
	/**
	 * Set by setup and handed back to setup when the statistics are reset, so a reset keeps the
	 * value the dialog was last opened with.
	 */
	boolean gameOver = false;
	
/*------------------------------------- DialogStat ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/ 
	public DialogStat(MainPane m)
	{
		super(StageStyle.UTILITY);
			
		M = m;
		G = M.G;
		T = M.T;
			
		// Kept because inside the anonymous handlers below, this refers to the handler and not the
		// dialog; pressedHandler hides the window through this field.
		stage = this;		
	  		
		// An exception from init, such as a missing application.css resource, is printed and the
		// constructor still returns, leaving the window only partly built.
		try {
		  init();
		} 
		catch(Exception e) 
		{
		  e.printStackTrace();
		}		
	}
/*------------------------------------- init ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/ 
	private void init() throws Exception 
	{				
		setTitle(T.get(7));				
		
		Scene scene = new Scene(pane, wSize.width, wSize.height);		
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);  			
    	
    	// initModality must be called before the stage is first shown, or JavaFX throws, so it
    	// belongs here rather than in setup.
    	initModality(Modality.APPLICATION_MODAL);  
    	    	
		pane.getStyleClass().add("statScene");
		
		// M.cDir must end with a path separator, since res/images is appended to it directly.
		f = new File(M.cDir+"res/images");
		bgNames = f.list(new ImgFilter());
		// With no matching images bgix stays 0 and setup skips the background; otherwise a random
		// start index is drawn, and seeding with the current time gives a different start on each
		// run.
		if(bgNames.length > 0) {
			G.rn.setSeed(System.currentTimeMillis());
		  	bgix = G.rn.nextInt(bgNames.length);
		}
		statBg = new ImageView();		
		// Attached as event filters, so they run for any mouse button and in the capturing phase,
		// before the node's own handlers.
		statBg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);	
		statBg.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
		statBg.setId("BG");
		statBg.relocate(2, 0);
		pane.getChildren().add(statBg);
		
		scorePanel.setPrefSize(225, 89);
		scorePanel.relocate(15, 95);
		scorePanel.getStyleClass().add("statPane");
		pane.getChildren().add(scorePanel);
		lblA.setText(T.get(43));
		lblA.setPrefWidth(185);
		lblA.setAlignment(Pos.CENTER);
		lblA.relocate(20, 2);
		lblA.setFont(comic13b);
		scorePanel.getChildren().add(lblA);
		a1Label.setText(T.get(44));
		a1Label.relocate(10, 30);
		a1Label.setFont(comic12);
		scorePanel.getChildren().add(a1Label);
		a2Label.setText(T.get(45));
		a2Label.relocate(10, 53);
		a2Label.setFont(comic12);
		scorePanel.getChildren().add(a2Label);			
		scoreLast.relocate(100, 30);
		scoreLast.setFill(Color.BLUE);
		scoreLast.setFont(comic13b);
		scorePanel.getChildren().add(scoreLast);
		scoreHigh.relocate(100, 53);
		scoreHigh.setFill(Color.BLUE);
		scoreHigh.setFont(comic13b);
		scorePanel.getChildren().add(scoreHigh);
				
		trendPanel.setPrefSize(225, 89);
		trendPanel.relocate(253, 95);
		trendPanel.getStyleClass().add("statPane");
		pane.getChildren().add(trendPanel);
		lblT.setText(T.get(66));
		lblT.setPrefWidth(185);
		lblT.setAlignment(Pos.CENTER);
		lblT.relocate(20, 2);
		lblT.setFont(comic13b);
		trendPanel.getChildren().add(lblT);
		canvas.relocate(10, 28);
		trendPanel.getChildren().add(canvas);
						
		streakPanel.setPrefSize(225, 80);
		streakPanel.relocate(15, 214);
		streakPanel.getStyleClass().add("statPane");
		pane.getChildren().add(streakPanel);
		lblS.setText(T.get(46));
		lblS.setPrefWidth(185);
		lblS.setAlignment(Pos.CENTER);
		lblS.relocate(20, 2);
		lblS.setFont(comic13b);
		streakPanel.getChildren().add(lblS);
		s1Label.setText(T.get(47));
		s1Label.relocate(10, 22);
		s1Label.setFont(comic12);
		streakPanel.getChildren().add(s1Label);
		s2Label.setText(T.get(48));
		s2Label.relocate(10, 39);
		s2Label.setFont(comic12);
		streakPanel.getChildren().add(s2Label);
		s3Label.setText(T.get(49));
		s3Label.relocate(10, 56);
		s3Label.setFont(comic12);
		streakPanel.getChildren().add(s3Label);			
		streakWin.relocate(125, 22);
		streakWin.setFont(comic12);
		streakWin.setFill(Color.BLUE);
		streakPanel.getChildren().add(streakWin);		
		streakLoss.relocate(125, 39);
		streakLoss.setFont(comic12);
		streakLoss.setFill(Color.RED);
		streakPanel.getChildren().add(streakLoss);			
		streakCurr.relocate(125, 56);
		streakCurr.setFont(comic12);
		streakPanel.getChildren().add(streakCurr);
				
		histPanel.setPrefSize(225, 80);
		histPanel.relocate(253, 214);
		histPanel.getStyleClass().add("statPane");
		pane.getChildren().add(histPanel);
		lblH.setText(T.get(55));
		lblH.setPrefWidth(185);
		lblH.setAlignment(Pos.CENTER);
		lblH.relocate(20, 2);
		lblH.setFont(comic13b);
		histPanel.getChildren().add(lblH);
		h1Label.setText(T.get(56));
		h1Label.relocate(10, 22);
		h1Label.setFont(comic12);
		histPanel.getChildren().add(h1Label);
		h2Label.setText(T.get(57));
		h2Label.relocate(10, 39);
		h2Label.setFont(comic12);
		histPanel.getChildren().add(h2Label);
		h3Label.setText(T.get(58));
		h3Label.relocate(10, 58);
		h3Label.setFont(comic12);
		histPanel.getChildren().add(h3Label);			
		wins.relocate(125, 22);
		wins.setFont(comic12);
		wins.setFill(Color.BLUE);
		histPanel.getChildren().add(wins);		
		losses.relocate(125, 39);
		losses.setFont(comic12);
		losses.setFill(Color.RED);
		histPanel.getChildren().add(losses);			
		percentage.relocate(125, 56);
		percentage.setFont(comic12);
		histPanel.getChildren().add(percentage);
			
		OKBtn.setPrefWidth(55);
		OKBtn.relocate(178, 327);
		OKBtn.setCursor(hand);
		OKBtn.setId("OK");
		// A press filter rather than setOnAction, so the dialog hides on a press of any mouse
		// button, before the button is released.
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);
		
		resetBtn.setText(T.get(51));
		resetBtn.setPrefWidth(62);
		resetBtn.relocate(258, 327);
		resetBtn.setCursor(hand);
		resetBtn.setId("RESET");
		resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(resetBtn);						
	}
/*------------------------------------- setup ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/
	public void setup(boolean gO)
	{
		// Offsets are screen pixels from the main stage's top-left corner, recomputed on every
		// call so the dialog follows the main window.
		setX(M.stage.getX() + 365);
		setY(M.stage.getY() + 205);
				
		gameOver = gO;
		
		// Steps backwards with wraparound, so repeated openings cycle through the images: with
		// three names and bgix 0, successive calls show index 2, then 1, then 0, then 2 again. The
		// bare file name is loaded with the M.glib prefix, not with the directory that was listed.
		if(bgNames.length > 0)
		{		
			bgix--;
			if(bgix < 0) bgix = bgNames.length - 1;
		
			imageBg = new Image(M.glib + bgNames[bgix]);
		
			statBg.setImage(imageBg);
		}

		// Text values are refreshed first, then the trend canvas is redrawn.
		getStat();
		canvas.drawGraph();
	}
/*-------------------------------- getStat ---------------------------------------------------------
* 
*----------------------------------------------------------------------------------------------*/
	public void getStat()
	{
		// Default-locale formatter, so the decimal separator and grouping follow the user's
		// locale.
		NumberFormat nf = NumberFormat.getInstance();
		
		if(G.newHigh){
			// A new high score is marked by appending text entry 59 to the last score.
			scoreLast.setText(Integer.toString(G.lastScore)+T.get(59));
		}
		else{
			scoreLast.setText(Integer.toString(G.lastScore));
		}
		scoreHigh.setText(Integer.toString(G.highScore));
		wins.setText(Integer.toString(G.wins));
		losses.setText(Integer.toString(G.losses));
		streakWin.setText(Integer.toString(G.winStreak));
		streakLoss.setText(Integer.toString(G.lossStreak));
		// Cleared first so a zero streak shows nothing; the fill stays at whatever was last set,
		// which is not visible while the text is empty.
		streakCurr.setText("");
		// The sign of currStreak chooses the case: +4 shows text entry 56 and 4 in blue, -3 shows
		// entry 57 and 3 in red.
		if(G.currStreak > 0){
			streakCurr.setText(T.get(56)+"  "+Integer.toString(G.currStreak));
			streakCurr.setFill(Color.BLUE);
		}
		if(G.currStreak < 0){
			streakCurr.setText(T.get(57)+"  "+Integer.toString(-G.currStreak));
			streakCurr.setFill(Color.RED);
		}
		
		float f;
		// Guards the division: with no games played the percentage is 0, shown as "0 %" in red.
		if(G.wins + G.losses == 0)
			f = 0;
		else {
			// Multiplied as int, then divided as float: 3 wins and 1 loss give 300 / 4 = 75.0,
			// shown as "75 %"; 1 win and 2 losses give 33.333…, shown as "33.33 %" because of the
			// two-digit limit below.
			f = (G.wins * 100);
			f = f / (G.wins + G.losses);
		}
		nf.setMaximumFractionDigits(2);
		// Exactly 50 % counts as a winning record and is shown in blue.
		if(f >= 50) {
			percentage.setFill(Color.BLUE);
		}
		else{
			percentage.setFill(Color.RED);
		}
	
		percentage.setText(nf.format(f)+" %");
	}
/*------------------------------------- pressedHandler ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/ 
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e)
	{	
		// Every node using this handler has its id set in init, so id is never null here.
		Node source = (Node) e.getSource();
	  	String id = source.getId();
	  	
	  	// A right press on the background raises it above the panels and buttons, and
	  	// releasedHandler lowers it again; BG has no case in the switch, so other presses on it do
	  	// nothing.
	  	if(e.getButton() == MouseButton.SECONDARY && id.equals("BG")){
	  		statBg.toFront();	  		  		
	  	}
	  	
	  	switch(id)
	  	{
	  		case "RESET":
	  			// showAndWait blocks until the alert closes; the result is YES only when that
	  			// button was chosen, so CANCEL or closing the alert leaves the statistics
	  			// untouched.
	  			Alert alert = new Alert(Alert.AlertType.CONFIRMATION, T.get(62), ButtonType.YES, ButtonType.CANCEL);
				alert.showAndWait();
			
				if(alert.getResult() == ButtonType.YES) {
					// All counters and the trend string are cleared together so the panels and the
					// graph agree; the following setup call also advances to the next background
					// image.
					G.lastScore = 0;
					G.highScore = 0;
					G.wins = 0;
					G.losses = 0;
					G.winStreak = 0;
					G.lossStreak = 0;
					G.currStreak = 0;
					G.wlTrend = "";
					setup(gameOver);
				}
				break;
	  		
	  		case "OK":	  		
	  			stage.hide();	  		
	  	}
	  }
	};
/*------------------------------------- releasedHandler ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/ 
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e)
	{	
		Node source = (Node) e.getSource();
  	
	  	if(!source.getId().equals("BG")) return;
	  	
	  	// Undoes the toFront from pressedHandler, putting the background behind the panels again.
	  	if(e.getButton() == MouseButton.SECONDARY){
	  		statBg.toBack();
	  	}
	  }
	};	
/*------------------------------------- ImgFilter ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/
	public class ImgFilter implements FilenameFilter 
	{
		public boolean accept(File dir, String name) {
			// matches tests the whole name: statbg.jpg and statbg12.jpg are accepted, while
			// mystatbg1.jpg and statbg1.png are not.
			return name.matches("statbg[0-9]*.jpg");
		}
	}	
}
