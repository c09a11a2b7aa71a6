/*
 * Checks the line scores that Dicetray.checkDices gives for chosen dice, the totals and upper
 * bonus of Protocol, and the win, loss, streak and trend statistics that Game.gameOver keeps. Each
 * case sets its inputs straight on M.D, M.P and M.G inside fx, with no turn played.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Scoring rules of Dicetray and Protocol, and the statistics that Game.gameOver keeps. */
class RulesTest extends FxTest {

	/**
	 * Sets the five dice, scores them, and returns a copy of valNow, which the next call would
	 * overwrite.
	 */
	int[] score(int... dice) throws Exception {
		return fx(() -> { M.D.dVal = dice; M.D.checkDices(); return M.D.valNow.clone(); });
	}

	@Test
	void checkDicesScoresEachLine() throws Exception {
		start(false);
		int[] v = score(3, 3, 5, 5, 1);
		// With 3, 3, 5, 5, 1 the expected values are: ones 1, threes 6, fives 10, one pair 10 (the
		// higher pair), two pairs 16 and chance 17.
		assertArrayEquals(new int[] {1, 0, 6, 0, 10, 0, 10, 16, 0, 0, 0, 0, 0, 17, 0}, v);
		// Four 2s score 8 as four of a kind but nothing as two pairs or as a full house.
		v = score(2, 2, 2, 2, 5);					// four of a kind is one pair
		assertEquals(0, v[7]);
		assertEquals(8, v[9]);
		assertEquals(0, v[10]);
		v = score(2, 2, 2, 6, 6);
		assertEquals(18, v[10]);
		assertEquals(16, v[7]);
		v = score(4, 4, 4, 4, 4);					// a Yatzy is no full house
		assertEquals(0, v[10]);
		assertEquals(50, v[14]);
		assertEquals(16, v[9]);
		v = score(5, 4, 3, 2, 1);
		assertEquals(15, v[11]);
		assertEquals(0, v[12]);
		v = score(2, 3, 4, 5, 6);
		assertEquals(0, v[11]);
		assertEquals(20, v[12]);
		v = score(1, 2, 3, 4, 6);
		assertEquals(0, v[11] + v[12]);
	}

	@Test
	void totalsGiveTheBonusAt63() throws Exception {
		start(false);
		fx(() -> {
			Protocol P = M.P;
			// The upper lines add up to 3+6+9+12+15+18 = 63, which earns the 50 bonus. With the
			// yatzy that makes 163. With ones at 2 the upper sum is 62, so there is no bonus and
			// the total is 112.
			int[] upper = {3, 6, 9, 12, 15, 18};
			for (int i = 0; i < 6; i++) P.valI[i] = P.valC[i] = upper[i];
			P.valI[14] = P.valC[14] = 50;
			P.calcTotal(); P.calcTotalComputer();
			assertEquals(163, P.totI);
			assertEquals(163, P.totC);
			assertEquals("50", P.lblBonI.getText());
			P.valI[0] = P.valC[0] = 2;
			P.calcTotal(); P.calcTotalComputer();
			assertEquals(112, P.totI);
			assertEquals(112, P.totC);
			assertEquals("62", P.lblSumC.getText());
		});
	}

	void endWith(int me, int computer) throws Exception {
		fx(() -> { M.P.totI = me; M.P.totC = computer; M.G.gameOver(); });
	}

	@Test
	void gameOverKeepsScoresAndStreaks() throws Exception {
		start(false);
		endWith(250, 200);
		fx(() -> {
			Game G = M.G;
			assertEquals(Game.GAMEOVER, G.gameState);
			assertEquals(1, G.wins);
			assertEquals(250, G.lastScore);
			assertEquals(250, G.highScore);
			assertTrue(G.newHigh);
			assertEquals("Game over - you are a winner!", M.message.getText());
		});
		endWith(100, 200);
		endWith(90, 200);
		fx(() -> {
			Game G = M.G;
			assertEquals(2, G.losses);
			assertEquals(-2, G.currStreak);
			assertEquals(-2, G.lossStreak);
			assertEquals(250, G.lastScore);
			assertEquals("Game over - you are a loser!", M.message.getText());
		});
		endWith(150, 150);
		fx(() -> assertEquals("Game over - it's a draw!", M.message.getText()));
		endWith(120, 100);
		fx(() -> {
			Game G = M.G;
			assertEquals(2, G.wins);
			assertEquals(2, G.losses);
			assertEquals(1, G.currStreak);
			assertEquals(1, G.winStreak);
			assertEquals(120, G.lastScore);
			assertEquals(250, G.highScore);
			assertFalse(G.newHigh);
			assertEquals("1001", G.wlTrend);
		});
	}
}
