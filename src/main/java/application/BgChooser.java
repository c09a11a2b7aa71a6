/*
 * A modal utility window that steps through the background thumbnails in M.bgList with two arrows
 * and lets the player pick one by clicking the picture. The settings dialog given to the
 * constructor supplies M and G, and setup places the window 100 pixels right of and below that
 * dialog. Each of the four controls goes through pressedHandler, which switches on the node's id.
 * The shown index bgix changes freely while browsing, and only the BG case writes it back, to
 * G.newbgnr, before the main window and the settings dialog's picture are updated.
 */
package application;

import java.awt.Dimension;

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

/*-------------------------------- BgChooser.java -----------------------------------------  
*  Allows user to choose the background from the thumbnails found in the background directory
*----------------------------------------------------------------------------------------------*/
public class BgChooser extends Stage 
{
	MainPane M;
	Game G;
	Stage stage;
	
	Pane pane = new Pane();		
	Dimension wSize = new Dimension(258,240);
		
	DialogSettings settdlg;
			
	Label header;		
	ImageView prev, next, bgImg;
	Label txt1;
	Button OKButton;
	
	Font comic14 = Font.font("Comic Sans MS", FontWeight.NORMAL, 14);
	Font comic22 = Font.font("Comic Sans MS", FontWeight.NORMAL, 22);

	/**
	 * Index into M.bgList of the thumbnail on show. The arrows keep it within 0 to size-1 because
	 * each arrow hides itself at its end of the list.
	 */
	int bgix;
			
	/**
	 * The settings dialog supplies M, G and the position the chooser opens at.
	 */
	public BgChooser(DialogSettings dlg)
	{
		super(StageStyle.UTILITY);
		
		settdlg = dlg;
		M = settdlg.M;
		G = settdlg.G;
		
		stage = this;		
			
		// An exception from Init is printed and the constructor still returns, so the window can
		// come up with only the controls added before the failure.
		try {
			Init();			
		} 
		catch(Exception e) {
			e.printStackTrace();
		}		
	}
/*-------------------------------- Init ---------------------------------------------------------
*                 
*----------------------------------------------------------------------------------------------*/	
	private void Init()
	{	
		setTitle(M.T.get(41));	
		
		Scene scene = new Scene(pane, wSize.width, wSize.height);	
		// getResource looks for application.css next to this class. If the file is missing it
		// gives null, and toExternalForm then throws, which the constructor catches.
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);  	
		setResizable(false);
	    	
		// JavaFX accepts a modality only before the stage is first shown, so this must stay in the
		// constructor path and not in setup.
		initModality(Modality.APPLICATION_MODAL);
			
		header = new Label(M.T.get(63));
		header.setPrefWidth(250);
		header.setAlignment(Pos.CENTER);
		header.setFont(comic22);
		header.relocate(4,5);
		pane.getChildren().add(header);
		
		// Öffne beim Hintergrund, der gerade gilt
		bgix = G.bgnr;
		bgImg = new ImageView(M.bgList.get(bgix));
		bgImg.relocate(64,55);
		bgImg.setId("BG");
		bgImg.setCursor(Cursor.HAND);
		// All four nodes use a MOUSE_PRESSED filter rather than an action handler, so even the OK
		// button reacts on press and not on release.
		bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(bgImg);
		
		prev = new ImageView(new Image(M.glib+"arrow-left.png"));
		prev.relocate(10,80);
		prev.setId("PREV");
		prev.setCursor(Cursor.HAND);
		prev.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		// The arrows are hidden at either end of the list.
		if(bgix == 0) prev.setVisible(false);
		pane.getChildren().add(prev);
		
		next = new ImageView(new Image(M.glib+"arrow-right.png"));
		next.relocate(210,80);
		next.setId("NEXT");
		next.setCursor(Cursor.HAND);
		next.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		// With three backgrounds and G.bgnr at 2, next starts hidden. With a single background,
		// both arrows start hidden.
		if(bgix == (M.bgList.size() - 1)) next.setVisible(false);
		pane.getChildren().add(next);
		
		txt1 = new Label(M.T.get(42));
		txt1.setPrefWidth(250);
		txt1.setAlignment(Pos.CENTER);
		txt1.setFont(comic14);
		txt1.relocate(4, 157);
		pane.getChildren().add(txt1);
		
		OKButton = new Button(M.T.get(64));
		OKButton.setPrefWidth(55);
		OKButton.relocate(100, 200);
		OKButton.setCursor(Cursor.HAND);
		OKButton.setId("OK");
		OKButton.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKButton);			
	}
/*-------------------------------- setup ---------------------------------------------------------
*  Positions the chooser relative to the settings dialog
*----------------------------------------------------------------------------------------------*/	
	public void setup()
	{
		setX(settdlg.getX() + 100);	
		setY(settdlg.getY() + 100);
	}
/*------------------------------------- pressedHandler ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/ 
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e)
	{	   
	  	// The filter is registered on each node itself, so the source is the ImageView or Button
	  	// that was pressed.
	  	Node source = (Node) e.getSource();
	  	String id = source.getId();
	  	  	
	  	switch(id)
	  	{
	  		case "PREV":
	  			// There is no lower bound check here: an invisible node gets no mouse events, so
	  			// prev cannot be pressed at index 0. The same holds for next at the last index.
	  			bgix--;
	  			bgImg.setImage(M.bgList.get(bgix));
	  			if(bgix == 0) prev.setVisible(false);
	  			next.setVisible(true);
	  			break;
	  				  			  
	  		case "NEXT":
	  			bgix++;
	  			bgImg.setImage(M.bgList.get(bgix));
	  			if(bgix == (M.bgList.size() - 1)) next.setVisible(false);
	  			prev.setVisible(true);
	  			break;
	  			
	  		// Clicking the picture selects it: the main window and the settings picture change
	  		// before the chooser hides.
	  		case "BG":
	  			// Only this case commits the choice. M.setBgImage runs after G.newbgnr is set, and
	  			// the settings dialog's thumbnail is then given the same picture.
	  			G.newbgnr = bgix;
	  			M.setBgImage();
	  			settdlg.bgImg.setImage(M.bgList.get(bgix));
	  			stage.hide();
	  			break;
	  			
	  		// Closing keeps the previous background, even if the arrows were used.
	  		case "OK":
	  			stage.hide();
	  			break;  			
	  	}
	  }
	};
}
