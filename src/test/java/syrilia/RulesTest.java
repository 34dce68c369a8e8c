package syrilia;

import static org.junit.Assert.*;
import static syrilia.Phone.*;

import org.junit.Test;

/** The rules that play rests on: captures, scopa, points, the win, the phone's choice. */
public class RulesTest {

    @Test
    public void sumsAreFoundOnceEachAcrossEmptySlots() throws Exception {
        mainMIDlet m = game(1, 20);
        table("2B", null, "3C", "4S", "1D");
        ragioniere r = m.gestore_gioco;
        r.inizializza_pigliate();
        r.calcola_pigliate_singole(m.board, 5, 9);
        assertEquals(0, r.num_possibili_pigliate);
        r.calcola_pigliate_multiple(m.board, 5, 9);
        assertEquals(2, r.num_possibili_pigliate);
        assertArrayEquals(new int[] {0, 2, -1}, java.util.Arrays.copyOf(r.possibili_pigliate[0], 3));
        assertArrayEquals(new int[] {3, 4, -1}, java.util.Arrays.copyOf(r.possibili_pigliate[1], 3));
        assertEquals(-1, r.possibili_pigliate[2][0]);
    }

    @Test
    public void theLastPlayOfTheHandIsNoScopa() throws Exception {
        mainMIDlet m = game(0, 0);
        hand(m.human_player, "4C");
        hand(m.pc_player);
        table(null, null, null, null, "4S");
        key('1');
        assertEquals(0, m.human_player.scope);
        assertEquals(4, m.game_phase);
    }

    /** Ends a hand with empty hands and table, and gives {human, phone} points. */
    static int[] score(String[] human, String[] pc, int humanScope) throws Exception {
        mainMIDlet m = game(1, 0);
        hand(m.human_player);
        hand(m.pc_player);
        pile(m.human_player, human);
        pile(m.pc_player, pc);
        m.human_player.scope = humanScope;
        m.gestore_gioco.check_end_turn();
        assertEquals(4, m.game_phase);
        return new int[] {m.human_player.parziale_punti, m.pc_player.parziale_punti};
    }

    @Test
    public void eachPointGoesToTheBetterAndATieToNobody() throws Exception {
        // Cards 3-2 and two scope to the human; denari and sette bello to the phone; primiera 42-42.
        assertArrayEquals(new int[] {3, 2}, score(new String[] {"7C", "7B", "10B"}, new String[] {"7S", "7D"}, 2));
        // Cards 3-4 and primiera 36-49 to the phone; denari 2-2; sette bello to the human.
        assertArrayEquals(new int[] {1, 2}, score(new String[] {"1D", "7D", "5B"}, new String[] {"2D", "3D", "6C", "6S"}, 0));
    }

    @Test
    public void primieraValues() throws Exception {
        ragioniere r = start().gestore_gioco;
        int[] expected = {0, 16, 12, 13, 14, 15, 18, 21, 10, 10, 10, 0};
        for (int v = 0; v <= 11; v++)
            assertEquals("value " + v, expected[v], r.CardValue(v));
    }

    @Test
    public void elevenAndAheadWinsElseAnotherHand() throws Exception {
        mainMIDlet m = start();
        int[][] totals = {{11, 10, 5, 0}, {9, 11, 5, 1}, {11, 11, 0, -1}, {12, 13, 5, 1}, {10, 2, 0, -1}};
        for (int[] t : totals) {
            m.human_player.totale_punti = t[0];
            m.pc_player.totale_punti = t[1];
            m.gestore_gioco.winner = -1;
            m.gestore_gioco.check_punteggio_finale();
            assertEquals(t[0] + "-" + t[1], t[2], m.game_phase);
            assertEquals(t[0] + "-" + t[1], t[3], m.gestore_gioco.winner);
        }
    }

    static int[] phoneChoice(String[] table, String... hand) throws Exception {
        mainMIDlet m = game(1, 20);
        table(table);
        hand(m.pc_player, hand);
        return new AI(m.board).ChooseCardToPlay(m.pc_player, m.gestore_gioco);
    }

    @Test
    public void thePhonePrefersSetteBelloAndScopaElseLaysItsLowestCard() throws Exception {
        assertArrayEquals(new int[] {0, 1}, phoneChoice(new String[] {"7C", "7D"}, "7S"));
        // 8S on 7C + 1B clears the table: 47 + 50 beats 7D on 7C, 96.
        assertArrayEquals(new int[] {1, 0}, phoneChoice(new String[] {"7C", "1B"}, "7D", "8S"));
        // No capture: 9C (10) is lower than 8D (10 + 2 for denari) and 7B (21).
        assertArrayEquals(new int[] {2, 0}, phoneChoice(new String[] {"6C"}, "7B", "8D", "9C"));
    }
}
