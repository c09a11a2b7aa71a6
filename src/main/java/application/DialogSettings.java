/*
 * Builds a utility-style modal settings window with four framed panes: general options, sound, a
 * dice thumbnail and a background thumbnail. The two thumbnails open chooser dialogs. Three
 * handlers route events by the node id set in init: pressedHandler for clicks, releasedHandler for
 * the volume slider, and actionHandler for the radio buttons and the sound switch. The scene is
 * built once in the constructor, and setup must run before each show to reload the stored choices.
 * The field lang holds the language now shown in the dialog, and it is compared with G.lang to
 * decide whether to commit or revert.
 */
package application;

import java.awt.Dimension;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Modal settings dialog. Most choices are written to G only on OK. The sound switch and volume go
 * to G at once. The language changes T at once for a live preview, and Cancel or closing the
 * window switches it back.
 */
public class DialogSettings extends Stage {
	
	Stage stage;
	Pane pane = new Pane();
	MainPane M;
	Game G;
	Texts T;
	
	/**
	 * Each chooser is created on first use and then reused. langPressed relabels whichever of them
	 * exist.
	 */
	BgChooser bgDlg = null;		// Spelplansväljare
	DiceChooser diceDlg = null;	// Tärningsväljare
  
	Dimension wSize = new Dimension(442,310);
	
	// Inställningar
	Pane optionPane = new Pane();
	Text bTxt1;
	Text txt1;
	RadioButton radioe = new RadioButton("english");
    RadioButton radios = new RadioButton("svenska");
    ToggleGroup tg = new ToggleGroup();
    CheckBox logCheck;
    CheckBox sizeCheck;
	
    // Ljud
    Pane soundPane = new Pane();
    Text bTxt2;
    CheckBox soundCheck;
    Slider slider = new Slider();
    Button testBtn = new Button("Test");
    
    // Tärningar
    Pane dicePane = new Pane();
    Text bTxt3;
    Image dIcon;
    ImageView diceImg = new ImageView();
    
    // Bakgrund
    Pane bgPane = new Pane();
    Text bTxt4;
    ImageView bgImg;
  
	Button OKBtn = new Button("OK");
	Button cancelBtn = new Button();

	Font comic9 = Font.font("Comic Sans MS",FontWeight.NORMAL,9);
    Font comic11 = Font.font("Comic Sans MS",FontWeight.NORMAL,11); 
    Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13); 
  	
    String[] dlist;
	/**
	 * volume is the slider value in 0..100, gain is that value as a linear factor, and dB is the
	 * level in the form G.volume stores.
	 */
	double volume;
	double gain;
	float dB;
	/**
	 * 0 means english and any other value means svenska, as setup selects the radio buttons.
	 */
	int lang;
	
	
	public DialogSettings(MainPane m) {
		super(StageStyle.UTILITY);
		M = m;
		G = M.G;
		T = M.T;
		stage = this;
    	try {
			init();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() throws Exception {
		setTitle(T.get(8));
		
		Scene scene = new Scene(pane, wSize.width, wSize.height);
		scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		
		pane.setStyle("-fx-background-color: #e06060");
		
		setScene(scene);
		setResizable(false);
		initModality(Modality.APPLICATION_MODAL);
		// Closing the window is a Cancel for the language preview.
		setOnCloseRequest(e -> { if (lang != G.lang) langPressed(); });
    
    	optionPane.setPrefSize(237,130);
		optionPane.relocate(12,17);
		optionPane.getStyleClass().add("setupPane");
		pane.getChildren().add(optionPane);
	
		bTxt1 = new Text(T.get(32));
		bTxt1.relocate(8,3);
		bTxt1.setFont(comic13b);
		optionPane.getChildren().add(bTxt1);
                
		txt1 = new Text(T.get(33));
		txt1.relocate(12,35);
		txt1.setFont(comic11);
		optionPane.getChildren().add(txt1);
		
		radioe.relocate(70,35);
		radioe.setFont(comic11);
		radioe.setCursor(Cursor.HAND);
		radioe.setToggleGroup(tg);
		radioe.setId("LANG");
		// In a toggle group, clicking the radio button that is already selected fires no action.
		// Each action that reaches langPressed is therefore a real switch.
		radioe.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add(radioe);
     
		radios.relocate(135,35);
		radios.setFont(comic11);
		radios.setCursor(Cursor.HAND);
		radios.setToggleGroup(tg);
		radios.setId("LANG");
		radios.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add(radios);
      
		logCheck = new CheckBox(T.get(34));
		logCheck.setFont(comic11);
		logCheck.setCursor(Cursor.HAND);
		logCheck.relocate(12,70);
		optionPane.getChildren().add(logCheck);
		
		sizeCheck = new CheckBox(T.get(29));
		sizeCheck.setFont(comic11);
		sizeCheck.setCursor(Cursor.HAND);
		sizeCheck.relocate(12,95);
		optionPane.getChildren().add(sizeCheck);
      
	    soundPane.setPrefSize(237,105);
	    soundPane.relocate(12,160);
	    soundPane.getStyleClass().add("setupPane");
	    pane.getChildren().add(soundPane);
	
	    bTxt2 = new Text(T.get(39));
	    bTxt2.relocate(8,3);
	    bTxt2.setFont(comic13b);
	    soundPane.getChildren().add(bTxt2);
      
	    soundCheck = new CheckBox(T.get(40));
	    soundCheck.relocate(10,34);
	    soundCheck.setFont(comic11);
	    // Only read here, not in setup, because changes to this box go to G at once and never need
	    // reverting.
	    soundCheck.setSelected(G.soundsw);
	    soundCheck.setCursor(Cursor.HAND);
	    soundCheck.setId("SOUND");
	    soundCheck.addEventFilter(ActionEvent.ACTION, actionHandler);
	    soundPane.getChildren().add(soundCheck);
	
	    testBtn.setPrefWidth(50);
	    testBtn.relocate(150,31);
	    testBtn.setCursor(Cursor.HAND);
	    testBtn.setFont(comic11);
	    testBtn.setId("TEST");
	    testBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    soundPane.getChildren().add(testBtn);
	    
	    slider.relocate(10,70);
	    slider.setPrefWidth(210);
	    slider.setShowTickMarks(true);
	    slider.setMajorTickUnit(25);
	    slider.setMinorTickCount(5);
	    // The level is written to G only when the mouse is released, not for each step of a drag.
	    slider.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
	    slider.setId("VOL");
	    slider.setCursor(Cursor.HAND);
	    soundPane.getChildren().add(slider);

	    dB = G.volume;	// aktuell volymnivå (dB)
	    // Converts dB to a slider value as gain = exp(dB/20 · ln 10) = 10^(dB/20), then volume =
	    // gain · 100. For example, -6 dB gives 0.501, which is about 50 on the slider, and 0 dB
	    // gives 100.
	    dB = (float)(dB / 20.0);
	    dB = (float)(dB * Math.log(10));
	    gain = Math.exp(dB);
	    volume = gain * 100.0;
	    slider.setValue(volume);
	    // With sound off, the volume and test controls are greyed out.
	    slider.setDisable(!soundCheck.isSelected());
	    testBtn.setDisable(!soundCheck.isSelected());
	
	    dicePane.setMinSize(170,95);
	    dicePane.relocate(260,17);
	    dicePane.getStyleClass().add("setupPane");
	    pane.getChildren().add(dicePane);
	
	    bTxt3 = new Text(T.get(20)); 
	    bTxt3.relocate(8,3); 
	    bTxt3.setFont(comic13b); 
	    dicePane.getChildren().add(bTxt3);
	     
	    // setDiceIcon shows whatever dIcon holds, so assigning a new image to dIcon and calling it
	    // again refreshes the thumbnail.
	    dIcon = M.D.dImg[4];
	    setDiceIcon();
	    diceImg.relocate(62,26);
	    diceImg.setPreserveRatio(true);
	    diceImg.setId("TILE");
	    diceImg.setCursor(Cursor.HAND);
	    Tooltip.install(diceImg, new Tooltip(T.get(42))); 
	    diceImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    dicePane.getChildren().add(diceImg);
	    
	    bgPane.setMinSize(170,140); 
	    bgPane.relocate(260,125); 
	    bgPane.getStyleClass().add("setupPane");
	    pane.getChildren().add(bgPane);
	
	    bTxt4 = new Text(T.get(41));
	    bTxt4.setFont(comic13b); 
	    bTxt4.relocate(8,3);
	    bgPane.getChildren().add(bTxt4);
	    
	    // G.bgnr must be a valid index into M.bgList.
	    bgImg = new ImageView(M.bgList.get(G.bgnr));
	    bgImg.relocate(20,35);
	    bgImg.setCursor(Cursor.HAND);
	    bgImg.setId("BG");
	    Tooltip.install(bgImg, new Tooltip(T.get(42))); 
	    bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    bgPane.getChildren().add(bgImg);
	     
	    OKBtn.setPrefWidth(45);
	    OKBtn.relocate(160,275);
	    OKBtn.setCursor(Cursor.HAND);
	    OKBtn.setFont(comic11);
	    OKBtn.setId("OK");
	    OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    pane.getChildren().add(OKBtn);
	    
	    cancelBtn.setText(T.get(19));
	    cancelBtn.setPrefWidth(60);
	    cancelBtn.relocate(220,275);
	    cancelBtn.setCursor(Cursor.HAND);
	    cancelBtn.setFont(comic11);
	    cancelBtn.setId("CANCEL");
	    cancelBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	    pane.getChildren().add(cancelBtn);
	}
	
	/**
	 * Besides restoring the check boxes, this resets lang to the stored language and selects the
	 * matching radio button. setSelected fires no action event, so this does not trigger a preview
	 * toggle.
	 */
	public void setup() {
	    setX(M.stage.getX() + 390);
	    setY(M.stage.getY() + 250);
	    // The check boxes show the stored settings, not a choice left by Cancel.
	    logCheck.setSelected(G.showLog);
	    sizeCheck.setSelected(G.resizeSw);
	    lang = G.lang;
	    if (lang==0)
	    	radioe.setSelected(true);
	    else
	        radios.setSelected(true);
	}
	
	/**
	 * showAndWait blocks until the chooser closes, and it stacks a second modal window over this
	 * one.
	 */
	public void chooseTile() {
    	if (diceDlg == null)
			diceDlg = new DiceChooser(this);
    	diceDlg.setup();
    	diceDlg.showAndWait();
	}

	public void chooseBg() {
	  if (bgDlg == null) bgDlg = new BgChooser(this);
	  bgDlg.setup();
	  bgDlg.showAndWait();
	}

	/**
	 * This is the inverse of the conversion in init: gain = value/100 and dB = 20 · log10(gain).
	 * For example, 50 gives 0.5, which is about -6.02 dB. A value of 0 gives log(0), so G.volume
	 * becomes negative infinity.
	 */
	public void setVolume() {
		volume = slider.getValue();
		gain = volume / 100.0;
		dB = (float)(Math.log(gain)/Math.log(10.0)*20.0);
		G.volume = dB;
	}

	public void setDiceIcon() {
		diceImg.setImage(dIcon);
	}

	/**
	 * Flips between the two languages instead of reading the selected radio button. Because of
	 * this, one more call after a preview restores the other language, which is what Cancel and
	 * closing the window rely on. T changes at once, and every translated text here and in any
	 * created chooser is set again from it.
	 */
	public void langPressed() {
	    if (lang==0) {
	    	lang = 1;
	    } else {
	    	lang = 0;
	    }
	    T.setLang(lang);
	    setTitle(T.get(8));
	    bTxt1.setText(T.get(32));
	    txt1.setText(T.get(33));
	    logCheck.setText(T.get(34));
	    sizeCheck.setText(T.get(29));
	    bTxt2.setText(T.get(39));
	    soundCheck.setText(T.get(40));
	    bTxt3.setText(T.get(20));
	    // A tooltip's text is fixed when it is made, so a new one is installed with the new
	    // language.
	    Tooltip.install(diceImg, new Tooltip(T.get(42)));
	    bTxt4.setText(T.get(41));
	    Tooltip.install(bgImg, new Tooltip(T.get(42)));
	    cancelBtn.setText(T.get(19));
	    if (diceDlg != null) {
	        diceDlg.setTitle(T.get(20));
	        diceDlg.header.setText(T.get(26));
	        diceDlg.txt1.setText(T.get(50));
	        diceDlg.closeBtn.setText(T.get(64));
	    }
	    if (bgDlg != null) {
	        bgDlg.setTitle(T.get(41));
	        bgDlg.header.setText(T.get(63));
	        bgDlg.txt1.setText(T.get(42));
	        bgDlg.OKButton.setText(T.get(64));
	    }
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node)e.getSource();
			String id= source.getId();
			switch (id) {
			case "TILE" :
				chooseTile();
				break;
			case "BG" :
				chooseBg();
				break;
			case "TEST" :
				G.playSound(Game.TEST, false);
				break;
			// Only the language needs undoing. The check boxes are reloaded from G by the next
			// setup.
			case "CANCEL" :
			    if (lang != G.lang)
			        langPressed();
			    stage.hide();
			    break;
			case "OK" :
			    G.soundsw = soundCheck.isSelected();
			    G.showLog = logCheck.isSelected();
			    // Acts only on a change, so the size listeners are never added twice or removed
			    // when absent. Turning resizing off also puts the main window back to its default
			    // size.
			    if (G.resizeSw != sizeCheck.isSelected()) {
			        G.resizeSw = sizeCheck.isSelected();
			        M.stage.setResizable(G.resizeSw);
			        if (G.resizeSw) {
			            M.scene.widthProperty().addListener(M.widthListener);
			            M.scene.heightProperty().addListener(M.heightListener);
			        } else {
			            M.scene.widthProperty().removeListener(M.widthListener);
			            M.scene.heightProperty().removeListener(M.heightListener);
			            M.resetWinSize();
			        }
			    }
			    // T already shows the previewed language, and changeLang makes it the stored
			    // choice in G.
			    if (lang != G.lang)
			        G.changeLang(lang);
				stage.hide();
				break;
			}
		}
	};
	
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node)e.getSource();
			String id= source.getId();
			switch (id) {
			case "VOL" :
				setVolume();
				break;
			}
		}
	};
	
	EventHandler<ActionEvent> actionHandler = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent e) {
			Node source = (Node)e.getSource();
			String id= source.getId();
			switch (id) {
			case "LANG" :
				langPressed();
				break;
			// The switch goes to G at once and enables or greys out the slider and test button to
			// match.
			case "SOUND" :
				slider.setDisable(!soundCheck.isSelected());
		        testBtn.setDisable(!soundCheck.isSelected());
		        G.soundsw = soundCheck.isSelected();
				break;
			}
		}
	};
	
}
