/*
 * Computer player for a Yatzy-style game with 15 score lines: faces 1 to 6 at indexes 0-5 and nine
 * combinations at 6-14. On each roll, check() counts the open lines and sums how far the used
 * upper lines sit from three of each face (stateU). It then rates every open line into procC and
 * picks the highest as bestC. Rolls 1 and 2 keep dice toward bestC and roll again; roll 3 keeps
 * dice and asks Game for a decision. computerDecision and computerDone then fill bestC, record it
 * in P and change player. D and P are not set by the constructor and must be assigned before
 * check() runs.
 */
package application;

public class ComputerPlay {
	MainPane M;
	Game G;
	Protocol P;
	Dicetray D;
	Texts T;
	/**
	 * Entries start as null Boolean objects, so each must be set to true or false before check()
	 * unboxes them.
	 */
	Boolean[] doneC = new Boolean[15];	// line already used?
	int leftU = 0;				// number of unused ups
	int leftL = 0;				// number of unused downs
	int stateU = 0;				// sum of (value - 3 of a face) over used ups
	int [] procC = new int [15];// precent chances
	/**
	 * Face to keep for each line: indexes 0-5 hold 1-6 permanently, while 6-14 are cleared at each
	 * check() and set by the check methods.
	 */
	int [] tipVal = {1,2,3,4,5,6,0,0,0,0,0,0,0,0,0}; // computer tip for line
	/**
	 * Second face to keep, used only by two pairs and full house.
	 */
	int [] tipVal2 = new int [15];	// computer tip for line
	int bestC;					// computer gjeldende bestemmelse
	int bestValC = -1000;		// computer beste pkt til nå
	int pbestC = 0;
	double pbestValC = 0;		// computer beste pkt i % av max

	/**
	 * The pick loop in checkLines replaces the best only on a strictly higher score, so earlier
	 * entries win ties, e.g. Yatzy (14) beats full house (10) at equal procC.
	 */
	int [] checkList = {14,10,9,5,4,3,2,1,0,7,8,12,11,6,13};
										// listed in case of equality
	int [] zeroList = {11,12,10,9,7,8,14,6,0,1,2,3,4,5,13};
										// listed in case of zero result

	String[] vType={" 1"," 2"," 3"," 4"," 5"," 6"," P","2P"," T"," F"," K","SS","LS"," C"," Y"};
	
	public ComputerPlay(MainPane m) {
		M = m;
		G = M.G;
		T = M.T;
		// Registers itself with the game so Game can call back into this player.
		G.C = this;
	}

	public void check() {		// evaluate the dice and act for the current roll
		for (int i=6;i<15;i++) tipVal[i] = tipVal2[i] = 0;
		D.checkDices();
		leftU = leftL = 0;
		for (int n=0;n<15;n++) {
			procC[n] = 0;
			if (!doneC[n]) {
				if (n < 6) ++leftU;
				else ++leftL;
			}
		}
		stateU = 0;		// balance of the used ups
		// Example: fours scored 16 give diff 16 - 12 = 4; three of each face is the neutral point.
		for (int i=0;i<6;i++)
			if (doneC[i]) {
				int diff = P.valC[i] - 3 * (i+1);
				stateU += diff;
				M.log.addText(String.format("face %d: val=%d diff=%d stateU=%d", i+1, P.valC[i], diff, stateU));
			}
		// -1 remains when no line rates above zero, which computerDecision handles.
		bestC = -1;
		checkLines();
		switch (D.numRolls) {
		case 1: firstChoice();
			break;
		case 2: secondChoice();
			break;
		case 3: lastChoice();
			break;
		}
	}
	public void firstChoice() {
		saveDices();
		G.computerAction = Game.ROLL;
		G.computerTimer.play();
	}
	public void secondChoice() {
		saveDices();
		G.computerAction = Game.ROLL;
		G.computerTimer.play();
	}
	public void lastChoice() {
		saveDices();
		G.computerAction = Game.DECIDE;
		G.computerTimer.play();
	}
	public void checkLines() {
		checkYatzy();
		checkUpperArea();	// value over 100, must be best pot.

		checkFullHouse();
		check4oaKind();
		checkTwoPairs();
		check3oaKind();
		checkLstraight();
		checkSstraight();
		checkPair();
		checkChance();
		int proc = 0;
		for (int i=0;i<15;i++) {
			int line = checkList[i];
			if (procC[line] > proc) {
				proc = procC[line];
				bestC = line;
			}
		}
		M.log.addText(String.format("CHECK: D.maxFace=%d D.maxAnt=%d", D.maxFace, D.maxAnt));
		for (int i=0;i<15;i++) M.log.addText(String.format("%s: %3d valNow=%d",
					vType[i], procC[i], D.valNow[i]));
		if (bestC >= 0)
			M.log.addText(String.format("----- choice: %s=%d tipVal=%d tipVal2=%d",
					vType[bestC], procC[bestC], tipVal[bestC], tipVal2[bestC]));
	}
	/**
	 * Saved dice must all show one face, and that face must be maxFace. Otherwise chasing Yatzy is
	 * ruled out. Example: three of a kind on roll 2 gives 100 - 10 - 15 = 75; four of a kind gives
	 * a flat 99, and five gives 200, which outranks every other line.
	 */
	public int checkYatzy() {	// check line Y
		if (doneC[14]) return 0;
		int v = 0;
		for (int d=0;d<5;d++)
			if (D.saved[d]) {
				if ((v != 0) && (D.dVal[d] != v)) return 0;
				v = D.dVal[d];
			}
		if ((v != 0)&&(D.maxFace != v)) return 0;
		if (D.maxAnt == 5)  procC[14] = 200;
		else if (D.numRolls == 3) return 0;
		else if (D.maxAnt == 1) return 0;
		else if (D.maxAnt == 4) procC[14] = 99;
		else {
			procC[14] = 100;
			procC[14] -= (5 - D.maxAnt) * 5;
			procC[14] -= (D.numRolls - 1) * 15;
		}
		tipVal[14] = D.maxFace;
		return procC[14];
	}

	/**
	 * Rates every open upper line and returns the best rating. Each checkUpperLine call also
	 * writes its own procC entry.
	 */
	public int checkUpperArea() {
		int proc = 0;
		int maxproc = 0;
		int maxline = -1;
		M.log.addText(String.format("upper area: stateU=%d leftU-leftL=%d", stateU, leftU - leftL));
		for (int line=0; line<6; line++) {
			if (!doneC[line]) {
				proc = checkUpperLine(line);
				if (proc > maxproc) {
					maxproc = proc;
					maxline = line;
				}
			}
		}
		// While lower lines remain, the best up is cleared if taking it would leave stateU
		// negative, e.g. two ones (2 - 3 = -1) with stateU -5.
		if (leftL > 0 && maxproc > 0) {
			int val = (D.antFace[maxline] - 3) * (maxline+1);
			if (val + stateU < 0) {
				procC[maxline] = 0;
				return 0;
			}
		}
		return maxproc;
	}
	/**
	 * less is the surplus over three of this face. Example: stateU -5 with four fives gives less
	 * 5, so the area just closes and procC = 150 - (leftU - 1) * 30, or 90 with three ups left.
	 */
	public int checkUpperLine(int line) {	// check procC for each line
		int val = line + 1;
		int ant = D.antFace[line];
		int less = (ant - 3) * val;
		if (ant == 0) return 0;
		if ((stateU < 0) && (stateU + less >= 0)) {	// just closing the area
			procC[line] = 150;
			procC[line] -= (leftU - 1) * 30;
		}
		else {
			procC[line] = 100;
			// Example: two of a face gives 80 before the penalty below; more open ups than downs
			// lowers it further.
			procC[line] -= (3 - ant) * 20;
			// On the last roll with the area in deficit, the rating shrinks to plus or minus the
			// face value, depending on G.round.
			if ((stateU < 0) && (D.numRolls == 3)) {
				if (G.round > 26) procC[line] = val;
				else procC[line] = -val;
			}
			else
				procC[line] -= (leftU - leftL + 4) * 5;
		}
		Boolean bad = false;
		int n = 0;
		for (int d=0;d<5;d++)
			if ((D.saved[d]) && (D.dVal[d] == val)) ++n;
		// Bad when fewer dice show this face than there are saved dice of other faces, or on the
		// last roll with under three. If the area would also stay negative, the rating drops to
		// -val so this line is never picked.
		if (ant - (D.antSaved - n) < 0) bad = true;
		if (D.numRolls == 3 && ant < 3) bad = true;
		if (bad && (stateU + less < 0)) procC[line] = -val;
		M.log.addText(String.format("  line=%d val=%d ant=%d less=%d",
				line, val, ant, less));
		return procC[line];
	}
	/**
	 * n1 is capped at 3 so four of a kind counts as the triple of a full house. sum then scores
	 * the pattern against the maximum 28 (6,6,6,5,5). Example: 2,2,2,3,3 gives sum 12 and 100 - 16
	 * = 84, or 74 before round 16.
	 */
	public int checkFullHouse() {	// check line 10
		int n1 = 0;
		int v1 = 0;
		int n2 = 0;
		int v2 = 0;
		int sum = 0;
		if (doneC[10]) return 0;
		for (int v=1; v<=6; v++)
			if (D.antFace[v-1] > 1) {
				if (v1 == 0) {
					v1 = v;
					n1 = D.antFace[v-1];
					if (n1 == 4) n1 = 3;
					sum += v1 * n1;
				}
				else if (v2 == 0) {
					v2 = v;
					n2 = D.antFace[v-1];
					sum += v2 * n2;
				}
			}
		// On the last roll only a complete three-and-two split counts.
		if ((D.numRolls == 3) && ((n1 + n2) != 5)) return 0;
		if (sum == 0) return 0;
		if (n1 + n2 == 5) {
			procC[10] = 100;
			if (sum < 23) {
				procC[10] -= (28 - sum);
				if (sum < 20 && G.round < 16) procC[10] -= 10;
			}
		}
		else if (n1 > 0 || n2 > 0) {
			procC[10] = 80;
			procC[10] -= (28 - sum) * 2;
			procC[10] -= (D.numRolls - 1) * 10;
		}
		tipVal[10] = v1;
		tipVal2[10] = v2;
		return procC[10];
	}
	public int check4oaKind() {	// check line 9
		if (doneC[9]) return 0;
		int val = D.maxFace;
		// newAnt counts maxFace dice not yet saved. The check below gives up when the free dice,
		// less those, cannot supply the missing count.
		int newAnt = D.maxAnt - D.antSavedVal[val-1];
		int free = 5 - D.antSaved;
		if (D.maxAnt >= 4) {
			procC[9] = 100;
			procC[9] -= (6 - D.maxFace) * 10;
		}
		else {
			if (D.numRolls == 3) return 0;
			if (free - newAnt < 4 - D.maxAnt) return 0;
			procC[9] = 100;
			procC[9] -= (4 - D.maxAnt) * 10;
			procC[9] -= (D.numRolls - 1) * 10;
			procC[9] -= (6 - D.maxFace) * 10;
			// Until round 27, a four of a kind built on faces 1 or 2 is not pursued.
			if (D.maxFace < 3 && G.round < 27) { procC[9] = 0; return 0; }
		}
		tipVal[9] = D.maxFace;
		return procC[9];
	}
	public int check3oaKind() {	// check line 8
		if (doneC[8]) return 0;
		int val = D.maxFace;
		int newAnt = D.maxAnt - D.antSavedVal[val-1];
		int free = 5 - D.antSaved;
		// Same scheme as four of a kind, aimed at three; example: three fives give 100 - 10 = 90.
		if (D.maxAnt >= 3) {
			procC[8] = 100;
			procC[8] -= (6 - val) * 10;
		}
		else {
			if (D.numRolls == 3) return 0;
			if (free - newAnt < 3 - D.maxAnt) return 0;
			procC[8] = 100;
			procC[8] -= (3 - D.maxAnt) * 10;
			procC[8] -= (D.numRolls - 1) * 10;
			procC[8] -= (6 - D.maxFace) * 10;
		}
		tipVal[8] = D.maxFace;
		return procC[8];
	}
	public int checkTwoPairs() {	// check line 7
		if (doneC[7]) return 0;
		int v1 = 0;
		int v2 = 0;
		for (int v=0;v<6;v++)
			if (D.antFace[v] > 1) {
				if (v1 == 0) v1 = v + 1;
				else v2 = v + 1;
			}
		if ((v1 > 0) && (v2 > 0)) {
			procC[7] = 100;
			// 11 is the best pair sum (6 + 5); pairs of 4 and 2 give 100 - 40 = 60.
			procC[7] -= (11 - v1 - v2) * 8;
		}
		else {
			if ((D.numRolls == 3) && ((v1 == 0) || (v2 == 0))) return 0;
			if ((v1 > 0) || (v2 > 0)) {
				// With one pair, v2 stays 0 and costs a further 24, so a pair of sixes rates 50 -
				// 0 - 24 = 26.
				procC[7] = 50;
				procC[7] -= (6 - v1) * 4;
				procC[7] -= (6 - v2) * 4;
			}
		}
		tipVal[7] = v1;
		tipVal2[7] = v2;
		return procC[7];
	}
	/**
	 * A saved 1 or a saved duplicate ruins 2-3-4-5-6. n counts the distinct faces 2 to 6 present;
	 * four of them on roll 2 give 80 + 10 - 10 = 80.
	 */
	public int checkLstraight() {	// check line 12
		if (doneC[12]) return 0;
		int [] sAnt = new int[6];
		int n = 0;
		for (int d=0; d<5; d++)
			if (D.saved[d]) {
				int v = D.dVal[d];
				if (v == 1) return 0;
				++sAnt[v-1];
				if (sAnt[v-1] > 1) return 0;
			}
		for (int f=1;f<6;f++)
			if (D.antFace[f] > 0) ++n;
		if (n == 5) procC[12] = 100;
		else if ((D.numRolls == 3) || (n < 3)) return 0;
		else {
			procC[12] = 80;
			procC[12] -= (3 - n) * 10;
			procC[12] -= (D.numRolls) * 5;
		}
		return procC[12];
	}
	/**
	 * Mirror of the large straight for 1-2-3-4-5, where a saved 6 rules it out.
	 */
	public int checkSstraight() {	// check line 11
		if (doneC[11]) return 0;
		int [] sAnt = new int[6];
		int n = 0;
		for (int d=0; d<5; d++)
			if (D.saved[d]) {
				int v = D.dVal[d];
				if (v == 6) return 0;
				++sAnt[v-1];
				if (sAnt[v-1] > 1) return 0;
			}
		for (int f=0;f<5;f++)
			if (D.antFace[f] > 0) ++n;
		if (n == 5) procC[11] = 100;
		else if ((D.numRolls == 3) || (n < 3)) return 0;
		else {
			procC[11] = 80;
			procC[11] -= (3 - n) * 10;
			procC[11] -= (D.numRolls) * 5;
		}
		return procC[11];
	}
	/**
	 * Takes the highest paired face; a pair of fours on roll 1 gives 90 - 30 - 20 = 40.
	 */
	public int checkPair() {	// check line 6
		if (doneC[6]) return 0;
		int v2 = 0;
		for (int v=6;v > 0;v--)
			if (D.antFace[v-1] >= 2) {
				v2 = v;
				break;
			}
		if (v2 == 0) return 0;
		procC[6] = 90;
		procC[6] -= (6 - v2) * 15;
		procC[6] -= (3 - D.numRolls) * 10;
		tipVal[6] = v2;
		return procC[6];
	}
	public int checkChance() {	// check line 13
		if (doneC[13]) return 0;
		// The dice sum plus 5 per roll, so a sum of 20 rates 35 on roll 3.
		procC[13] = D.dSum;
		procC[13] += D.numRolls * 5;
		return procC[13];
	}
	/**
	 * Keeps dice toward bestC through the matching save method.
	 */
	public void saveDices() {
		if (bestC < 6) saveAcesToSixes();
		else
			switch (bestC) {
			case 6: savePair(); break;
			case 7: saveTwoPairs(); break;
			case 8: save3oaKind(); break;
			case 9: save4oaKind(); break;
			case 10: saveFullHouse(); break;
			case 11: saveSmallStraight(); break;
			case 12: saveLargeStraight(); break;
			case 13: saveChance(); break;
			case 14: saveYatzy(); break;
		}
	}
	public void saveAcesToSixes() {
		int v = bestC + 1;
		for (int d=0;d<5;d++)
			if ((!D.saved[d]) && (D.dVal[d] == v))
				D.saveDice(d);
	}
	/**
	 * Keeps up to two dice of the chosen pair, then every unsaved 5 or 6 as well.
	 */
	public void savePair() {
		int antsaved = 0;
		for (int d=0;d<5;d++)
			if (D.saved[d]) antsaved++;
		if (antsaved < 2) {
			for (int d=0;d<5;d++)
				if ((!D.saved[d]) && (D.dVal[d] == tipVal[6])) {
					D.saveDice(d);
					antsaved++;
					if (antsaved == 2) break;
				}
		}
		for (int d=0;d<5;d++)
			if ((!D.saved[d]) && (D.dVal[d] > 4))
				D.saveDice(d);
	}
	public void saveTwoPairs() {
		for (int d=0;d<5;d++)
			if ((!D.saved[d])&&((D.dVal[d] == tipVal[7])||(D.dVal[d] == tipVal2[7]))) D.saveDice(d);
	}
	public void save3oaKind() {
		for (int d=0;d<5;d++)
			if ((!D.saved[d])&&(D.dVal[d] == tipVal[8])) D.saveDice(d);
	}
	public void save4oaKind() {
		for (int d=0;d<5;d++)
			if ((!D.saved[d])&&(D.dVal[d] == tipVal[9])) D.saveDice(d);
	}
	public void saveFullHouse() {
		for (int d=0;d<5;d++)
			if ((!D.saved[d])&&((D.dVal[d] == tipVal[10])||(D.dVal[d] == tipVal2[10]))) D.saveDice(d);
	}
	public void saveSmallStraight() {
		// done counts kept faces 1-5, so one die of each missing face is kept and sixes are left
		// to roll.
		int [] done = new int[5];
		for (int d=0;d<5;d++) {
			int v = D.dVal[d] - 1;
			if (D.saved[d]) done[v]++;
		}
		for (int d=0;d<5;d++)
			if (!D.saved[d]) {
				int v = D.dVal[d] - 1;
				if (v < 5 && done[v] == 0) {
					D.saveDice(d);
					done[v]++;
				}
			}
	}
	public void saveLargeStraight() {
		// Same as the small straight, offset by 2 so done covers faces 2-6 and ones are skipped.
		int [] done = new int[5];
		for (int d=0;d<5;d++) {
			int v = D.dVal[d] - 2;
			if (D.saved[d]) done[v]++;
		}
		for (int d=0;d<5;d++)
			if (!D.saved[d]) {
				int v = D.dVal[d] - 2;
				if (v >= 0 && done[v] == 0) {
					D.saveDice(d);
					done[v]++;
				}
			}
	}
	public void saveChance() {
		for (int d=0;d<5;d++)
			if (!D.saved[d]) {
				// Keeps dice above 3 after roll 1, above 2 after roll 2, and all of them on roll
				// 3.
				if (D.numRolls == 3) D.saveDice(d);
				else if (D.dVal[d] > (4 - D.numRolls)) D.saveDice(d);
			}
	}
	public void saveYatzy() {
		for (int d=0;d<5;d++)
			if ((!D.saved[d])&&(D.dVal[d] == tipVal[14])) D.saveDice(d);
	}
	public void computerDecision() {
		// Saving every die ends the rolling before the line is filled.
		for (int d=0;d<5;d++)
			if (!D.saved[d]) D.saveDice(d);
		int line = 0;
		if (bestC == -1) {		// no real choice
			// With P.bonC positive, the search starts at zeroList index 8, so the first open line
			// among ones to sixes and chance is given up before any combination.
			if (P.bonC > 0) {	// check if bonus can work
				for (int i=8;i<15;i++) {
					line = zeroList[i];
					if (!doneC[line]) {
						bestC = line;
						break;
					}
				}
			}
			if (bestC == -1)	// select a line to 0
				for (int i=0;i<15;i++) {
					line = zeroList[i];
					if (!doneC[line]) {
						bestC = line;
						break;
					}
				}
		}
		G.computerAction = Game.DONE;
		G.computerTimer.play();
	}
	public void computerDone() {
		// Scores the current dice into the chosen line and marks it used.
		P.valC[bestC] = D.valNow[bestC];
		doneC[bestC] = true;
		P.lblC[bestC].setText(Integer.toString(P.valC[bestC]));
	
		if (P.savechoice != -1)
			P.paneI[P.savechoice].setStyle("-fx-background-color: #FFFFFF");
		P.paneC[bestC].setStyle("-fx-background-color: #FFFFBF");
		bestValC = D.valNow[bestC];
		// The division is done in int, so the percentage is truncated before it becomes a double,
		// e.g. 7 * 100 / 30 gives 23.0.
		pbestValC = (bestValC * 100)/P.valMax[bestC];
		P.calcTotalComputer();
		M.log.addText(String.format("DONE: bestvalC=%d pbestValC=%.2f choice:%s",
				bestValC, pbestValC, T.get(bestC+70)));
		// Hands the turn over only after the totals are recalculated.
		G.changePlayer();
	}
}
