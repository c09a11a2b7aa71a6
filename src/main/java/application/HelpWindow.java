/*
 * Shows an HTML help page in a fixed 700 by 700 utility window, in one of two languages, with a
 * flag in the corner that switches to the other. setup places the window beside the main stage and
 * loads the page and flag only when the language changes. The flag's mouse filter calls setup with
 * the other language.
 */
package application;

import java.awt.Dimension;
import java.io.File;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class HelpWindow extends Stage {

	MainPane M;
	Stage stage;
	Pane pane 					= new Pane();
	Dimension hSize 			= new Dimension(700,700);
	WebView browser 			= new WebView();
	WebEngine engine 			= browser.getEngine();
	ImageView hFlag 			= new ImageView();
	Cursor hand					= Cursor.HAND;
	
	/**
	 * -1 matches neither language, so the first setup always loads a page.
	 */
	int lang 					= -1;
	
    public HelpWindow(MainPane m) {
    	
    	// Errors while building the window are printed rather than thrown, so the constructor
    	// always returns.
    	super(StageStyle.UTILITY);
    	M = m;
    	stage = this;
        try {
			init();
        }	
        catch(Exception ex) { ex.printStackTrace(); }
    }
    
    private void init() throws Exception {
    	
    	setTitle("YatzyFX");
		Scene scene = new Scene(pane, hSize.width, hSize.height);
		scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		setScene(scene); 
		initModality(Modality.NONE);
        setResizable(false);
       
        pane.getChildren().add(browser);
        browser.setPrefSize(hSize.width, hSize.height);
        
        hFlag.relocate(630, 13);
        hFlag.setId("LANG");
        hFlag.setCursor(hand);
        hFlag.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        
        pane.getChildren().add(hFlag);
    }
  
    public void setup(int l) {
    	
    	this.setX(M.stage.getX() + 260);
    	this.setY(M.stage.getY() + 65);
    	
    	if (lang != l) {
    		String helpName;
    		String flagName;
    		// Language 0 loads the help_us page with the flag_sv image, and any other value loads
    		// the reverse, so the flag shows the language that a click switches to.
    		if (l == 0) {
    			helpName = M.hlib + "help_us.html";
    			flagName = "file:" + M.hlib + "flag_sv.png"; 
    		}
    		else {
    			helpName = M.hlib + "help_sv.html";
    			flagName = "file:" + M.hlib + "flag_us.png";
    		}
       		try {
       			Image ni = new Image(flagName);
       			hFlag.setImage(ni);
       			
       			engine.load(new File(helpName).toURI().toURL().toString());
       			
    		} catch (Exception exp) {
    			System.err.println(String.format("Couldn't find file: %s or %s", helpName, flagName));
    			exp.printStackTrace();
    		}	
    		// Set even when loading failed, so the same language is not retried until the other
    		// one has been chosen.
    		lang = l;
    	}	
    }
    
    EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		
		public void handle(MouseEvent e) {
			if (lang == 1)
				setup(0);
			else setup(1);
		}
	};
}
