/*
 * Drives the running game with key codes, as a phone user would, and checks the phase, hands,
 * table, piles, scores and screen after each step. The Phone helpers start one shared MIDlet and
 * stage the cards each test needs. Tests run in name order because they share that instance; job17
 * exits the MIDlet and starts it again, and job15 puts back the height it changes. Phases asserted
 * here are -1 intro, 1 play, 3 choose a capture, 4 end of hand, 5 after a win, 6 last-capture
 * view, -3 menu, -2 size screen and 666 demo end.
 */
package syrilia;

import static org.junit.Assert.*;
import static syrilia.Phone.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One test for each thing the game offers, in play order, through keys as a phone user gives them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * Opaque red in ARGB; pixels() matches colours exactly, so only pixels painted in exactly this
     * colour count.
     */
    static final int RED = 0xFFFF0000;

    @Test
    public void job01_startShowsTheIntroAfterLoading() throws Exception {
        // start() polls until the phase reaches -1 or 60 seconds pass, and records each canvas
        // message it sees, so the loading text shows up in startMessages.
        mainMIDlet m = start();
        assertEquals(-1, m.game_phase);
        assertTrue(startMessages.toString(), startMessages.toString().contains("Loading..."));
        assertEquals("premi un tasto", m.gameGUI.Message);
        // More than 10000 exactly-white pixels means a large white image is painted.
        assertTrue("intro art at the centre", pixels(0xFFFFFFFF) > 100 * 100);
    }

    @Test
    public void job02_anyKeyOnTheIntroDealsANewGame() throws Exception {
        mainMIDlet m = start();
        // Forcing the intro phase and a nonzero total shows that the key resets the totals, not
        // just the phase.
        m.game_phase = -1;
        m.human_player.totale_punti = 7;
        key('5');
        assertEquals(1, m.game_phase);
        assertEquals(0, m.human_player.totale_punti);
        // Ten cards go out, 3 to each hand and 4 to the table, leaving top_index at 30.
        assertEquals(30, m.deck.top_index);
        assertEquals(3, m.human_player.carte_in_mano);
        // The phone leads, and has played, when the human dealt (mazziere 0).
        int pcPlayed = m.mazziere == 0 ? 1 : 0;
        assertEquals(3 - pcPlayed, m.pc_player.carte_in_mano);
        // A phone card either stays on the table or goes with its capture into the phone's pile,
        // so table plus pile comes to 4 + 1.
        assertEquals(4 + pcPlayed, onTable() + m.pc_player.carte_in_mazzetto);
    }

    @Test
    public void job03_aKeyPlaysACardSingleCaptureFirstThenNewCards() throws Exception {
        // Human deals (0) with 20 cards left in the deck; 5D can take 5S alone or 3C + 2B, and the
        // single card wins.
        mainMIDlet m = game(0, 20);
        hand(m.human_player, "5D");
        hand(m.pc_player);
        table(null, null, null, "5S", "3C", "2B");
        key('1');
        assertEquals("5D 5S ", pile(m.human_player));
        // Both hands were empty: 3 cards each, and the phone leads as the human dealt.
        assertEquals(3, m.human_player.carte_in_mano);
        assertEquals(2, m.pc_player.carte_in_mano);
        // A new deal of 3 + 3 takes top_index from 20 to 14; the phone then plays one of its
        // three.
        assertEquals(14, m.deck.top_index);
        assertEquals(1, m.game_phase);
    }

    @Test
    public void job04_joystickMovesTheHandAndFirePlaysThePointedCard() throws Exception {
        // With dealer 1 the human leads, and the phone answers each human card, so its hand drops
        // from 3 to 1 after two plays.
        mainMIDlet m = game(1, 20);
        hand(m.human_player, "1C", "1B", "1S");
        hand(m.pc_player, "4B", "5B", "6B");
        table("10D", null, "10C");
        key(action(Canvas.LEFT));
        key(action(Canvas.FIRE));
        // The cursor's start card is not fixed here, so the test finds which card FIRE played
        // instead of assuming it.
        int first = m.human_player.mano[0].giocata ? 0 : m.human_player.mano[1].giocata ? 1 : 2;
        assertEquals(2, m.human_player.carte_in_mano);
        // FIRE leaves the hand on the previous card; RIGHT skips the played one.
        key(action(Canvas.RIGHT));
        key(action(Canvas.FIRE));
        assertEquals(1, m.human_player.carte_in_mano);
        // After playing first and then first + 1, only slot (first + 2) % 3 is left; for first = 2
        // that is slot 1.
        assertFalse(m.human_player.mano[(first + 2) % 3].giocata);
        assertEquals(1, m.pc_player.carte_in_mano);
    }

    @Test
    public void job05_theChooseScreenTakesTheCaptureChosen() throws Exception {
        mainMIDlet m = game(1, 20);
        hand(m.human_player, "3S", "9C");
        hand(m.pc_player, "8B", "10C");
        table("3B", null, "3D");
        // 3S matches both 3B and 3D as single captures, so play stops in phase 3 with two choices.
        key('1');
        assertEquals(3, m.game_phase);
        assertEquals(2, m.gestore_gioco.num_possibili_pigliate);
        // A key that picks nothing leaves the choice open.
        key('9');
        assertEquals(3, m.game_phase);
        // DOWN moves to the second capture, the 3D in slot 2, and FIRE takes it.
        key(action(Canvas.DOWN));
        key(action(Canvas.FIRE));
        assertEquals("3S 3D ", pile(m.human_player));
        assertEquals("3B", name(m.board.carte_sul_tavolo[0]));
        assertFalse(m.board.carte_sul_tavolo[0].giocata);
        assertEquals(1, m.pc_player.carte_in_mano);
        assertEquals(1, m.game_phase);
    }

    @Test
    public void job06_thePhoneTakesTheBestCapture() throws Exception {
        mainMIDlet m = game(1, 20);
        hand(m.human_player, "9C", "2C");
        hand(m.pc_player, "6S", "7B", "10D");
        table("6C", null, "1B");
        // 9C captures nothing, since 6C + 1B makes 7, so it joins the table before the phone
        // chooses.
        key('1');
        // 7B on 6C + 1B scores 55, 10D on 9C + 1B 38, 6S on 6C 36.
        assertEquals("7B 6C 1B ", pile(m.pc_player));
        assertTrue(m.pc_player.mano[1].giocata);
        // Only 9C is left on the table.
        assertEquals(1, onTable());
    }

    @Test
    public void job07_clearingTheTableIsAScopa() throws Exception {
        final mainMIDlet m = game(1, 20);
        hand(m.human_player, "4C", "9B");
        hand(m.pc_player, "10D", "10S");
        // 4C takes 4S, the only card on the table; with 20 cards still in the deck it is not the
        // last play, so it counts as a scopa.
        table(null, null, null, null, "4S");
        // The play runs on its own thread because the message only holds while the play is in
        // progress; the busy loop below reads it until the thread ends.
        Thread play = new Thread() {
            public void run() {
                m.gameGUI.keyReleased('1');
            }
        };
        play.start();
        boolean shown = false;
        while (play.isAlive())
            shown |= "Scopa!".equals(m.gameGUI.Message);
        assertTrue(shown);
        assertEquals(1, m.human_player.scope);
        assertEquals(0, m.pc_player.scope);
    }

    @Test
    public void job08_starAndDownToggleTheCardNumbers() throws Exception {
        mainMIDlet m = game(1, 20);
        hand(m.human_player, "1C", "2C", "3C");
        // Red pixel count with the numbers off; '*' turns them on and adds red, and LEFT then DOWN
        // brings the count back.
        int plain = pixels(RED);
        key('*');
        assertTrue(pixels(RED) > plain);
        key(action(Canvas.LEFT));
        key(action(Canvas.DOWN));
        assertEquals(plain, pixels(RED));
    }

    @Test
    public void job09_theLastCaptureViewShowsTheCardsTaken() throws Exception {
        mainMIDlet m = game(1, 20);
        hand(m.human_player, "8C", "9C");
        hand(m.pc_player, "3S");
        table("3B", null, "3D");
        // With no play yet, '0' does not open the view.
        key('0');
        assertEquals("no card played yet", 1, m.game_phase);
        // 8C captures nothing (3 + 3 = 6); the phone's 3S then takes one 3, giving the view
        // something to show.
        key('1');
        key('0');
        assertEquals(6, m.game_phase);
        // The phone took the 3 of denari, capture 2 of 2; the view shows that row.
        assertEquals("3S", name(m.gestore_gioco.last_player.last_played_card));
        // pigliata_stores_index selects the capture row drawn; -1 ends the row, so only one table
        // card was taken.
        int[] shown = m.gestore_gioco.possibili_pigliate[m.gestore_gioco.pigliata_stores_index];
        assertEquals("3D", name(m.board.carte_sul_tavolo[shown[0]]));
        assertEquals(-1, shown[1]);
        // '*' does not close the view; '5' does.
        key('*');
        assertEquals(6, m.game_phase);
        key('5');
        assertEquals(1, m.game_phase);
    }

    @Test
    public void job10_theEndOfAHandScoresAndAKeyDealsTheNext() throws Exception {
        mainMIDlet m = game(0, 0);
        hand(m.human_player, "3C");
        hand(m.pc_player, "9B");
        table(null, null, null, "3D", "10C");
        pile(m.human_player, "7D", "6D", "1C");
        pile(m.pc_player, "2B", "3B", "4B", "5S", "6S");
        m.pc_player.scope = 1;
        m.human_player.totale_punti = 2;
        m.pc_player.totale_punti = 4;
        key('1');
        assertEquals(4, m.game_phase);
        assertEquals(0, onTable());
        // The phone laid 9B last; the table goes to the human, who took 3D. Cards 7-5, denari, sette
        // bello and primiera (47-32) to the human; a scopa to the phone.
        assertEquals(7, m.human_player.carte_in_mazzetto);
        assertEquals(5, m.pc_player.carte_in_mazzetto);
        // The four points listed above give the human 4; the phone's scopa gives it 1.
        assertEquals(4, m.human_player.parziale_punti);
        assertEquals(1, m.pc_player.parziale_punti);
        // The next key adds each partial to the total (2 + 4 = 6, 4 + 1 = 5), passes the deal from
        // 0 to 1 and deals again.
        key('5');
        assertEquals(1, m.game_phase);
        assertEquals(1, m.mazziere);
        assertEquals(6, m.human_player.totale_punti);
        assertEquals(5, m.pc_player.totale_punti);
        assertEquals(3, m.human_player.carte_in_mano);
        assertEquals(30, m.deck.top_index);
    }

    @Test
    public void job11_elevenAndAheadWinsThenTheIntro() throws Exception {
        mainMIDlet m = game(1, 0);
        m.game_phase = 4;
        m.human_player.totale_punti = 12;
        m.pc_player.totale_punti = 9;
        // At the end of a hand, 12 against 9 is at least eleven and ahead, so the key goes to
        // phase 5 with winner 0, the human.
        key('5');
        assertEquals(5, m.game_phase);
        assertEquals(0, m.gestore_gioco.winner);
        key('5');
        assertEquals(-1, m.game_phase);
    }

    @Test
    public void job12_theRightSoftKeyOpensAndClosesTheMenu() throws Exception {
        mainMIDlet m = game(1, 20);
        // -7 is the right soft key in this emulator; it opens the menu and closes it again.
        key(-7);
        assertEquals(-3, m.game_phase);
        key(-7);
        assertEquals(1, m.game_phase);
        key(-7);
        // Menu item 1 returns to the game.
        key('1');
        assertEquals(1, m.game_phase);
    }

    @Test
    public void job13_theMenuSwitchesTheLanguage() throws Exception {
        mainMIDlet m = game(1, 20);
        key(-7);
        key('2');
        // Menu item 2 switches the language, which changes both the messages and the player names.
        assertEquals("press any key", m.MyMsg.press_any_key);
        assertEquals("Player", m.human_player.Nome);
        assertEquals("You", m.human_player.NomeShort);
        // Setting page 1 first makes the help text start at a known page when item 3 opens it.
        m.help_frame.page_index = 1;
        key('3');
        assertTrue(m.help_frame.string_field.getText().startsWith("Two players"));
        m.help_frame.commandAction(m.help_frame.CmdExit, m.help_frame);
        key(-7);
        key('2');
        // Item 2 again switches back to Italian; -7 then closes the menu.
        key(-7);
        assertEquals(1, m.game_phase);
        assertEquals("premi un tasto", m.MyMsg.press_any_key);
        assertEquals("Tu", m.human_player.NomeShort);
    }

    @Test
    public void job14_helpPagesWrapAndBackReturnsToTheGame() throws Exception {
        mainMIDlet m = game(1, 20);
        help h = m.help_frame;
        h.page_index = 1;
        key(-7);
        key('3');
        // current() waits up to about two seconds for the display to switch to the help screen.
        assertSame(h, current(h));
        assertEquals(1, m.game_phase);
        assertTrue(h.pag_field.getText().startsWith("[1/5]: Scopa"));
        // Previous from page 1 wraps to page 5; two Next steps go from 5 to 1 to 2.
        h.commandAction(h.CmdPrevious, h);
        assertTrue(h.pag_field.getText().startsWith("[5/5]: Punteggi"));
        h.commandAction(h.CmdNext, h);
        h.commandAction(h.CmdNext, h);
        assertTrue(h.pag_field.getText().startsWith("[2/5]: Giocare una carta"));
        h.commandAction(h.CmdExit, h);
        assertSame(m.gameGUI, current(m.gameGUI));
    }

    @Test
    public void job15_theSizeScreenChangesTheHeight() throws Exception {
        mainMIDlet m = game(1, 20);
        int height = m.gameGUI.MyHeight;
        key(-7);
        key('4');
        assertEquals(-2, m.game_phase);
        key(action(Canvas.UP));
        // One UP then two repeated DOWN steps leave the height one above where it started.
        m.gameGUI.keyRepeated(action(Canvas.DOWN));
        m.gameGUI.keyRepeated(action(Canvas.DOWN));
        // The soft key does not leave the size screen; FIRE confirms it and returns to the menu.
        key(-7);
        assertEquals(-2, m.game_phase);
        assertEquals(height + 1, m.gameGUI.MyHeight);
        key(action(Canvas.FIRE));
        assertEquals(-3, m.game_phase);
        // The height is restored so later tests lay out the screen as before.
        m.gameGUI.MyHeight = height;
    }

    @Test
    public void job16_restartStartsANewGame() throws Exception {
        mainMIDlet m = game(1, 5);
        m.pc_player.totale_punti = 8;
        key(-7);
        // Menu item 5 restarts: totals go back to 0 and a fresh deal leaves top_index at 30.
        key('5');
        assertEquals(1, m.game_phase);
        assertEquals(0, m.pc_player.totale_punti);
        assertEquals(30, m.deck.top_index);
        assertSame(m.gameGUI, current(m.gameGUI));
    }

    @Test
    public void job17_exitSavesTheSettingsAndTheNextStartAppliesThem() throws Exception {
        mainMIDlet m = game(1, 20);
        int height = 120;
        key(-7);
        key('4');
        // UP lowers the height one step at a time until it reaches 120.
        while (m.gameGUI.MyHeight > height)
            key(action(Canvas.UP));
        key(action(Canvas.FIRE));
        // Item 2 switches to English and item 6 exits, which saves the settings and clears the
        // instance.
        key('2');
        key('6');
        assertNull(mainMIDlet.instance);
        RecordStore rs = RecordStore.openRecordStore("SyriLiaRMS", false);
        byte[] saved = rs.getRecord(1);
        rs.closeRecordStore();
        // For 120 the record holds 1, 1, 20, 1, 76, with the height split into hundreds and the
        // remainder.
        assertArrayEquals(new byte[] {1, (byte) (height / 100), (byte) (height % 100), 1, 76}, saved);

        // start() relaunches the MIDlet through the emulator, which reads the saved record.
        m = start();
        assertEquals(1, m.MyMsg.CurrentLanguage);
        assertEquals("press any key", m.gameGUI.Message);
        assertEquals(height, m.gameGUI.MyHeight);
        // The cards shrink until the layout and its borders fit the lower screen.
        Method space = GUI.class.getDeclaredMethod("vertical_occupied_space");
        space.setAccessible(true);
        assertTrue((Integer) space.invoke(m.gameGUI) + 4 <= height);
        // Deleting the store keeps the saved settings from carrying over into later runs.
        RecordStore.deleteRecordStore("SyriLiaRMS");
    }

    @Test
    public void job18_aPauseKeepsTheGameInPlay() throws Exception {
        mainMIDlet m = game(1, 20);
        hand(m.human_player, "5C", "6C", "7C");
        // Pausing and resuming through the emulator bridge must leave the phase, hand and deck
        // untouched.
        MIDletBridge.getMIDletAccess(m).pauseApp();
        MIDletBridge.getMIDletAccess(m).startApp();
        assertEquals(1, m.game_phase);
        assertEquals("5C", name(m.human_player.mano[0]));
        assertEquals(3, m.human_player.carte_in_mano);
        assertEquals(20, m.deck.top_index);
    }

    @Test
    public void job19_theDemoStopsAt17CardsAndItsExitEnds() throws Exception {
        // The demo flag with 17 cards left makes the play end in phase 666 on the demo screen,
        // whose Exit clears the instance.
        mainMIDlet m = game(1, 17);
        m.DemoVersion = true;
        hand(m.human_player, "1C", "2C");
        hand(m.pc_player, "10D", "9S");
        table(null, null, null, null, "8B");
        key('1');
        assertEquals(666, m.game_phase);
        assertSame(m.demo_frame, current(m.demo_frame));
        m.demo_frame.commandAction(m.demo_frame.CmdExit, m.demo_frame);
        assertNull(mainMIDlet.instance);
    }
}
