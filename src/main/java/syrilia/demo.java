/*
 * A form shown for the demo build, holding one expanding text item and an Exit command; choosing
 * Exit hands control to the MIDlet's static quit routine.
 */
package syrilia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class demo extends Form implements CommandListener {
    Command CmdExit = new Command ("Exit", Command.EXIT, 2);
    
    public demo(String title) {
        super("SyriLia DEMO");
        // Setup errors are printed and not rethrown, so construction always completes.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void commandAction (Command command, Displayable displayable)
    {
        if (command == CmdExit)
            mainMIDlet.quitApp();
    }
    
    /**
     * Registering the form as its own listener is what routes Exit presses to commandAction.
     */
    private void jbInit() throws Exception {
        TextBox.setLayout(Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        TextBox.setText("DEMO VERSION, contact support@mail.example or visit http://www.games.example/cards");
        this.append (TextBox);
        this.addCommand(CmdExit);
        this.setCommandListener(this);
    }
    StringItem stringItem = new StringItem ("","");
    StringItem TextBox = new StringItem ("","");
}
