/*
 * Holds the user-visible strings in two parallel arrays, one English and one Swedish, where the
 * same index gives the same message in each language. setLang points current at one array and get
 * returns the entry at an index, so setLang must run before any get. Until it runs, current is
 * null and get throws a NullPointerException.
 */
package application;

public class Texts {
	
	/**
	 * Each entry is preceded by a comment giving its index. Indexes run from 0 to 86, and a final
	 * empty entry marked "+" follows them, making 88 entries. Index 38 is an empty placeholder.
	 * Entries 70 to 84 are fifteen score-row names. A new string belongs just before the final
	 * empty entry, at the same index in both arrays. Leading spaces, as in entries 29, 34, 40 and
	 * 59 to 61, are part of the text and are returned unchanged.
	 */
	String english[] = {/*                0      */ "Start a new game",
								/*				  1		 */ "Error reading game file ",
								/*				  2		 */ "Quit game", 
								/*				  3		 */ "Reduce",
								/*                4      */ "Help",
								/*                5      */ "For passing slow time...",               
								/*                6      */ "Game saved",
								/*                7      */ "Statistics",
								/*                8      */ "Settings",
								/*                9      */ "Help and about",				  
								/*                10     */ "End this nightmare",
								/*                11     */ "Click Play-button to start a new game",
								/*                12     */ "No background images found",
								/*                13     */ "Hmm - giving up, I assume. Quit?", 
								/*                14     */ "Hmm - another loss, I'm afraid. Quit?", 
								/*                15     */ "Closing program", 
								/*                16     */ "Wanna save the game?", 
								/*                17     */ "Yes", 
								/*                18     */ "No", 
								/*                19     */ "Cancel",
								/*                20     */ "Dices",
								/*                21     */ "Your turn - roll dices",
								/*                22     */ "Saved game loaded - continue playing",
								/*                23     */ "YatzyFX is now playing",
								/*                24     */ "Game over - you are a winner!",
								/*                25     */ "Game over - you are a loser!",
								/*                26     */ "Choose dices",
								/*                27     */ "Game over - it's a draw!",
								/*                28     */ "Confirmation",
								/*                29     */ "  Allow window resizing",
								/*                30     */ "You want to resign?",
								/*                31     */ "New lists has been generated",
								/*                32     */ "Game settings",
								/*                33     */ "Language:",
								/*                34     */ "  Show game log at start",
								/*                35     */ "Dice sum",
								/*                36     */ "rolls done",
								/*                37     */ "rolls left",
								/*                38     */ "",
								/*                39     */ "Sound effects",
								/*                40     */ "  Activate",
								/*                41     */ "Background",
								/*                42     */ "Click image to select",
								/*                43     */ "Scoring",
								/*                44     */ "Last score:",
								/*                45     */ "High score:",
								/*                46     */ "In a row",
								/*                47     */ "Winning streak:",
								/*                48     */ "Losing streak:",
								/*                49     */ "Present:",
								/*                50     */ "Click dice to choose",
								/*                51     */ "Reset",
								/*                52     */ "Done",
								/*                53     */ "Hide info board",
								/*                54     */ "Show info board",
								/*                55     */ "Totals",
								/*                56     */ "Wins:",
								/*                57     */ "Losses:",
								/*                58     */ "Win ratio:",
								/*                59     */ " new record!",
								/*                60     */ " wins",
								/*                61     */ " losses",
								/*                62     */ "Want to discard your lousy record?",
								/*                63     */ "Choose background",
								/*                64     */ "Close",
								/*                65     */ "About",
								/*                66     */ "Trend",
								/*                67     */ "Wait for YatzyFX playing...",
								/*                68     */ "Computer",
								/*                69     */ "You", 
								/*                70     */ "Aces",
								/*                71     */ "Twos",
								/*                72     */ "Threes",
								/*                73     */ "Fours",
								/*                74     */ "Fives",
								/*                75     */ "Sixes",
								/*                76     */ "Pair",
								/*                77     */ "Two pairs",
								/*                78     */ "Three of a kind",
								/*                79     */ "4 of a kind",
								/*                80     */ "Full house",
								/*                81     */ "Small straight",
								/*                82     */ "Large straight",
								/*                83     */ "Chance",
								/*                84     */ "Yatzy",
								/*                85     */ "Show log panel",
								/*                86     */ "Hide log panel",
								/*                +     */ ""};	
	
	/**
	 * Must keep exactly the same length and index order as english. get does no check, so a
	 * missing Swedish entry would shift every later message or go out of bounds.
	 */
	String swedish[] = {/*                0      */ "Starta ett nytt spel",
								/*				  1		 */ "Problem vid inläsning av spelfilen ",
								/*				  2		 */ "Avsluta spelet", 
								/*				  3		 */ "Reducera",
								/*                4      */ "Hjälp",
								/*                5      */ "Fördriver långsam tid...",               
								/*                6      */ "Spelet sparat",
								/*                7      */ "Statistik",
								/*                8      */ "Inställningar",
								/*                9      */ "Hjälp och Om",				  
								/*                10     */ "Avsluta den här mardrömmen",
								/*                11     */ "Klicka på Spela-knappen för att starta ett nytt spel",
								/*                12     */ "Inga bakgrunds-bilder hittades",
								/*                13     */ "Hmm - du ger upp, antar jag. Avsluta?", 
								/*                14     */ "Hmm - en ny förlust är jag rädd. Avsluta?", 
								/*                15     */ "Avslutar programmet", 
								/*                16     */ "Vill du spara spelet?", 
								/*                17     */ "Ja", 
								/*                18     */ "Nej", 
								/*                19     */ "Avbryt",
								/*                20     */ "Tärningar",
								/*                21     */ "Din tur - slå tärningarna",
								/*                22     */ "Sparat spel laddat - fortsätt spela",
								/*                23     */ "Nu spelar YatzyFX",
								/*                24     */ "Slut - du är en vinnare!",
								/*                25     */ "Slut - du förlorade!",
								/*                26     */ "Välj tärningar",
								/*                27     */ "Slut - det blev oavgjort!",
								/*                28     */ "Bekräftelse",
								/*                29     */ "  Tillåt ändring av fönsterstorlek",
								/*                30     */ "Ger du upp?",
								/*                31     */ "Listorna har byggts om",
								/*                32     */ "Spelet",
								/*                33     */ "Språk:",
								/*                34     */ "  Visa logg-panelen vid start",
								/*                35     */ "Tärningar summa",
								/*                36     */ "alla kast gjorda",
								/*                37     */ "kast kvar",
								/*                38     */ "",
								/*                39     */ "Ljudeffekter",
								/*                40     */ "  Aktivera",
								/*                41     */ "Bakgrund",
								/*                42     */ "Klicka på bilden för att välja",
								/*                43     */ "Poäng", 
								/*                44     */ "Senaste:",
								/*                45     */ "Högsta:",
								/*                46     */ "I rad",
								/*                47     */ "Vinster:",
								/*                48     */ "Förluster:",
								/*                49     */ "Senast:",
								/*                50     */ "Klicka på vald tärning",
								/*                51     */ "Nollställ",
								/*                52     */ "Färdigt",
								/*                53     */ "Göm info-panelen",
								/*                54     */ "Visa info-panelen",
								/*                55     */ "Totalt",
								/*                56     */ "Vinster:",
								/*                57     */ "Förluster:",
								/*                58     */ "Vinstandel:",
								/*                59     */ " rekord!",
								/*                60     */ " vinster",
								/*                61     */ " förluster",
								/*                62     */ "Vill du stryka din usla statistik?",
								/*                63     */ "Välj bakgrund",
								/*                64     */ "Stäng",
								/*                65     */ "Om",
								/*                66     */ "Trend",
								/*                67     */ "Vänta medan YatzyFX spelar...",
								/*                68     */ "Datorn",
								/*                69     */ "Du",
								/*                70     */ "Ettor",
								/*                71     */ "Tvåor",
								/*                72     */ "Treor",
								/*                73     */ "Fyror",
								/*                74     */ "Femmor",
								/*                75     */ "Sexor", 
								/*                76     */ "Par",
								/*                77     */ "Två par",
								/*                78     */ "Triss",
								/*                79     */ "Fyrtal",
								/*                80     */ "Kåk",
								/*                81     */ "Liten stege",
								/*                82     */ "Stor stege",
								/*                83     */ "Chans",
								/*                84     */ "Yatzy",
								/*                85     */ "Visa logg-panelen",
								/*                86     */ "Dölj logg-panelen",
								/*                +     */ ""};
	
	/**
	 * Holds a reference to one of the two arrays, not a copy, and stays null until setLang is
	 * called.
	 */
	String[] current;  

	/**
	 * Only 0 selects English. Any other value, for example 1 or -1, selects Swedish.
	 */
	public void setLang(int lang) {
		if (lang == 0) {
			current = english;
		}
		else {
			current = swedish;
		}
	}
	
	/**
	 * There is no bounds check. With both arrays at 88 entries the valid indexes are 0 to 87, and
	 * any other value throws an ArrayIndexOutOfBoundsException.
	 */
	public String get(int tnr) {
		return current[tnr];   // this should be the only communication with text list...
	}

}
