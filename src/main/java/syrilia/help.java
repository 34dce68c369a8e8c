/*
 * Shows paged help read from a text resource whose first row is the page count and where each page
 * is a row "[pN]" followed by a caption row, an image path row (or "null") and a text row.
 * configure builds localized Next, Previous and Back commands and reads the page count for the
 * current language's file. set_page rescans the file from the top for the current page's marker
 * every time, and Next and Previous keep page_index between 1 and max_pages, wrapping at both
 * ends.
 */
package syrilia;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class help extends Form implements CommandListener{
    
    Command CmdExit;
    Command CmdPrevious;
    Command CmdNext;
    
    ImageItem image_field = new ImageItem ("", null, ImageItem.LAYOUT_DEFAULT,"");
    StringItem string_field = new StringItem ("", "");
    StringItem pag_field = new StringItem ("", "");
        
    int page_index = 1;
    int max_pages = 0;
    
    String help_path = "/help";
    String cfg_path = "/help/help_en.txt";
    String null_path = "/help/empty.png";
    
    //constructors:
    public help (messaggi in_msg_handler) {
        super("help");
        
        try {
            jbInit(in_msg_handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void configure (messaggi msg_handler)
    {
        
        // Old commands are removed before new ones are built, so configure can run again after a
        // language switch; commands still null (the first time) are skipped.
        if (CmdExit != null)
        {
            removeCommand (CmdExit);
            removeCommand (CmdPrevious);
            removeCommand (CmdNext);
        }
        
        CmdExit = new Command (msg_handler.back_to_game, Command.ITEM, 3);
        CmdPrevious = new Command (msg_handler.previous_pag, Command.ITEM, 2);
        CmdNext = new Command (msg_handler.next_pag, Command.ITEM, 1);
        
        this.addCommand(CmdPrevious);
        this.addCommand(CmdNext);
        this.addCommand(CmdExit);
        this.setCommandListener(this);
        
        //read max_pages from help config (txt):
        cfg_path = "/help/" + msg_handler.help_file;
        // Runs after cfg_path is updated, so the count comes from the file named by the current
        // language.
        max_pages = ReadNumberOfPages ();
    }
    
    //component initialization for 'help':
    private void jbInit(messaggi msg_handler) throws Exception {
        // configure runs before set_page so that cfg_path and max_pages are ready for the first
        // page.
        configure (msg_handler);
        
        this.append (pag_field);
        this.append (image_field);
        this.append (string_field);
        
        image_field.setLabel ("");
        image_field.setLayout(Item.LAYOUT_CENTER |
                Item.LAYOUT_SHRINK | Item.LAYOUT_VSHRINK);
        image_field.setImage(Image.createImage("/generic/icon.png"));
        
        string_field.setLayout (Item.LAYOUT_LEFT | Item.LAYOUT_SHRINK | Item.LAYOUT_VSHRINK);
        string_field.setFont (Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        string_field.setText ("...");
        
        //configure pag_field:
        pag_field.setFont (Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        pag_field.setLayout (Item.LAYOUT_TOP | Item.LAYOUT_LEFT | Item.LAYOUT_SHRINK | Item.LAYOUT_VSHRINK);
        pag_field.setText ("0/0, ...");
        pag_field.setPreferredSize (199, 29);
        
        set_page ();
        
        this.setTitle ("SyriLia help");
        
    }
    
    private int ReadNumberOfPages ()
    {
        InputStream is = null;
        int Result = 0;
        
        try{
            is = getClass().getResourceAsStream(cfg_path);
            // The page count is the first row; a non-numeric row throws NumberFormatException,
            // which the IOException handler does not catch.
            Result = Integer.parseInt (ReadFileRow(is).trim());
            is.close();
            is = null;
        }
        catch(IOException ex){}
        
        return Result;
    }
    
    public void set_page() {
        InputStream is = null;
        
        String row_to_search = "";
        String img_path = "";
        
        // The search loop discards rows until a trimmed row equals "[pN]"; the three rows after it
        // are read in order as caption, image path and text.
        try{
            is = getClass().getResourceAsStream(cfg_path);
            //search row "[pN]"
            row_to_search = "[p" + page_index + "]";
            while (!(ReadFileRow(is).trim().equals(row_to_search)));
            
            //then, read the string
            pag_field.setText ("[" + page_index + "/" + max_pages + "]: " + ReadFileRow (is));
            
            //load the image:
            try {
                // A path of "null" selects the placeholder image; any other path is appended to
                // "/help", so "/p1.png" loads "/help/p1.png". An image that fails to load is
                // caught here, so the text row is still read and shown.
                img_path = ReadFileRow(is).trim();
                
                if (!(img_path.equals ("null")))
                    image_field.setImage(
                            Image.createImage(help_path + img_path));
                else
                    image_field.setImage(
                            Image.createImage(null_path));
            }
            catch(IOException e){}
            
            //then read the real help string::
            string_field.setText (ReadFileRow (is));
            
            is.close();
            is = null;
        }
        catch(IOException ex){}
        
    }
    
    
    private String ReadFileRow (InputStream is)
    {
        String TempRow = "";
        boolean continua = true;
        try {
            while (continua) {
                int c = is.read();
                
                // Reading stops at a newline (code 10) or once at most one byte remains available;
                // the newline is dropped and each other byte becomes one char, so a carriage
                // return stays in the row, which is why callers trim.
                if (c == 10 || is.available()<=1)
                    continua = false;
                if (c != 10)
                    TempRow=TempRow + (char) c;
            }
        } catch(IOException ex){}
        
        return TempRow;
    }
    
    public void commandAction (Command command, Displayable displayable){
        if (command == CmdExit)
            Display.getDisplay(mainMIDlet.instance).setCurrent (mainMIDlet.instance.gameGUI);
        else if (command == CmdNext)
        {
            // Next wraps past the last page: with max_pages 5, page 5 gives (5 % 5) + 1 = 1 and
            // page 2 gives 3.
            page_index = ((page_index) % max_pages) + 1;
            set_page();
        }
        else if (command == CmdPrevious)
        {
            // Decrements first, so page 1 becomes 0 and wraps to max_pages.
            if ((--page_index) == 0)
                page_index = max_pages;
            set_page ();
        }
        
    }
    
    //dummy constructor for design-time:
    public help(){
        super("");
        try {
            // Calls the empty no-argument jbInit, so this form gets no commands or items.
            jbInit();
        } catch (Exception e) {
        }
    }
    
    //component initialization for dummy (design-time):
    void jbInit() throws Exception {
    }
    
    
}
