/*
 * Loads a draw, win or loss icon centred on a point and plays fade sequences on it. Each fade
 * method loads the image, records what to do at the end, refills the one shared
 * SequentialTransition with pause and fade steps, and plays it. When the sequence finishes,
 * endFade may push the node behind its siblings and report the icon id to MainPane.fadingDone.
 */
package application;

import java.util.Random;

import javafx.animation.FadeTransition;
import javafx.animation.KeyFrame;
import javafx.animation.PauseTransition;
import javafx.animation.SequentialTransition;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

public class FadeImage extends ImageView {
	MainPane M;
	FadeImage fImage = this;
	Image icon;
	Boolean callBack = false;
	double cX, cY;
	double posX, posY;
	/**
	 * The '-' start value matches no image id, so the first loadImage call always loads a file.
	 */
	char id = '-';
	int inr;				// icon number
	FadeTransition fadeIn;
	PauseTransition pause;
	FadeTransition fadeOut;
	SequentialTransition seqT;
	Boolean endCall;
	Boolean toBack;
	int fadeInTime = 300, fadeOutTime = 300, blinkTime=100;
	Random random = new Random();
	Timeline blinkTimer;
	int blinkCtr;

	public FadeImage(MainPane m, double x, double y, Boolean back) {
		M = m; cX = x; cY = y;
		if (back) toBack(); else toFront();
		random.setSeed(System.currentTimeMillis());
		// This picks the first variant at random; loadImage flips inr before each win or loss
		// load, so repeated wins alternate between win1 and win2.
		inr = random.nextInt(2)+1;
		fadeIn = new FadeTransition(Duration.millis(fadeInTime), this);
		fadeIn.setFromValue(0.0); fadeIn.setToValue(1.0);
		pause = new PauseTransition();
		fadeOut = new FadeTransition(Duration.millis(fadeOutTime), this);
		fadeOut.setFromValue(1.0); fadeOut.setToValue(0.0);
		seqT = new SequentialTransition(this);
		// endCall is read only when the sequence ends, so the value from the most recent fade call
		// applies.
		seqT.setOnFinished(event->endFade(endCall));
		blinkTimer = new Timeline(new KeyFrame(Duration.millis(60), blinkTiming));
		blinkTimer.setCycleCount(Timeline.INDEFINITE);
		blinkTimer.setDelay(Duration.millis(300));
	}
	EventHandler<ActionEvent> blinkTiming = new EventHandler<ActionEvent>() {
		@Override
		public void handle(ActionEvent e) {
			// Each 60 ms tick counts down, hiding on odd values and showing on even ones. For
			// example, 4 gives hidden, shown, hidden, shown and then stops. It stops only on
			// exactly zero, so blinkCtr needs a positive start.
			blinkCtr--;
			if (blinkCtr%2==1) fImage.setVisible(false);
			else fImage.setVisible(true);
			if (blinkCtr==0) {
				blinkTimer.stop(); return;
			}
		}
	};
	public void loadImage(char imageId) {
		// A repeated draw request keeps the loaded image; win and loss always reload so the
		// variant alternates.
		if (imageId == id && id == 'D') return;
		id = imageId; String fname;
		if (id == 'D') fname = String.format("%sdraw.png", M.glib);
		else {
			if (inr==1) inr = 2; else inr = 1;
			if (id == 'W') fname = String.format("%swin%d.png", M.glib, inr);
			else fname = String.format("%sloss%d.png", M.glib, inr);
		}
		// Opacity is zeroed before the image is swapped, so the new icon does not appear before
		// its fade starts.
		setOpacity(0);
		icon = new Image(fname);
		setImage(icon);
		// The image is centred on (cX, cY) using its own size, e.g. a 200x100 icon at (300, 200)
		// goes to (200, 150).
		posX=cX-icon.getWidth()/2; posY=cY-icon.getHeight()/2;
		relocate(posX, posY);
	}
	/**
	 * The new centre only takes effect at the next loadImage.
	 */
	public void setPos(double x, double y) { cX=x; cY=y; }
	public void fadeIn(char imageId, int pauseMs, int fadeInMs, Boolean callOnEnd) {
		loadImage(imageId); endCall=callOnEnd; toBack=false; toFront();
		pause.setDuration(Duration.millis(pauseMs));
		fadeIn.setDuration(Duration.millis(fadeInMs));
		// seqT is shared, so old steps are cleared first or they would replay.
		seqT.getChildren().clear();
		seqT.getChildren().addAll(pause, fadeIn);
		seqT.play();
	}
	public void fadeOut(char imageId, int pauseMs, int fadeOutMs, Boolean callOnEnd) {
		loadImage(imageId); endCall=callOnEnd;  toBack=true; toFront();
		pause.setDuration(Duration.millis(pauseMs));
		fadeOut.setDuration(Duration.millis(fadeOutMs));
		seqT.getChildren().clear();
		seqT.getChildren().addAll(pause, fadeOut);
		seqT.play();
	}
	public void fadeInOut(char imageId, int fadeInMs, int pauseMs, int fadeOutMs, Boolean callOnEnd) {
		loadImage(imageId); endCall=callOnEnd; toBack=true; toFront();
		fadeIn.setDuration(Duration.millis(fadeInMs));
		pause.setDuration(Duration.millis(pauseMs));
		fadeOut.setDuration(Duration.millis(fadeOutMs));
		seqT.getChildren().clear();
		seqT.getChildren().addAll(fadeIn, pause, fadeOut);
		seqT.play();
	}
	public void fadeInBlinkOut(char imageId, int fadeInMs, int blinkCount, int fadeOutMs, Boolean callOnEnd) {
		loadImage(imageId); endCall=callOnEnd; toBack=true; toFront();
		seqT.getChildren().clear();
		fadeIn.setDuration(Duration.millis(fadeInMs)); seqT.getChildren().add(fadeIn);
		pause.setDuration(Duration.millis(800)); seqT.getChildren().add(pause);
		// This makes 2*blinkCount fades of 150 ms, starting with a fade-out and ending with a
		// fade-in, so the final fade-out starts from full opacity. For example, blinkCount 2 gives
		// out, in, out, in, which is 600 ms.
		for (int i = 2*blinkCount; i > 0; i--) {
			FadeTransition ft = new FadeTransition(Duration.millis(150), this);
			if (i%2==0) { ft.setFromValue(1.0); ft.setToValue(0.0); }
			else { ft.setFromValue(0.0); ft.setToValue(1.0); }
			seqT.getChildren().add(ft);
		}
		fadeOut.setDuration(Duration.millis(fadeOutMs)); seqT.getChildren().add(fadeOut);
		seqT.play();
	}
	public void endFade(Boolean callEnd) {
		if (toBack) toBack();
		if (callEnd) M.fadingDone(id);
	}

}
