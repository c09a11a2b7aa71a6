/*
 * Shows the dice images found in M.dlib one at a time in a modal window, with left and right
 * arrows to step through them and a click on the image to pick that set. Init loads the images
 * through getTiles before anything indexes them, then starts at the index for the current
 * G.diceType. The press filter dispatches on the node id, and the arrows move diceix while hiding
 * whichever arrow would step past either end of the list. Picking stores the new type in G,
 * updates the settings dialog's icon, calls loadDiceImages and setDiceImages on M.D and hides the
 * window.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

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

/*-------------------------------- DiceChooser.java -----------------------------------------  
*  Allows user to choose the type of dice from the dice images found in the dice directory
*----------------------------------------------------------------------------------------------*/
public class DiceChooser extends Stage 
{
	MainPane M;
	Game G;
	Stage stage;
	
	Pane pane = new Pane();		
	Dimension wSize = new Dimension(258,240);
		
	DialogSettings settdlg;
			
	Label header;		
	ImageView prev, next, diceImg;
	Label txt1;
	Button closeBtn;
	
	Font comic14 = Font.font("Comic Sans MS", FontWeight.NORMAL, 14);
	Font comic22 = Font.font("Comic Sans MS", FontWeight.NORMAL, 22);

	String[] filenames;
	/**
	 * Filled once by getTiles in sorted name order; diceix indexes it and is kept equal to the
	 * dice type minus one.
	 */
	ArrayList<Image> diceImages = new ArrayList<Image>();
	int diceix;
			
	public DiceChooser(DialogSettings dlg)
	{
		super(StageStyle.UTILITY);
		
		settdlg = dlg;
		M = settdlg.M;
		G = settdlg.G;
		
		// Needed because this inside the anonymous handler refers to the handler; the handler
		// hides the window through this field.
		stage = this;		
			
		// An exception from Init is printed and construction still completes, leaving the window
		// only partly built.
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
		setTitle(M.T.get(20));	
		
		Scene scene = new Scene(pane, wSize.width, wSize.height);	
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);  	
		setResizable(false);
	    	
		// Must happen before the stage is first shown, or JavaFX throws.
		initModality(Modality.APPLICATION_MODAL);
			
		header = new Label(M.T.get(26));
		header.setPrefWidth(250);
		header.setAlignment(Pos.CENTER);
		header.setFont(comic22);
		header.relocate(4,5);
		pane.getChildren().add(header);
		
		// getTiles must run first, because the following lines index diceImages; G.diceType must
		// lie between 1 and the number of images found, or get throws IndexOutOfBoundsException.
		getTiles();		
		diceix = G.diceType - 1;
		diceImg = new ImageView(diceImages.get(diceix));
		diceImg.relocate(103,85);
		diceImg.setId("DICE");
		diceImg.setCursor(Cursor.HAND);
		diceImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(diceImg);
		
		prev = new ImageView(new Image(M.glib+"arrow-left.png"));
		prev.relocate(10,80);
		prev.setId("PREV");
		prev.setCursor(Cursor.HAND);
		prev.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		// Arrows start hidden at either end: type 1 hides prev, with six images type 6 hides next,
		// and a single image hides both.
		if(diceix == 0) prev.setVisible(false);
		pane.getChildren().add(prev);
		
		next = new ImageView(new Image(M.glib+"arrow-right.png"));
		next.relocate(210,80);
		next.setId("NEXT");
		next.setCursor(Cursor.HAND);
		next.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		if(diceix == (diceImages.size() - 1)) next.setVisible(false);
		pane.getChildren().add(next);
		
		txt1 = new Label(M.T.get(50));
		txt1.setPrefWidth(250);
		txt1.setAlignment(Pos.CENTER);
		txt1.setFont(comic14);
		txt1.relocate(4, 157);
		pane.getChildren().add(txt1);
		
		closeBtn = new Button(M.T.get(64));
		closeBtn.setPrefWidth(55);
		closeBtn.relocate(100, 200);
		closeBtn.setCursor(Cursor.HAND);
		closeBtn.setId("CLOSE");
		closeBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(closeBtn);			
	}
/*-------------------------------- setup ---------------------------------------------------------
*  Positions the chooser relative to the settings dialog
*----------------------------------------------------------------------------------------------*/	
	public void setup()
	{
		setX(settdlg.getX() + 100);	
		setY(settdlg.getY() + 60);
	}
/*-------------------------------- getTiles ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/		
	private void getTiles()
	{
		Image image;
		// M.dlib must end with a separator, because file names are appended to it directly, both
		// here and in the file: URL below.
		File f = new File(M.dlib);	  	
		// Only files matching DiceFilter are loaded, so the list holds at most six images. Sorted,
		// so that index + 1 is the dice type.
		filenames = f.list(new DiceFilter());
		Arrays.sort(filenames);
		
		for(int i=0; i < filenames.length; i++)
		{
			image = new Image("file:" + M.dlib + filenames[i]);
			diceImages.add(image);
		}			
	}
/*------------------------------------- pressedHandler ---------------------------------------------------------
*                                                                                                   
*----------------------------------------------------------------------------------------------*/ 
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e)
	{	   
	  	Node source = (Node) e.getSource();
	  	String id = source.getId();
	  	  	
	  	switch(id)
	  	{
	  		case "OK":
	  			stage.hide();
	  			break;
	  			
	  		case "PREV":
	  			// Hidden nodes receive no mouse events, so PREV can fire only while diceix is
	  			// above 0 and NEXT only while it is below the last index, which keeps get in
	  			// range.
	  			diceix--;
	  			diceImg.setImage(diceImages.get(diceix));
	  			if(diceix == 0) prev.setVisible(false);
	  			next.setVisible(true);
	  			break;
	  				  			  
	  		case "NEXT":
	  			diceix++;
	  			diceImg.setImage(diceImages.get(diceix));
	  			if(diceix == (diceImages.size() - 1)) next.setVisible(false);
	  			prev.setVisible(true);
	  			break;
	  			
	  		case "DICE":
	  			// The new type is stored before the settings icon and the M.D calls run, and the
	  			// window hides only after all of them.
	  			G.diceType = diceix + 1;
	  			M.settingsDlg.dIcon = diceImages.get(diceix);
	  			M.settingsDlg.setDiceIcon();
	  			M.D.loadDiceImages();
	  			M.D.setDiceImages();
	  			stage.hide();
	  			break;
	  			
	  		// Closing leaves G.diceType unchanged but keeps diceix, so the next showing starts at
	  		// the last image viewed rather than at the saved type.
	  		case "CLOSE":
	  			stage.hide();
	  			break;  			
	  	}
	  }
	};
/*------------------------------------- DiceFilter ---------------------------------------------------------
*  Used when searching the designated directory for files with matching names 
*----------------------------------------------------------------------------------------------*/
	public class DiceFilter implements FilenameFilter 
	{
		public boolean accept(File dir, String name) {
			// Accepts only dice15.png through dice65.png, since the whole name must match.
			return name.matches("dice[1-6]5.png");
		}
	}	
}
