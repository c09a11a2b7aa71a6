/*
 * Keeps a read-only text log of the game in an undecorated side window, drawn over one of eight
 * background images. The images load once at construction from res/bg2 under M.cDir. showLog
 * toggles the window, and each time it opens it picks a random background and places the window
 * just right of the main stage. addText appends a line and clean empties the log.
 */
package application;

import java.awt.Dimension;
import java.util.Random;

import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class LogFrame extends Stage {
	
	String bg2lib;
	MainPane M;
	Game G;
	Texts T;
	Pane pane 					= new Pane();
	Dimension hSize 			= new Dimension(250,500);
	TextArea lText;
	Image[] bg2Array;
	ImageView logIV 			= new ImageView();
	Font tfont					= Font.font("Arial", FontWeight.NORMAL, 11);
	
	/**
	 * Starts as true; Game.changeLang reads it to choose the log button's tooltip.
	 */
	Boolean hidden 				= true;
	Random rn					= new Random();
    
    public LogFrame(MainPane m) {
    
    	super(StageStyle.UNDECORATED);
    	M = m;
    	// G is copied from M when the window is built, so it stays null if M.G is set later.
    	G = M.G;
    	T = M.T;
        try {
			init();
        }	
       catch(Exception ex) { ex.printStackTrace(); }
    }
    
    private void init() throws Exception {
   		
   		pane.getStyleClass().add("logPane");
   		Scene scene = new Scene(pane, hSize.width, hSize.height);
   		scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
   		setScene(scene); 
   		initModality(Modality.NONE);
        setResizable(false);
           
    	bg2lib = M.cDir + "res/bg2/";
    	
    	logIV.relocate(5,5);
    	pane.getChildren().add(logIV);
    	
    	lText = new TextArea();
    	lText.getStyleClass().add("text-area");
    	lText.setPrefSize(hSize.width - 10, hSize.height - 10);
    	lText.setMaxSize(hSize.width - 10, hSize.height - 10);
    	lText.relocate(5,5);
    	lText.setFont(tfont);
    	lText.setEditable(false);
    				
    	pane.getChildren().add(lText);
    	
    	getBgImages();
    	rn.setSeed(System.currentTimeMillis());
    }
		
   	public void getBgImages(){
  		
		bg2Array = new Image[8];
					
		for (int i = 0; i < 8; i++) {
			
			// Files bg1.jpg to bg8.jpg fill indexes 0 to 7.
			bg2Array[i] = new Image(String.format("file:%sbg%d.jpg", bg2lib, i + 1));
		}
   	}
   	
    public void setBg2Image() {

    	int i = rn.nextInt(8);
    	
    	logIV.setImage(bg2Array[i]);
    	
    	// Images 1 to 4 get black text and a black border, and images 5 to 8 get white.
    	if (i < 4) {
    		pane.setStyle("-fx-border-color: black");
    		lText.setStyle("-fx-text-fill: black");
    	}
    	else {
    		pane.setStyle("-fx-border-color: white");
    		lText.setStyle("-fx-text-fill: white");
    	}
    }
    
	public void showLog() {
	
		if (hidden) {
			setBg2Image();
			// Placed 13 px past the main scene's right edge, level with the top of the main stage.
			setX(M.stage.getX() + M.sceneW + 13);
			setY(M.stage.getY());
			show();
			
			hidden = false;
		}
		else {
			hide();
			hidden = true;
		}
	}
	
	public void addText(String txt) {
		// Each entry ends with a newline, so an entry that starts with "\n" leaves a blank line
		// before it.
		lText.appendText(txt + '\n');
	}
	
	public void clean() {
		lText.setText("");
	}
}
