package syrilia;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless host, as the phone does, and drives it
 * with keys; writes the cards of hands, table and piles where a test needs a given deal.
 */
class Phone {
    /** Messages seen on the canvas while the MIDlet started. */
    static Set<String> startMessages = new HashSet<String>();

    /** The running MIDlet; starts it (again, after an Exit) when there is none. */
    static mainMIDlet start() throws Exception {
        if (mainMIDlet.instance == null) {
            if (MIDletBridge.getMicroEmulator() == null) {
                Thread host = new Thread() {
                    public void run() {
                        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "syrilia.mainMIDlet"});
                    }
                };
                host.setDaemon(true);
                host.start();
            } else {
                ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
            }
            long end = System.currentTimeMillis() + 60000;
            while ((mainMIDlet.instance == null || mainMIDlet.instance.game_phase != -1) && System.currentTimeMillis() < end) {
                if (mainMIDlet.instance != null)
                    startMessages.add(mainMIDlet.instance.gameGUI.Message);
                Thread.sleep(10);
            }
        }
        return mainMIDlet.instance;
    }

    /** A hand in play: phase 1, the given dealer and cards left in the deck, no points yet. */
    static mainMIDlet game(int mazziere, int deckLeft) throws Exception {
        mainMIDlet m = start();
        m.human_player.inizializza(true);
        m.pc_player.inizializza(true);
        m.mazziere = mazziere;
        m.deck.top_index = deckLeft;
        m.game_phase = 1;
        table();
        return m;
    }

    static void key(int keyCode) throws Exception {
        start().gameGUI.keyReleased(keyCode);
    }

    /** Key code of a game action (Canvas.UP, FIRE, ...). */
    static int action(int gameAction) throws Exception {
        return start().gameGUI.getKeyCode(gameAction);
    }

    /** Writes cards such as "7D" or "10C" into slots; null or a missing one leaves a slot empty. */
    static int put(carta[] slots, String... cards) {
        int n = 0;
        for (int i = 0; i < slots.length; i++) {
            slots[i].giocata = i >= cards.length || cards[i] == null;
            if (!slots[i].giocata) {
                String c = cards[i];
                slots[i].valore = Integer.parseInt(c.substring(0, c.length() - 1));
                slots[i].colore = "DBSC".indexOf(c.charAt(c.length() - 1)) + 1;
                n++;
            }
        }
        return n;
    }

    static void hand(giocatore p, String... cards) {
        p.carte_in_mano = put(p.mano, cards);
    }

    static void table(String... cards) throws Exception {
        put(start().board.carte_sul_tavolo, cards);
    }

    static void pile(giocatore p, String... cards) {
        put(p.mazzetto, cards);
        p.carte_in_mazzetto = cards.length;
    }

    static String name(carta c) {
        return c.valore + c.GetShortColore();
    }

    /** The cards of a pile, as "7D 3B ". */
    static String pile(giocatore p) {
        String s = "";
        for (int i = 0; i < p.carte_in_mazzetto; i++)
            s += name(p.mazzetto[i]) + " ";
        return s;
    }

    static int onTable() throws Exception {
        int n = 0;
        for (carta c : start().board.carte_sul_tavolo)
            if (!c.giocata)
                n++;
        return n;
    }

    /** What the display shows, once a change the MIDlet asked for has taken effect. */
    static Object current(Object expected) throws Exception {
        Display display = Display.getDisplay(start());
        for (int i = 0; i < 100 && display.getCurrent() != expected; i++)
            Thread.sleep(20);
        return display.getCurrent();
    }

    /** Paints the canvas as the phone shows it and counts the pixels of one colour. */
    static int pixels(int argb) throws Exception {
        GUI gui = start().gameGUI;
        Image screen = Image.createImage(gui.getWidth(), gui.getHeight());
        gui.serviceRepaints();
        gui.paint(screen.getGraphics());
        int[] rgb = new int[gui.getWidth() * gui.getHeight()];
        screen.getRGB(rgb, 0, gui.getWidth(), 0, 0, gui.getWidth(), gui.getHeight());
        int n = 0;
        for (int p : rgb)
            if (p == argb)
                n++;
        return n;
    }
}
