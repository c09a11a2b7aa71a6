/*
 * Builds and lays out the main Yatzy window. The constructor runs init, which finds the resource
 * folders from the location of the running code and creates G before anything reads its settings.
 * It then sizes the stage, loads backgrounds and adds the icon bar, dice tray, protocol, message
 * line, banner, quit message and log button as children of this pane. Icon and background presses
 * go through one handler that acts on each node's id. When G.resizeSw is set, the width and height
 * listeners store the new scene size, and resizeWindow recomputes the size-dependent positions
 * through calcCoords and applies them.
 */
package application;

import java.awt.Point;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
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
import javafx.stage.Stage;
import javafx.util.Duration;

public class MainPane extends Pane {
	Stage stage;
	Scene scene;
	Pane root;
	Game G;		Protocol P;	Dicetray D;	ComputerPlay C;
	Texts T = new Texts();	String cDir, glib, bglib, vlib, slib, hlib, dlib;
	/**
	 * These start null; showStat, showSettings and showAbout each build their dialog on first use
	 * and reuse it afterwards.
	 */
	DialogStat statDlg = null;	DialogSettings settingsDlg = null;	DialogAbout aboutDlg = null;

	Point wPos = new Point(100,100);
	double sceneW=1225, sceneH=835;			// Sceneganze Größe
	double minScW=920, minScH=703;			// Sceneminimale Größe
	double maxScW=1500, maxScH=1000;			// Scenemaximale Größe
	/**
	 * Stage values are the scene values plus fixed offsets of 16 in width and 39 in height;
	 * resetWinSize subtracts the same offsets, so both places must change together.
	 */
	double stageW=sceneW + 16, stageH=sceneH + 39;
	double minStW=minScW + 16, minStH=minScH + 39;
	double maxStW=maxScW + 16, maxStH=maxScH + 39;
	double diffW=305, diffH=132;			// Differenz zwischen aktueller Größe und minimaler
	int iconsHeight = 74;	// Höhe der Iconleiste
	/**
	 * These start values equal what calcCoords yields for the default 1225 by 835 scene, so a
	 * fixed-size window gets the same layout.
	 */
	double protoX=80, protoY=170;			// Anfangsstelle des Protokolls
	double dtrayX=700, dtrayY=230;			// Anfangsstelle des Dicetray
	double fadeX=dtrayX + 215, fadeY=dtrayY + 215;
	/**
	 * playImg and quitImg hold one image per language and are indexed with G.lang, so that value
	 * must be 0 or 1.
	 */
	Pane iconPanel;	Image[] playImg = new Image[2]; ImageView playBtn;	Image[] quitImg = new Image[2];	ImageView quitBtn;	
	ImageView statBtn, settingsBtn, aboutBtn, exitBtn, arrowDown, logo; Label message;
	Font textFont = Font.font("Helvetica", FontWeight.NORMAL, 14), quitFont = Font.font("Helvetica", FontWeight.BOLD, 24);
	Label quitMsg;
	Image bgi; ImageView bgImage = new ImageView();
	String[] bgThumbs; ArrayList<Image> bgList = new ArrayList<Image>();
	LogFrame log;
	Image logShow, logHide; ImageView logBtn;
	Cursor hand = Cursor.HAND, nohand = Cursor.DEFAULT;
	String bgColor = "#c0c0c0";
	HelpWindow help; 
	FadeImage wldBanner;
	String iparm = "";
	
	public MainPane(String arg, Stage ps) {
		this.iparm = arg;
		this.stage  = ps;
		try {init();}
		catch(Exception ex) {ex.printStackTrace();}
	}

	void init() throws Exception 
	{
		root = this;
		this.setStyle("-fx-background-color: #808080;");
		// Ermittle auf welchem Ordner das Programm liegt und setze die Ressourcenverzeichnisse
      String s = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
      // The path is cut after its last separator, so cDir ends with the separator.
      int li = s.lastIndexOf(File.separator); cDir = s.substring(0,li + 1);
		// Only glib carries the file: URL prefix because it goes straight into Image; bglib is
		// also used as a plain File path, and getBackgrounds and setBgImage add the prefix
		// themselves.
		glib = "file:" + cDir + "res/images/"; bglib = cDir + "res/bg/"; vlib = cDir + "res/video/";
		slib = cDir + "res/sounds/"; hlib = cDir + "res/help/"; dlib = cDir + "res/dices/";
		// Lese Konfiguration
		G = new Game(this);
		// With resizing on, the start positions are recomputed from the configured scene size;
		// otherwise the field defaults stay.
		if (G.resizeSw) calcCoords();
		scene = new Scene(this, sceneW, sceneH);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		stage.setScene(scene);
		stage.setMinWidth(minStW);
		stage.setMinHeight(minStH);
		stage.setMaxWidth(maxStW);
		stage.setMaxHeight(maxStH);
		stage.setResizable(G.resizeSw);
		// The listeners are added only when resizing is allowed, so a fixed window never reaches
		// resizeWindow through them.
		if (G.resizeSw) {
			scene.widthProperty().addListener(widthListener);
			scene.heightProperty().addListener(heightListener);
    	}
		stage.setX(wPos.x); stage.setY(wPos.y);
		// Backgrounds must be listed before setBgImage runs, since it indexes bgThumbs.
		getBackgrounds();
		bgImage = new ImageView();
		bgImage.relocate(0,0); 				
		bgImage.setId("BG");
		// The background shares pressedHandler with the icons; its id BG is handled only for the
		// secondary button.
		bgImage.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		this.getChildren().add(bgImage);
		setBgImage();
		// Iconleiste
		iconPanel = new Pane();
		iconPanel.setPrefSize(sceneW, iconsHeight);
		iconPanel.relocate(0,0);
		this.getChildren().add(iconPanel);
		playImg[0]=new Image(glib + "btnplayE.png"); playImg[1]=new Image(glib + "btnplayS.png");	
		// Play and quit share position 15,10 and both start hidden.
		playBtn = new ImageView(playImg[G.lang]);	playBtn.relocate(15,10);	
		playBtn.setId("NEW");	Tooltip.install(playBtn, new Tooltip(T.get(0)));
		playBtn.setCursor(hand);	playBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		playBtn.setVisible(false);
		iconPanel.getChildren().add(playBtn);
		quitImg[0]=new Image(glib + "btnquitE.png"); quitImg[1]=new Image(glib + "btnquitS.png");	
		quitBtn = new ImageView(quitImg[G.lang]);	quitBtn.relocate(15,10);	
		quitBtn.setId("QUIT");	Tooltip.install(quitBtn, new Tooltip(T.get(2)));
		quitBtn.setCursor(hand);	quitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		quitBtn.setVisible(false);
		iconPanel.getChildren().add(quitBtn);
		statBtn = new ImageView(new Image(glib + "btnstat.png"));	
		// The right-hand icons are placed by their distance from sceneW (350, 280, 210, 80);
		// resizeWindow repeats these offsets and must be kept in step.
		statBtn.relocate(sceneW-350,11);		
		statBtn.setId("STAT");	Tooltip.install(statBtn, new Tooltip(T.get(7)));
		statBtn.setCursor(hand);	statBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		iconPanel.getChildren().add(statBtn);
		settingsBtn = new ImageView(new Image(glib + "btnsettings.png"));	
		settingsBtn.relocate(sceneW-280,11);		
		settingsBtn.setId("SETTINGS");	Tooltip.install(settingsBtn, new Tooltip(T.get(8)));
		settingsBtn.setCursor(hand);	settingsBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		iconPanel.getChildren().add(settingsBtn);
		aboutBtn = new ImageView(new Image(glib + "btnhelp.png"));	
		aboutBtn.relocate(sceneW-210,11);		
		aboutBtn.setId("ABOUT");	Tooltip.install(aboutBtn, new Tooltip(T.get(9)));
		aboutBtn.setCursor(hand);	aboutBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		iconPanel.getChildren().add(aboutBtn);
		exitBtn = new ImageView(new Image(glib + "btnexit.png"));	
		exitBtn.relocate(sceneW-80,11);		
		exitBtn.setId("EXIT");	Tooltip.install(exitBtn, new Tooltip(T.get(10)));
		exitBtn.setCursor(hand);	exitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		iconPanel.getChildren().add(exitBtn);
		logo = new ImageView(new Image(glib + "name.png"));	logo.relocate(sceneW - 215, sceneH - 155);	this.getChildren().add(logo);
		arrowDown = new ImageView(new Image(glib + "arrow-down.png"));	arrowDown.relocate(protoX + 275,protoY - 50);	
		arrowDown.setVisible(false); this.getChildren().add(arrowDown);
		C = new ComputerPlay(this);
		// The dice tray and protocol start hidden at the hide positions held in G, not at dtrayX
		// and protoX.
		D = new Dicetray(this);	D.relocate(G.hideDX,dtrayY);  D.setVisible(false);
		this.getChildren().add(D);
		P = new Protocol(this);	P.relocate(G.hidePX,protoY);  P.setVisible(false);
		this.getChildren().add(P);
		message = new Label();	message.setPrefSize(sceneW-300, 25);	message.relocate(10, sceneH - 35);
		message.setStyle("-fx-border-color: black; -fx-background-color: white");
		message.setFont(textFont);		message.setPadding(new Insets(0,0,0,10));	this.getChildren().add(message);
		wldBanner = new FadeImage(this, fadeX, fadeY, true); this.getChildren().add(wldBanner);
		//// Botschaft beim Beenden
		quitMsg = new Label();
		quitMsg.getStyleClass().add("quitMsg");
		// The quit message has a fixed position that resizeWindow does not change; gameExit makes
		// it visible.
		quitMsg.setPrefSize(370, 50);	quitMsg.relocate(650, 150);
		quitMsg.setFont(quitFont);	quitMsg.setText(T.get(67));
		quitMsg.setTextFill(Color.YELLOW);	quitMsg.setAlignment(Pos.CENTER);
		quitMsg.setVisible(false);	this.getChildren().add(quitMsg);
		//// Log-Button
		logShow = new Image(glib + "btnshow.png");
		logHide = new Image(glib + "btnhide.png");
		logBtn = new ImageView(logShow);	logBtn.relocate(sceneW-20,70);		
		logBtn.setId("LOG");	Tooltip.install(logBtn, new Tooltip(T.get(85)));
		logBtn.setCursor(Cursor.HAND);	logBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		getChildren().add(logBtn);
		log = new LogFrame(this);
		if (G.showLog) { logClicked();}	// showlog zeigen, wenn configvar.showLog
		// Frage G ob ein gespeichertes Spiel existiert und starte den Slide-Timer
		G.checkSaved();		G.slideTimer.setDelay(Duration.millis(1500)); G.slideTimer.play();		
	}
	// Aufstellen der Backgrounds
	public void getBackgrounds() {
		File f = new File (bglib);
		bgThumbs = f.list(new BgFilter());
		// Only names accepted by BgFilter are listed. The loop stops at the first image that
		// reports an error, so bgList keeps only the images before it, in listing order.
		for (int i=0; i< bgThumbs.length;i++) {
			String tbName = "file:" + bglib + bgThumbs[i];
			Image ibgt = new Image(tbName);
			if (ibgt.isError()) {break;}
			bgList.add(ibgt);
		}		
	}
	// Bestimme und setze Background
	public void setBgImage()	{
		// Nothing happens when the requested number is already shown. A number past the end falls
		// back to the first entry, e.g. newbgnr 7 with five thumbnails becomes 0.
		if (G.newbgnr == G.bgnr) return;
		if (G.newbgnr > bgThumbs.length - 1) G.newbgnr = 0;
		String sbg = bgThumbs[G.newbgnr].substring(1);		// Entferne führendes t
		// A thumbnail named tbg3.jpg loads the full image bg3.jpg from the same folder.
		bgi = new Image("file:" + bglib + sbg);
		bgImage.setImage(bgi);
		bgImage.setVisible(true);
		// bgnr is updated last, so a repeat call for the same number returns at the first check.
		G.bgnr=G.newbgnr;
	}
	// Zeige Botschaft
	public void showMessage(String s)	{	message.setText(s);	}
	// Anfangs ist das Helpfenster null
	public void showHelp() {
		// The window is built once, but setup runs on every call so it follows the current G.lang.
		if (help == null) help = new HelpWindow(this);
		help.setup(G.lang); help.show();
	}
	// Starte den D/L/W Banner
	public void showBanner(char sw) {
		// All three codes use the same timing values and differ only in the character passed on;
		// any other character shows nothing.
		switch (sw) {
			case 'D' : wldBanner.fadeInBlinkOut('D',1000, 5, 2000, false); break; 
			case 'L' : wldBanner.fadeInBlinkOut('L',1000, 5, 2000, false); break; 
			case 'W' : wldBanner.fadeInBlinkOut('W',1000, 5, 2000, false); break; 
		}
	}

	public void fadingDone(char id) {
	}
	//// Spiel-Ende trotz offener Spiele
	public void quitGame()	{
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);	
		alert.setContentText(T.get(13));
		// The dialog is placed at a fixed offset from the window's top-left corner.
		alert.setX(stage.getX() + 475); alert.setY(stage.getY() + 335); 
		Optional<ButtonType> result = alert.showAndWait();
		// Only an explicit OK ends the game; cancelling or closing the dialog leaves it running.
		if (result.isPresent() && result.get() == ButtonType.OK) {
			P.totI=-1;	G.gameOver();
		} 
	}

	//// Zeige Statistiken
	public void showStat(Boolean sw) {
		if (statDlg == null) statDlg = new DialogStat(this);
		statDlg.setup(sw); statDlg.show();
	}

	//// Öffne die Settings
	public void showSettings() {
		if (settingsDlg == null) settingsDlg = new DialogSettings(this);
		settingsDlg.setup(); settingsDlg.show();
	}

	//// Öffne About
	public void showAbout() {
		if (aboutDlg == null) aboutDlg = new DialogAbout(this);
		aboutDlg.setup(); aboutDlg.show();
	}

	//// Spiel-Ende 
	public void gameExit() {
		if (G.gameState != Game.PLAYING) {G.writeConfig(); System.exit(0);}	// Keine Nachfrage wenn gameState nicht PLAYING
		// When YatzyFX plays, only the quit message is shown. Nothing is saved and the program
		// keeps running.
		if (G.player == Game.YATZYFX)	{ quitMsg.setVisible(true);	return;	} 	// keine Frage nach Speichern
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);	
		alert.setHeaderText(T.get(15));	alert.setContentText(T.get(16));
		alert.setX(stage.getX() + 475); 	alert.setY(stage.getY() + 335); // Position mitte screen
		ButtonType yesBtn = new ButtonType(T.get(17), ButtonBar.ButtonData.YES);	
		ButtonType noBtn = new ButtonType(T.get(18), ButtonBar.ButtonData.NO);
		ButtonType cancelBtn = new ButtonType(T.get(19), ButtonBar.ButtonData.CANCEL_CLOSE);
		alert.getButtonTypes().setAll(yesBtn, noBtn, cancelBtn);
		Optional<ButtonType> result = alert.showAndWait();
		// Yes saves the game and the configuration, No writes only the configuration, and both
		// exit; Cancel or closing the dialog returns to the game.
		if (result.isPresent()) { if (result.get() == yesBtn) {G.saveGame(); G.writeConfig(); System.exit(0);} 
			else	{ if (result.get() == noBtn) {G.writeConfig(); System.exit(0);} } }
	}

	//// Logfile kann gezeigt oder versteckt werden
	public void logClicked()	{
		// Image and tooltip are chosen from log.hidden after showLog, so the button offers show
		// while the log is hidden and hide while it is shown.
		log.showLog();
		if (log.hidden) {logBtn.setImage(logShow); Tooltip.install(logBtn, new Tooltip(T.get(85)));}
		else	{logBtn.setImage(logHide); Tooltip.install(logBtn, new Tooltip(T.get(86)));}
	}

	//// Bestimme die Koordinaten wenn Größe verändert wird
	public void calcCoords() {	
		// At the default 1225 by 835 scene, diffW is 305 and diffH 132, which gives protoX about
		// 80, protoY 170, dtrayX about 699 and dtrayY 230, the field defaults; at the 920 by 703
		// minimum they become 10, 140, 470 and 130.
		diffW = sceneW - minScW;	// Bestimme Unterschied zur minimalen Scene
		diffH = sceneH - minScH;
		protoX = diffW / 4.36 + 10;				// PROTOCOL
		protoY = diffH / 4.4 + 140;
		dtrayX = diffW / 1.33 + 470;				// DICETRAY
		dtrayY = diffH / 1.32 + 130;
		fadeX = dtrayX + 215; fadeY = dtrayY + 215;	// FADEIMAGE
		// The hidden dice tray position follows the width, staying 40 past the scene's right edge.
		G.hideDX = sceneW + 40;							// DICETRAY hidden
	}
	//// resetWinSize Größe
	public void resetWinSize() {
		// With the default stage size of 1241 by 874, this gives back the 1225 by 835 scene and
		// lays everything out again.
		stage.setWidth(stageW); stage.setHeight(stageH);
		sceneW = stageW - 16; sceneH=stageH - 39;
		resizeWindow();
	}
	
	//// Resize des Fensters
	private void resizeWindow() {
		// calcCoords must run first, since every relocate below reads the coordinates it sets.
		calcCoords();
		// Reset main pane's location and size
		bgImage.setFitWidth(sceneW);		bgImage.setFitHeight(sceneH);
		statBtn.relocate(sceneW-350,11);	settingsBtn.relocate(sceneW-280,11);
		aboutBtn.relocate(sceneW-210,11);	exitBtn.relocate(sceneW-80,11);
		logBtn.relocate(sceneW-20,70);				logo.relocate(sceneW - 215, sceneH - 155);
		message.setPrefSize(sceneW-300,25);		message.relocate(10, sceneH - 35);
		P.relocate(protoX,protoY); 
		// The arrow's horizontal offset from the protocol depends on G.player: 165 for ME,
		// otherwise 255.
		if (G.player == Game.ME) arrowDown.relocate(protoX + 165,protoY - 52);
		else arrowDown.relocate(protoX + 255,protoY - 52);
		D.relocate(dtrayX,dtrayY);
		wldBanner.setPos(fadeX,fadeY);
	}
	
	//////////////////////////////////////// Handlers ////////////////////////////////////////////////////
	//// Mouse pressed -> für Iconleiste und Background
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			// Every icon and the background share this handler, so the node id picks the action.
			Node source = (Node) e.getSource();
			String id = source.getId();	
			// From the second click of a multi-click on, the event is consumed and ignored, so a
			// double click runs the action only once.
			if (e.getClickCount() > 1 && ! e.isConsumed()) {e.consume(); return;}
			if (e.getButton() == MouseButton.PRIMARY) {		
				switch (id) {
					case "NEW"	: G.initGame(); break;
					case "QUIT" : quitGame(); break;
					case "STAT" : showStat(false); break;
					case "SETTINGS" : showSettings(); break;
					case "ABOUT" : showAbout(); break;
					case "EXIT" : gameExit(); break;
					case "LOG" : logClicked(); break;
					case "TEST" :
						break;
				}
			} else 
			if (e.getButton() == MouseButton.SECONDARY) {
				// On the background this sends it behind the other children, and on the exit icon
				// it brings it to the front, covering the rest of the pane; stat and about call
				// G.testFunc2 and G.testFunc1.
				switch (id) {
					case "BG" : bgImage.toBack(); break;
					case "STAT" : G.testFunc2(); break;
					case "ABOUT" : G.testFunc1(); break;
					case "EXIT" : bgImage.toFront(); break;
				}
			}
		}
	};
	//// Mouse Released  -> für Background
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();	
			if (e.getButton() == MouseButton.SECONDARY) {
				switch (id) {
					case "BG" : bgImage.toBack(); break;
				}
			} 
		}
	};	
	// Listener für Fenster Größenänderung
	ChangeListener<Number> widthListener = new ChangeListener<Number>() {
        @Override
        public void changed(final ObservableValue<? extends Number> observableValue, 
                final Number oldSceneWidth, final Number newSceneWidth) {
            // The scene's current width is stored and the whole layout recomputed on every change.
            sceneW = scene.getWidth();
            resizeWindow();
        }
	};
    ChangeListener<Number> heightListener = new ChangeListener<Number>() {
        @Override
        public void changed(final ObservableValue<? extends Number> observableValue, 
                final Number oldSceneWidth, final Number newSceneWidth) {
            // Works like the width listener for the height, so a diagonal resize runs resizeWindow
            // once for each changed dimension.
            sceneH = scene.getHeight();
            resizeWindow();
        }
    };
	// /////////////////////////////////////////// FileFilter ////////////////////////////////////////////
	public class BgFilter implements FilenameFilter {
		/**
		 * Accepts thumbnail names such as tbg12.jpg, which is tbg, digits, then the extension;
		 * setBgImage strips the leading t to find the full image.
		 */
		public boolean accept(File dir, String name) {	return name.matches("tbg[0-9]*.jpg"); }
	}
}
