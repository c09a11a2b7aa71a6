/*
 * Covers saving the game to Yatzy.gam and restoring it at the next start, and writing settings and
 * statistics to Yatzy.cfg and reading them back. Each test hides the first main window and starts
 * a second one with fresh false, so the files written by the first are kept for it to read.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import javafx.scene.input.MouseButton;

import org.junit.jupiter.api.Test;

/** The saved game (Yatzy.gam) and the settings and statistics in Yatzy.cfg. */
class SaveTest extends FxTest {

	/**
	 * A game is saved part-way through and a second main window starts. That window sees the file
	 * through G.restart, and loadGame must restore the values, labels, done flags, totals, round
	 * and dice.
	 */
	@Test
	void savedGameIsResumedOnceAtTheNextStart() throws Exception {
		start(false);
		fx(() -> {
			M.G.rn = new Random(42);
			M.G.initGame();
			M.P.valI[3] = 12; M.P.lblI[3].setText("12");
			M.P.valC[14] = 50; M.P.lblC[14].setText("50"); M.C.doneC[14] = true;
			M.G.round = 7;
			M.D.dVal = new int[] {1, 2, 3, 4, 5};
			M.G.saveGame();
		});
		assertTrue(gameFile.exists());
		hideMain();
		start(false, false);
		fx(() -> {
			assertTrue(M.G.restart);
			assertTrue(M.G.loadGame());
			assertEquals(12, M.P.valI[3]);
			assertEquals("12", M.P.lblI[3].getText());
			assertEquals("", M.P.lblI[4].getText());
			assertEquals(50, M.P.valC[14]);
			assertTrue(M.C.doneC[14]);
			assertFalse(M.C.doneC[0]);
			assertEquals(12, M.P.totI);
			assertEquals(7, M.G.round);
			assertArrayEquals(new int[] {1, 2, 3, 4, 5}, M.D.dVal);
			assertEquals(Game.ME, M.G.player);
			assertEquals(Game.PLAYING, M.G.gameState);
		});
		// The saved file is gone after loading, so the same game cannot be resumed twice.
		assertFalse(gameFile.exists());
	}

	@Test
	void rightClickOnStatisticsSavesTheGame() throws Exception {
		start(false);
		// A right click on the statistics button saves the game rather than showing the
		// statistics.
		fx(() -> press(M.statBtn, MouseButton.SECONDARY));
		assertTrue(gameFile.exists());
		assertEquals("Game saved", fx(() -> M.message.getText()));
	}

	@Test
	void settingsAndStatisticsPersist() throws Exception {
		start(false);
		fx(() -> {
			Game G = M.G;
			G.lang = 1; G.diceType = 2; G.bgnr = 1; G.showLog = true; G.resizeSw = false;
			G.soundsw = false; G.volume = -6f;
			G.lastScore = 120; G.highScore = 250; G.wins = 3; G.losses = 2;
			G.winStreak = 2; G.lossStreak = -1; G.currStreak = 1; G.wlTrend = "10101";
			G.writeConfig();
		});
		hideMain();
		start(false, false);
		fx(() -> {
			Game G = M.G;
			assertEquals(1, G.lang);
			// With language 1 read back from the file, the text table must already hold Swedish
			// when the window is built.
			assertEquals("Starta ett nytt spel", M.T.get(0));
			assertEquals(2, G.diceType);
			assertTrue(M.D.dImg[0].getUrl().endsWith("dice21.png"));
			assertEquals(1, G.bgnr);
			assertTrue(M.log.isShowing());
			assertFalse(G.resizeSw || M.stage.isResizable());
			assertFalse(G.soundsw);
			assertEquals(-6f, G.volume);
			assertEquals("120 250 3 2 2 -1 1 10101", String.join(" ", "" + G.lastScore, "" + G.highScore,
					"" + G.wins, "" + G.losses, "" + G.winStreak, "" + G.lossStreak, "" + G.currStreak, G.wlTrend));
		});
	}
}
