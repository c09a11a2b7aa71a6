/*
 * Plays whole turns through a MainPane built as the application builds it. The random generator in
 * Game is reseeded before initGame so that it is known who begins. The tests cover the intro
 * slide-in, a turn by the player with roll, save, choose, regret and done, and one computer turn.
 * They also cover a computer choice from a set position, the reset of saved-dice counts, and
 * quitting. Steps that wait on timers, such as the dice roll or the computer's turn, are polled
 * with waitFor, and each check runs on the FX thread through fx.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Random;

import javafx.animation.Animation;
import javafx.application.Platform;
import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.Test;

/** Start, your turn, the computer's turn and quitting, through MainPane as Main builds it. */
class PlayTest extends FxTest {
	/**
	 * As the tests assert, seed 42 gives the first turn to the player and seed 12345 gives it to
	 * the computer.
	 */
	static final long ME_FIRST = 42, COMPUTER_FIRST = 12345;	// seeds for Game.rn in initGame

	void newGame(long seed) throws Exception {
		fx(() -> { M.G.rn = new Random(seed); M.G.initGame(); });
	}

	@Test
	void startSlidesInAndAsksForPlay() throws Exception {
		start(true);
		// With intro true the slide-in timer runs, and the Play button shows only when it ends,
		// hence the 20 second limit.
		waitFor(() -> M.playBtn.isVisible(), 20);
		assertEquals("Click Play-button to start a new game", fx(() -> M.message.getText()));
		assertTrue(fx(() -> M.P.isVisible() && M.D.isVisible() && M.P.getLayoutX() >= M.protoX));
	}

	@Test
	void yourTurn() throws Exception {
		start(false);
		fx(() -> press(M.P.lblI[0]));
		assertEquals("No game started", fx(() -> M.message.getText()));
		// Puts text in a line so the test can show that initGame clears the protocol labels.
		fx(() -> M.P.lblI[5].setText("12"));
		newGame(ME_FIRST);
		fx(() -> {
			assertEquals(Game.ME, M.G.player);
			assertEquals(1, M.G.round);
			assertEquals("", M.P.lblI[5].getText());
			assertTrue(M.quitBtn.isVisible() && !M.playBtn.isVisible());
			press(M.P.lblI[0]);
			assertEquals("Dices must be rolled first", M.message.getText());
			press(M.D.roll);
		});
		// The roll is animated, so the test waits for both one roll and a stopped rollTimer before
		// reading the dice.
		waitFor(() -> M.D.numRolls == 1 && M.D.rollTimer.getStatus() == Animation.Status.STOPPED, 10);
		fx(() -> {
			assertTrue(M.message.getText().startsWith("Dice sum="));
			press(M.D.dice[0]);
			assertTrue(M.D.saved[0]);
			press(M.D.dice[0]);
			assertFalse(M.D.saved[0]);
			press(M.P.lblI[2]);
			assertEquals(M.D.valNow[2], M.P.valI[2]);
			assertEquals(Integer.toString(M.D.valNow[2]), M.P.lblI[2].getText());
			assertTrue(M.P.doneBtn.isVisible() && M.P.regretBtn.isVisible() && !M.D.roll.isVisible());
			press(M.P.lblI[2]);
			assertEquals("Choice already made!", M.message.getText());
			// Regret empties the chosen line, resets its value to 0 and shows the roll button
			// again.
			press(M.P.regretBtn);
			assertEquals("", M.P.lblI[2].getText());
			assertEquals(0, M.P.valI[2]);
			assertTrue(M.D.roll.isVisible());
			press(M.P.lblI[13]);
			// Choosing chance and pressing done ends the turn. The computer plays next and the
			// round number goes to 2.
			press(M.P.doneBtn);
			assertEquals(Game.YATZYFX, M.G.player);
			assertEquals(2, M.G.round);
			assertEquals("YatzyFX is now playing", M.message.getText());
			assertEquals(Integer.toString(M.P.valI[13]), M.P.lblI[13].getText());
		});
	}

	@Test
	void computerFillsOneLineThenItIsYourTurn() throws Exception {
		start(false);
		newGame(COMPUTER_FIRST);
		fx(() -> {
			assertEquals(Game.YATZYFX, M.G.player);
			// Exit is refused while the computer plays, and a quit message is shown instead.
			press(M.exitBtn);	// no exit while the computer plays
			assertTrue(M.quitMsg.isVisible());
		});
		waitFor(() -> M.G.player == Game.ME, 30);
		fx(() -> {
			int line = Arrays.asList(M.C.doneC).indexOf(true);
			// Exactly one line has been filled, and the computer total must equal the sum of its
			// line values plus its bonus.
			assertEquals(1, Arrays.stream(M.C.doneC).filter(d -> d).count());
			assertEquals(Integer.toString(M.P.valC[line]), M.P.lblC[line].getText());
			assertEquals(M.P.totC, Arrays.stream(M.P.valC).sum() + M.P.bonC);
			assertEquals(2, M.G.round);
			assertEquals("Your turn - roll dices", M.message.getText());
			assertFalse(M.quitMsg.isVisible());
		});
	}

	@Test
	void computerAimsAtNoLowFourOfAKindEarly() throws Exception {
		start(false);
		fx(() -> {
			ComputerPlay C = M.C;
			Arrays.fill(C.doneC, true);
			C.doneC[9] = C.doneC[13] = false;	// four of a kind and chance are left
			M.G.round = 3;
			M.D.dVal = new int[] {1, 1, 1, 3, 5};
			M.D.numRolls = 1;
			C.check();
			// Stopped right after check so that the computer's turn does not carry on from this
			// set position.
			M.G.computerTimer.stop();
			assertEquals(0, C.procC[9]);
			assertEquals(13, C.bestC);
		});
	}

	@Test
	void newTurnStartsWithNoSavedCount() throws Exception {
		start(false);
		newGame(ME_FIRST);
		fx(() -> {
			M.D.dVal = new int[] {6, 6, 6, 1, 2};
			M.D.numRolls = 1;
			for (int i = 0; i < 3; i++) M.D.saveDice(i);
			// Saving the three sixes counts 3 at index 5. After the turn ends, every count and
			// antSaved must be 0.
			assertEquals(3, M.D.antSavedVal[5]);
			press(M.P.lblI[5]);
			press(M.P.doneBtn);
			assertArrayEquals(new int[6], M.D.antSavedVal);
			assertEquals(0, M.D.antSaved);
		});
	}

	@Test
	void quitEndsTheGameAsALoss() throws Exception {
		start(false);
		newGame(ME_FIRST);
		Platform.runLater(() -> press(M.quitBtn));
		answer(ButtonType.OK);
		// Quitting after OK ends the game as a loss, so one loss is counted and a "0" is added to
		// the trend.
		waitFor(() -> M.G.gameState == Game.GAMEOVER, 10);
		fx(() -> {
			assertEquals(1, M.G.losses);
			assertEquals("0", M.G.wlTrend);
			assertTrue(M.playBtn.isVisible());
		});
	}
}
