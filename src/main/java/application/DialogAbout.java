/*
 * Shows an undecorated, application-modal about window with a logo, a translated caption, credits,
 * version and date, and a framed box in which three tile images drift and bounce. The constructor
 * builds the whole scene once through init. setup places the window relative to the main stage and
 * starts a 50 ms timeline whose handler calls moveTiles on each tick. Each tile's position and
 * speed sit in the parallel arrays p, dx and dy under the same index. Both buttons stop the
 * timeline and hide the window, and Help then asks M to show its help.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class DialogAbout extends Stage {
	
	MainPane M;
	Texts T;
	
	Stage stage;
	Pane pane = new Pane();
	Dimension wSize = new Dimension(280,410);
	
	Pane tilePanel = new Pane();
	
	ImageView logo;
	
	Label label1;
	Label label3 = new Label("Program: K. Lindqvist");
	Label label4 = new Label("Version " + Game.VERSION);
	Label label5 = new Label(Game.DATE);
	
	Button helpBtn;
	Button OKBtn;
	
	Font comic12 = Font.font("Comic Sans MS",FontWeight.NORMAL,12);
	Font comic11 = Font.font("Comic Sans MS",FontWeight.NORMAL,11);
	Font comic23b = Font.font("Comic Sans MS", FontWeight.BOLD, 23); 
	
	String bgColor = "#404060";
	String txtColor = "#ffffff";
	String panelColor = "#55EEEE";
	String nrColor = "#FF0000";
	
	Timeline timer;
	
	/**
	 * Seeded from the clock, so start positions and directions differ from run to run.
	 */
	Random rg = new Random(System.currentTimeMillis());
	
	String[] tilenames = {"ds1","ds2","ds3"};
	ImageView[] tiles = new ImageView[3];
	Point[] p = new Point[3];
	int[] dx = new int[3];
	int[] dy = new int[3];
	/**
	 * Upper limits for a tile's top-left corner inside tilePanel. A tile that passes one is put
	 * back one pixel inside and sent the other way.
	 */
	int maxx = 213;
	int maxy = 161;
	
	public DialogAbout(MainPane m) {
		super(StageStyle.UNDECORATED);
		M = m;
		T = M.T;
		stage = this;
		// Any failure in init, for example a missing stylesheet making getResource return null, is
		// only printed, so the window may be left partly built.
		try {
			init();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void init() throws Exception {
		setTitle(T.get(65) + " YatzyFX");
		pane.setStyle("-fx-background-color: " + bgColor);
		
		Scene scene = new Scene(pane, wSize.width, wSize.height);
		scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		
		setScene(scene);
		setResizable(false);
		initModality(Modality.APPLICATION_MODAL);
		
		// The timeline is built here but only started in setup.
		timer = new Timeline(new KeyFrame(Duration.millis(50),tileHandler));
		timer.setCycleCount(Timeline.INDEFINITE);

		Image li = new Image(M.glib + "names.png");
		logo = new ImageView();
		logo.setImage(li);
		logo.relocate(14,14);
		pane.getChildren().add(logo);
		
		label1 = new Label(T.get(5));
		label1.setPrefWidth(135);
		label1.setAlignment(Pos.CENTER_RIGHT);
		label1.relocate(120,90);
		label1.setStyle("-fx-text-fill: " + txtColor);
		label1.setFont(comic12);
		pane.getChildren().add(label1);
		
		label3.relocate(77,325);
		label3.setStyle("-fx-text-fill: " + txtColor);
		label3.setFont(comic12);
		pane.getChildren().add(label3);
		
		label4.relocate(65,343);
		label4.setStyle("-fx-text-fill: " + txtColor);
		label4.setFont(comic12);
		pane.getChildren().add(label4);
		
		label5.relocate(160,343);
		label5.setStyle("-fx-text-fill: " + txtColor);
		label5.setFont(comic12);
		pane.getChildren().add(label5);
		
		
		tilePanel.setPrefSize(250,200);
		tilePanel.setMaxSize(250,200);
		tilePanel.relocate(13,118);
		tilePanel.setStyle("-fx-border-color: black; -fx-background-color: " + panelColor);
		
		pane.getChildren().add(tilePanel);

		for (int i=0; i<3; i++) {
			String file = String.format("%s%s.png",M.glib,tilenames[i]);
			tiles[i] = new ImageView(file);
			tilePanel.getChildren().add(tiles[i]);
			// Start corners fall in 0..149 on both axes, which is inside maxx and maxy.
			p[i] = new Point(rg.nextInt(150),rg.nextInt(150));
			tiles[i].relocate(p[i].x, p[i].y);
			
			// nextInt(5)-2 gives -2..2. Zero becomes 1 here and -1 for dy, so every tile starts
			// moving on both axes.
			dx[i] = rg.nextInt(5)-2;
			if (dx[i]==0) dx[i] = 1;
			
			dy[i] = rg.nextInt(5)-2;
			if (dy[i]==0) dy[i] = -1;
		}
				
		helpBtn = new Button(T.get(4));
		helpBtn.setPrefWidth(61);
		helpBtn.relocate(72,375);
		helpBtn.setCursor(Cursor.HAND);
		helpBtn.setFont(comic11);
		helpBtn.setId("HELP");
		helpBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(helpBtn);
		
		OKBtn = new Button("OK");
		OKBtn.setPrefWidth(50);
		OKBtn.relocate(152,375);
		OKBtn.setCursor(Cursor.HAND);
		OKBtn.setFont(comic11);
		OKBtn.setId("OK");
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);
	}
	
	/**
	 * Call before each show. It offsets the window from the main stage and restarts the timeline
	 * that the buttons stop.
	 */
	public void setup() {
		setX(M.stage.getX()+485);
		setY(M.stage.getY()+245);
		timer.play();
	}
	
	/**
	 * Each tick adds the speed to each axis. Below 0, the coordinate is set to 1, the speed
	 * becomes 1..2, and one time in four the other axis flips. Past the limit, it is set to the
	 * limit minus 1 and the speed becomes -2..-1. For example, x=212 and dx=2 gives 214, so x
	 * becomes 212 and dx becomes -2 or -1.
	 */
	public void moveTiles() {
		for (int i=0; i<3; i++) {
			p[i].x += dx[i];
			if (p[i].x < 0) {
				p[i].x = 1;
				dx[i] = rg.nextInt(2)+1;
				if (rg.nextInt(4)<1)
					dy[i] *= -1;
			} else if (p[i].x > maxx) {
				p[i].x = maxx-1;
				dx[i] = rg.nextInt(2)-2;
			}
			
			p[i].y += dy[i];
			if (p[i].y < 0) {
				p[i].y = 1;
				dy[i] = rg.nextInt(2)+1;
				if (rg.nextInt(4)<1)
					dx[i] *= -1;
			} else if (p[i].y > maxy) {
				p[i].y = maxy-1;
				dy[i] = rg.nextInt(2)-2;
			}
			
			tiles[i].relocate(p[i].x, p[i].y);
		}
	}
	
	/**
	 * Acts on mouse press, not on release, and picks the action from the id set on the button in
	 * init.
	 */
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node)e.getSource();
			String id= source.getId();
			switch (id) {
			case "HELP" :
				// Stopping first keeps the timeline from moving tiles while the window is hidden.
				timer.stop();
				stage.hide();
				M.showHelp();
				break;
			case "OK" :
				timer.stop();
				stage.hide();
				break;
			}
		}
	};
	
	EventHandler<ActionEvent> tileHandler = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent e) {
			moveTiles();
		}
	};
	
}
