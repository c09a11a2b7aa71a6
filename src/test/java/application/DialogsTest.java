/*
 * JavaFX tests that drive the statistics, settings, chooser, log, About and Help windows of a
 * MainPane built by FxTest.start. They press nodes and read back texts, images and window states.
 * Scene work runs inside fx on the FX thread. Steps that open a chooser or a confirmation are
 * queued with Platform.runLater instead, so the test thread goes on to wait for the new window
 * with waitFor or answer rather than waiting on the call. Firing the settings radios switches from
 * the English default to Swedish, which several expected strings depend on.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.IntBuffer;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.ButtonType;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

/** Statistics, settings and its choosers, sound, the log panel, About and Help. */
class DialogsTest extends FxTest {

	/**
	 * Takes a snapshot of the trend canvas as ARGB ints, row after row, so a drawn graph can be
	 * compared pixel by pixel with an earlier one.
	 */
	int[] graph() {
		WritableImage img = M.statDlg.canvas.snapshot(null, null);
		int w = (int) img.getWidth(), h = (int) img.getHeight();
		int[] px = new int[w * h];
		img.getPixelReader().getPixels(0, 0, w, h, PixelFormat.getIntArgbInstance(), IntBuffer.wrap(px), w);
		return px;
	}

	@Test
	void statisticsShowTheGamesAndResetEmptiesThem() throws Exception {
		start(false);
		// Captured before any game has been played. start(false) deletes Yatzy.cfg first, so the
		// trend is empty and only the midline is drawn.
		int[] empty = fx(() -> { M.showStat(false); return graph(); });
		fx(() -> {
			// 250 against 200 is a win, and as the first score it is also a record. The next game,
			// 100 against 200, is a loss. That gives one win, one loss, streaks of 1 and -1, and
			// 50 %.
			M.P.totI = 250; M.P.totC = 200; M.G.gameOver();
			M.showStat(true);
			assertEquals("250 new record!", M.statDlg.scoreLast.getText());
			M.P.totI = 100; M.G.gameOver();
			M.showStat(true);
			DialogStat S = M.statDlg;
			assertEquals("1 1 1 -1", String.join(" ", S.wins.getText(), S.losses.getText(),
					S.streakWin.getText(), S.streakLoss.getText()));
			assertEquals("Losses:  1", S.streakCurr.getText());
			assertEquals("50 %", S.percentage.getText());
			assertFalse(java.util.Arrays.equals(empty, graph()));
		});
		// The reset asks for confirmation, so the press is queued, and answer clicks YES on the
		// dialog once it is showing.
		Platform.runLater(() -> press(M.statDlg.resetBtn));
		answer(ButtonType.YES);
		waitFor(() -> M.G.wins == 0, 10);
		fx(() -> {
			assertEquals("", M.G.wlTrend);
			// After the reset the canvas must match the first snapshot exactly, which proves the
			// cleared trend leaves only the midline.
			assertArrayEquals(empty, graph());
		});
	}

	@Test
	void languageSwitchIsPreviewedUntilOk() throws Exception {
		start(false);
		fx(() -> {
			M.showSettings();
			DialogSettings S = M.settingsDlg;
			// Firing the radios changes the dialog title at once. Cancel must then restore
			// language 0 and the English texts.
			S.radios.fire();
			assertEquals("Inställningar", S.getTitle());
			press(S.cancelBtn);
			assertFalse(S.isShowing());
			assertEquals(0, M.G.lang);
			assertEquals("Settings", M.T.get(8));
			M.showSettings();
			S.radios.fire();
			// Only OK keeps language 1. The images at index 1 of playImg and boardImg must replace
			// those at index 0.
			press(S.OKBtn);
			assertEquals(1, M.G.lang);
			assertSame(M.playImg[1], M.playBtn.getImage());
			assertSame(M.P.boardImg[1], M.P.board.getImage());
			assertEquals("Statistik", tooltip(M.statBtn));
		});
	}

	@Test
	void windowFollowsItsSizeUntilResizingIsTurnedOff() throws Exception {
		start(false);
		fx(() -> M.stage.setWidth(1441));
		// Resizing is followed asynchronously, so the test waits for sceneW to grow before
		// checking that statBtn sits 350 pixels from the right edge.
		waitFor(() -> M.sceneW > 1300, 10);
		fx(() -> {
			assertEquals(M.sceneW - 350, M.statBtn.getLayoutX());
			assertEquals(M.dtrayX, M.D.getLayoutX());
			M.showSettings();
			M.settingsDlg.sizeCheck.setSelected(false);
			press(M.settingsDlg.OKBtn);
			assertFalse(M.stage.isResizable());
			// With resizing turned off, the scene goes back to 1225 wide, so statBtn sits at 1225
			// - 350 = 875.
			assertEquals(1225, M.sceneW);
			assertEquals(875, M.statBtn.getLayoutX());
		});
	}

	@Test
	void testButtonPlaysAtTheSliderVolume() throws Exception {
		start(false);
		PrintStream out = System.out;
		ByteArrayOutputStream heard = new ByteArrayOutputStream();
		// The sound device used in the tests prints the frame count and gain on start. Redirecting
		// System.out lets the test read what would have played.
		System.setOut(new PrintStream(heard, true));
		try {
			fx(() -> {
				M.showSettings();
				DialogSettings S = M.settingsDlg;
				S.slider.setValue(50);
				// Fires the mouse release that ends a drag of the slider, after its value has been
				// set by hand.
				Event.fireEvent(S.slider, new MouseEvent(MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0,
						MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, true,
						false, false, null));
				press(S.testBtn);
			});
			// Joins the sound thread so that the device's line has been printed before the output
			// is checked.
			fx(() -> M.G.sthread).join();
			// -6.02 dB is 20·log10(0.5), the gain for half the amplitude.
			assertEquals(-6.02f, fx(() -> M.G.volume), 0.01f);
			assertTrue(heard.toString().contains("3200 frames at -6.0 dB"), heard.toString());
			fx(() -> {
				Thread last = M.G.sthread;
				// With sound turned off, the test button is disabled and playSound starts no
				// thread, so sthread still refers to the last one.
				M.settingsDlg.soundCheck.fire();
				assertTrue(M.settingsDlg.testBtn.isDisabled());
				M.G.playSound(Game.DICE, false);
				assertSame(last, M.G.sthread);
			});
		} finally {
			// Restored in finally so that later tests print to the real console even when an
			// assertion fails.
			System.setOut(out);
		}
	}

	@Test
	void diceChooserSelectsTheTypeItShows() throws Exception {
		start(false);
		fx(M::showSettings);
		DialogSettings S = M.settingsDlg;
		Platform.runLater(S::chooseTile);
		waitFor(() -> S.diceDlg != null && S.diceDlg.isShowing(), 10);
		fx(() -> {
			DiceChooser C = S.diceDlg;
			// The chooser opens on the current type, 4. One step back shows type 3, and clicking
			// that picture selects it, so the tray's first die image becomes dice31.png.
			assertTrue(C.diceImg.getImage().getUrl().endsWith("dice45.png"));
			press(C.prev);
			assertTrue(C.diceImg.getImage().getUrl().endsWith("dice35.png"));
			press(C.diceImg);
			assertFalse(C.isShowing());
			assertEquals(3, M.G.diceType);
			assertTrue(M.D.dImg[0].getUrl().endsWith("dice31.png"));
			assertSame(M.D.dImg[0], M.D.dice[0].getImage());
			assertSame(C.diceImg.getImage(), S.diceImg.getImage());
			S.radios.fire();
			assertEquals("Tärningar", C.getTitle());
		});
	}

	@Test
	void backgroundChooserChangesTheMainWindow() throws Exception {
		start(false);
		fx(M::showSettings);
		DialogSettings S = M.settingsDlg;
		Platform.runLater(S::chooseBg);
		waitFor(() -> S.bgDlg != null && S.bgDlg.isShowing(), 10);
		fx(() -> {
			BgChooser B = S.bgDlg;
			assertEquals(0, M.G.bgnr);
			press(B.next);
			press(B.bgImg);
			assertFalse(B.isShowing());
			assertEquals(1, M.G.bgnr);
			// The main window's image URL must end with the thumbnail path of entry 1, taken
			// without its first character.
			assertTrue(M.bgImage.getImage().getUrl().endsWith("/" + M.bgThumbs[1].substring(1)));
			assertSame(M.bgList.get(1), S.bgImg.getImage());
			S.radios.fire();
			assertEquals("Bakgrund Välj bakgrund Stäng", String.join(" ", B.getTitle(),
					B.header.getText(), B.OKButton.getText()));
		});
	}

	@Test
	void logButtonShowsAndHidesTheLog() throws Exception {
		start(false);
		fx(() -> {
			assertEquals("Show log panel", tooltip(M.logBtn));
			press(M.logBtn);
			assertTrue(M.log.isShowing());
			assertSame(M.logHide, M.logBtn.getImage());
			assertEquals("Hide log panel", tooltip(M.logBtn));
			press(M.logBtn);
			assertFalse(M.log.isShowing());
			assertEquals("Show log panel", tooltip(M.logBtn));
		});
	}

	@Test
	void helpOpensInTheGameLanguageAndTheFlagSwitchesIt() throws Exception {
		start(false);
		fx(() -> {
			press(M.aboutBtn);
			assertTrue(M.aboutDlg.isShowing());
			press(M.aboutDlg.helpBtn);
			assertFalse(M.aboutDlg.isShowing());
			assertTrue(M.help.isShowing());
		});
		waitFor(() -> M.help.engine.getLocation().endsWith("help_us.html"), 10);
		fx(() -> press(M.help.hFlag));
		waitFor(() -> M.help.engine.getLocation().endsWith("help_sv.html"), 10);
		fx(() -> {
			M.help.hide();
			M.showSettings();
			M.settingsDlg.radios.fire();
			press(M.settingsDlg.OKBtn);
			assertEquals("Om YatzyFX", M.aboutDlg.getTitle());
		});
	}

	@Test
	void rightClicksMoveTheBackgroundAndShowABanner() throws Exception {
		start(false);
		fx(() -> {
			press(M.exitBtn, MouseButton.SECONDARY);
			// A right click on exit moves the background to the end of the children, where it is
			// drawn on top. A right click on the background itself moves it back to index 0.
			assertSame(M.bgImage, M.getChildren().get(M.getChildren().size() - 1));
			press(M.bgImage, MouseButton.SECONDARY);
			assertSame(M.bgImage, M.getChildren().get(0));
			press(M.aboutBtn, MouseButton.SECONDARY);
			assertNotNull(M.wldBanner.getImage());
		});
	}
}
