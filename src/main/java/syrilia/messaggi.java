/*
 * Holds every user-visible string as a public field that other classes read directly. The field
 * initializers give English text, and set_messages overwrites the fields for language 0 (Italian)
 * or 1 (English); the constructor calls it, so the requested language applies at once.
 * switch_language flips between 0 and 1 and reapplies the strings, and help_file tells the help
 * form which resource to read.
 */
package syrilia;

public class messaggi {
    
    public int CurrentLanguage = 0; //0=Italiano, 1=English
    
    //Declare all messages here ....
    public String resize_title = "SIZE SETTING";
    public String resize_updown = "use UP/DOWN arrows";
    public String resize_fire = "use FIRE to accept";
    public String press_any_key = "press any key";
    public String choose = "Choose:";
    public String last_played = "Last played card:";
    public String last_collected = "Last collected cards:";
    public String my_turn = "My turn.";
    public String your_turn = "Your turn.";
    /**
     * Players copy these names when they are constructed, so a later language switch does not
     * rename them.
     */
    public String human_name = "Player";
    public String human_name_short = "Pl.";
    public String pc_name = "Mobile";
    public String pc_name_short = "Mo.";
    public String score = "Score";
    public String carte = "cards";
    public String denari = "denari";
    /**
     * Neither language case assigns primiera, so it keeps this initializer text in both languages.
     */
    public String primiera = "primiera";
    public String sette_bello = "7bello";
    public String scope = "scope";
    public String partial = "partial";
    public String total = "total";
    public String you_won = "You Won!";
    public String congratulation = "Congratulations!";
    public String you_lost = "You lost!";
    public String try_again = "...try again!";
    public String scopa = "Scopa!";
    public String next_pag = "next";
    public String previous_pag = "previous";
    public String back_to_game = "back";
    /**
     * A file name under /help; the help form rebuilds its resource path from this in configure.
     */
    public String help_file = "help_en.txt";
    
    //menu:
    public String cmd_help = "Help";
    public String cmd_resume = "Resume";
    public String cmd_language = "->Italiano";
    public String cmd_restart = "Restart";
    public String cmd_resize = "Restart";
    public String cmd_exit = "Exit";
    
    
    //**************************************************
    
    public void switch_language ()
    {
        // 1 - x turns 0 into 1 and 1 into 0; any other value, such as 2, becomes -1 and then
        // matches no case.
        this.CurrentLanguage = 1 - this.CurrentLanguage;
        this.set_messages();
    }
    
    
    public void set_messages ()
    {
        // Each case must assign every field it localizes; a field set in only one case keeps the
        // other language's text after a switch.
        switch (this.CurrentLanguage)
        {
            case 0: //Italiano
                //dont forget to change help_file name
                
                resize_title = "IMPOSTA SCHERMO";
                resize_updown = "SU/GIU' per cambiare";
                resize_fire = "FUOCO per accettare";
                press_any_key = "premi un tasto";
                choose = "Cosa prendi?";
                last_played = "Ultima carta giocata:";
                last_collected = "Ultime carte raccolte:";
                my_turn = "Tocca a me.";
                your_turn = "Tocca a te.";
                human_name = "Giocatore";
                human_name_short = "Tu";
                pc_name = "Mobile";
                pc_name_short = "Cell";
                score = "PUNTEGGI";
                carte = "carte";
                denari = "denari";
                sette_bello = "7bello";
                scope = "scope";
                partial = "parziale";
                total = "totale";
                you_won = "Hai vinto!";
                congratulation = "Mi concedi la rivincita?";
                you_lost = "Hai perso!";
                try_again = "...rivincita?";
                scopa = "Scopa!";
                next_pag = "avanti";
                previous_pag = "dietro";
                back_to_game = "gioca";
                // Must name a resource in /help, since help.configure prepends "/help/" to it.
                help_file = "help_it.txt";
                
                //menu:
                cmd_help = "Guida";
                cmd_resume = "Riprendi";
                cmd_language = "->English";
                cmd_restart = "Riavvia";
                cmd_resize = "Dimensioni";
                cmd_exit = "Esci";
                
                break;
                
            case 1: //English
                //dont forget to change help_file name
                
                resize_title = "SIZE SETTING";
                resize_updown = "use UP/DOWN arrows";
                resize_fire = "use FIRE to accept";
                press_any_key = "press any key";
                choose = "Choose:";
                last_played = "Last played card:";
                last_collected = "Last collected cards:";
                my_turn = "My turn.";
                your_turn = "Your turn.";
                human_name = "Player";
                human_name_short = "You";
                pc_name = "Mobile";
                pc_name_short = "Cell";
                score = "SCORE";
                carte = "cards";
                denari = "denari";
                sette_bello = "7bello";
                scope = "scope";
                partial = "partial";
                total = "total";
                you_won = "You Won!";
                congratulation = "Congratulations!";
                you_lost = "You lost!";
                try_again = "...try again!";
                scopa = "Scopa!";
                next_pag = "next";
                previous_pag = "previous";
                back_to_game = "back";
                help_file = "help_en.txt";
                
                //menu:
                cmd_help = "Help";
                cmd_resume = "Resume";
                cmd_language = "->Italiano";
                cmd_restart = "Restart";
                cmd_resize = "Resize";
                cmd_exit = "Exit";
                
                break;
                
            // Languages other than 0 and 1 change nothing, so the previous strings remain.
            default: //error
                break;
        }
    }
    
    
    
    /**
     * The language is stored before set_messages runs, so passing 0 gives Italian text immediately
     * despite the English initializers.
     */
    public messaggi(int language)
    {
        this.CurrentLanguage = language;
        this.set_messages();
    }
    
    
}
