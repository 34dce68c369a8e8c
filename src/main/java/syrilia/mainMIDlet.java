package syrilia;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class mainMIDlet extends MIDlet implements CommandListener
{
    public boolean DemoVersion = false; //is this a DEMO version ?
    
    /**
     * Built at construction, whether or not DemoVersion is set.
     */
    public demo demo_frame = new demo ("SyriLia DEMO");
    
    //per rendere accessibile il dispay in tutte le classi ...
    static mainMIDlet instance;
    //all messages to display:
    public messaggi MyMsg = new messaggi(0);
    
    private String SyriLiaRMS = "SyriLiaRMS"; //name of the record store
    
    //game_phase = 1 => human_player play
    //game_phase = 2 => pc_player play
    public int game_phase = 0;
    /**
     * A value above 0 makes Init resume that phase instead of showing the splash again.
     */
    public int game_phase_old = 0; //0->first run
    public int game_phase_before_menu = 0;
    
    /**
     * Field order matters: MyMsg must be built before the GUI, players and help that read it.
     */
    public GUI gameGUI = new GUI(MyMsg);
    public mazzo deck = new mazzo (); //pointer to real mazzo (mazzo)
    public tavolo board = new tavolo (); //real table (tavolo)
    /**
     * Names are copied now; a later language switch does not rename the players.
     */
    public giocatore human_player = new giocatore (MyMsg.human_name, MyMsg.human_name_short);
    public giocatore pc_player = new giocatore (MyMsg.pc_name, MyMsg.pc_name_short);
    
    public int mazziere = 0; //0->human_player_is_mazziere,  1->pc_player_is_mazziere
    /**
     * Created after board, players and deck, which it receives.
     */
    public ragioniere gestore_gioco = new ragioniere (board, human_player, pc_player, deck);
    
    help help_frame = new help (MyMsg);
    
    public void StartGame ()
    {
        //0 per human_player
        //1 per pc_player
        game_phase = -1; //intro screen
        Random rgen = new Random ();
        // Always 0 or 1: even Math.abs(Integer.MIN_VALUE) stays negative, yet is even, so % 2
        // gives 0.
        mazziere = Math.abs(rgen.nextInt()) % 2; //random
        human_player.inizializza (true);
        pc_player.inizializza (true);
        
        StartPartita ();
    }
    
    public void StartPartita () //parte una partita
    {
        
        //mazziere=0 per human_player
        //mazziere=1 per pc_player
        
        //a rotazione:
        if (mazziere == 0)
        {
            game_phase = 1; //human_player gioca
            mazziere = 1;
        }
        else
        {
            game_phase = 2; //pc_player gioca
            mazziere = 0;
        }
        deck.mischia();
        human_player.inizializza (false);
        pc_player.inizializza (false);
        // The non-dealer is dealt first, the table last.
        if (mazziere == 0)
        {
            gestore_gioco.assegna_carte (deck, pc_player);
            gestore_gioco.assegna_carte (deck, human_player);
        }
        else
        {
            gestore_gioco.assegna_carte (deck, human_player);
            gestore_gioco.assegna_carte (deck, pc_player);
        }
        board.inizializza(deck);
        
        gameGUI.repaint();
        
        if (game_phase == 2) //pc plays
        {
            gameGUI.ShowTempMessage (MyMsg.my_turn, 1500L);
            
            gestore_gioco.pc_play ();
            
        }
        else if (game_phase == 1)
            gameGUI.ShowTempMessage (MyMsg.your_turn, 1500L);
    }
    
    private void write_config_file ()
    {
        RecordStore rs = null;
        // Layout: language, height/100, height%100, width/100, width%100; e.g. height 208 gives 2
        // and 8. Bytes are signed, so each part must stay below 128.
        byte [] info = new byte [5];
        
        info [0] = (byte) MyMsg.CurrentLanguage;
        info [1] = (byte) (gameGUI.MyHeight / 100);
        info [2] = (byte) (gameGUI.MyHeight % 100);
        info [3] = (byte) (gameGUI.MyWidth / 100);
        info [4] = (byte) (gameGUI.MyWidth % 100);
        
        try
        {
            //open (and create) record store
            rs = RecordStore.openRecordStore(SyriLiaRMS, true);
            
            //add the first record if the store is new
            if (rs.getNumRecords () == 0)
                rs.addRecord(info, 0, 5);
            
            //write current [language, height, width] (should be the first record):
            rs.setRecord(1, info, 0, 5);
            rs.closeRecordStore();
        }
        catch (RecordStoreException ex)
        {
        }
    }
    
    
    
    
    private void read_config_file ()
    {
        RecordStore rs = null;
        byte [] info = new byte [5];
        
        try
        {
            //open (existing) record store
            rs = RecordStore.openRecordStore(SyriLiaRMS, false);
            // On any store error the built-in defaults stay in force.
            rs.getRecord(1, info, 0);
            
            rs.closeRecordStore();
            
            MyMsg.CurrentLanguage = info[0];
            // Reapply the texts, as the constructor used language 0.
            MyMsg.set_messages ();
            
            gameGUI.MyHeight = info[1] * 100 + info[2];
            gameGUI.MyWidth = info[3] * 100 + info[4];
            
            
        }
        catch (RecordStoreException ex)
        {
        }
    }
    
    public mainMIDlet ()
    {
        instance = this;
    }
    
    protected void startApp() { //must be overriden
        read_config_file();
        Init();
    }
    
    
    public void Init() {
        
        // Full screen mode may change the height; an unchanged height with no saved value falls
        // back to 208 minus the toolbar.
        int Hbefore = gameGUI.getHeight();
        
        gameGUI.setFullScreenMode (true);
        //screen have changed height ?
        if ((Hbefore == gameGUI.getHeight()) && gameGUI.MyHeight <= 0)
        {
            gameGUI.inizializza ();
            gameGUI.MyHeight = 208 - gameGUI.ToolBarSize;
        }
        
        if (game_phase_old > 0) //resume state ...
            game_phase = game_phase_old;
        else
        {
            // -99 while images load, then -1 for the intro screen.
            game_phase = -99; //avoid refresh the screen!!
            //SplashScreen (immediatly) ...
            gameGUI.inizializza ();
            gameGUI.LoadMainImages (); //splash
            Display.getDisplay(this).setCurrent (gameGUI);
            gameGUI.serviceRepaints();
            
            gameGUI.LoadCards ();
            gameGUI.repaint();
            game_phase = -1; //First Start
        }
        
    }
    
    public void pauseApp() {
        game_phase_old = game_phase;
    }
    public void destroyApp(boolean unconditional)
    {
        // Settings are saved on every destroy, including quitApp.
        write_config_file();
    }
    
    //here, mainMIDlet comes back to OS TaskManager
    public static void quitApp() {
        // Order: release the display, save settings, tell the platform, then drop instance;
        // nothing may use instance afterwards.
        Display.getDisplay(instance).setCurrent (null);
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
    
    public void commandAction(Command command, Displayable displayable) {
    }
    
    
}
