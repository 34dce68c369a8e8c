/*
 * Draws every screen of a two-player card game on a MIDP Canvas and turns key presses into game
 * actions. paint picks one drawing routine from mainMIDlet.instance.game_phase, and draws to an
 * offscreen image when the device does not double-buffer. The layout fields (card size, hand and
 * board offsets) are computed once in verify_card_size during LoadCards, and every drawing and
 * animation method reads them. Animations and temporary messages block the calling thread: each
 * frame forces a repaint and then busy-waits. keyReleased changes game_phase or the selection
 * state, or calls into gestore_gioco and mainMIDlet. inizializza must run before LoadMainImages,
 * which must run before LoadCards, because each step uses sizes or images set by the step before.
 */
package syrilia;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GUI handler. Estende Canvas
 * 
 */

//extends Canvas
public class GUI extends Canvas {

    //----------------------------------------------
    //---COSTANTI------------------------------
    private String cards_path = "/cards";
    /**
     * Resource folder for the intro, pointing-hand and winner images; cards_path holds the back
     * image and the forty card faces.
     */
    private String generic_path = "/generic";

    /**
     * immagine mostrata all'inizio del gioco
     */
    private Image ImageIntro = null;

    /**
     * Set only by the exit menu item, so keyReleased does not queue a repaint after quitApp has
     * been called.
     */
    private boolean dontrepaint = false;

    //---GESTIONE MENU'------------------------------
    private int SelectedCard = 3;
    /**
     * Holds the 1-based hand slot while SelectedCard is parked at -1 during human_play, so the
     * selection can be restored afterwards.
     */
    private int OldSelectedCard = 0;
    /**
     * 1-based row highlighted on the capture-choice screen; it wraps between 1 and
     * num_possibili_pigliate and goes back to 1 after FIRE.
     */
    private int SelectedPigliata = 1;

    /**
     * 1-based menu row, kept in the range 1 to 6 by wrap-around in evaluate_menu.
     */
    private int SelectedMenu = 1;

    /**
     * True while the navigation keys drive the pointing hand; a number key sets it false, which
     * hides the hand until a navigation key is pressed again.
     */
    private boolean UseJoy = true;
    /**
     * Pointer image drawn under the selected hand card; LoadCards scales it by the same factor as
     * the cards.
     */
    private Image ImageHand = null;

    //--------------------------------------------
    private long T0 = 0;
    /**
     * Gap in pixels used as padding around cards, messages and the board row.
     */
    private int BS = 2;

    //#####VARIABILI DI COSTRUZIONE DEL FRAME###################
    public int ToolBarSize = 12;
    /**
     * A value of zero or less means the width is taken from the canvas in inizializza.
     */
    public int MyWidth = -1;
    /**
     * Height of the play area, excluding the toolbar strip below it; the resize screen changes it
     * one pixel at a time.
     */
    public int MyHeight = -1;

    ///###########################################

    //######VARIABILI DI GESTIONE DEL FONT
    private int FontHeight = 0;
    /**
     * Width of "00", used to size the score and deck labels for two-digit numbers.
     */
    private int Font2Width = 0;

    //######VARIABILI DI GESTIONE con dimensioni CARTA
    private int CardWidth = 32;
    /**
     * Default card size; verify_card_size replaces both values when the images do not fit the
     * screen.
     */
    private int CardHeight = 52;

    //----------------------------------------------
    //---ELEMENTI-GRAFICI----------------------------
    /**
     * le carte
     */
    private Image[] CardsImages = new Image[40];

    /**
     * Immagine di dorso della carta
     */
    private Image Image_back = null;

    /**
     * How far the human hand sits below its normal position; verify_card_size always resets it to
     * 0.
     */
    private int mano_human_YOffset = 0;
    /**
     * The computer's hand is drawn at y = -mano_pc_YOffset, so only the bottom fifth shows; with
     * CardHeight 52 this is 41, leaving 11 pixels visible.
     */
    private int mano_pc_YOffset = CardHeight * 4 / 5;
    /**
     * Toggled by the * key or DOWN; when true, DrawCard overlays each card's value in its top-left
     * corner.
     */
    private boolean show_numbers = false;

    /**
     * X of the first of the three hand slots, chosen to centre three cards and two gaps of
     * mano_CardDistance.
     */
    private int mano_HLeft = 0;
    private int mano_CardDistance = 0;
    /**
     * Loop counter for draw_mano_giocatore, kept as a field rather than a local.
     */
    private int mano_i = 0;

    /**
     * X of board slot 0, chosen to centre five cards with 4 * BS of spacing.
     */
    private int board_HLeft = 0;
    /**
     * How much adjacent board cards overlap horizontally; OnBoard_X steps by CardWidth minus this
     * value.
     */
    private int board_HCardDistance = 0;
    /**
     * Negative, a quarter of CardHeight; OnBoard_Y uses it to pull the two board rows toward each
     * other.
     */
    private int board_VCardDistance = 0;
    private int board_i = 0;

    /**
     * Top y of the deck counter, recomputed on every draw: 0 at the top edge, or just above the
     * toolbar when mazziere is 0.
     */
    private int mazzo_Yoffset = 0;

    /**
     * Current frame of MoveCard; MoveWaitTime is the busy-wait in milliseconds between frames.
     */
    private int move_i = 0;
    private int MoveWaitTime = 75;
    /**
     * Start y of a card thrown to the board: 0 for the computer, MyHeight - CardHeight for the
     * human.
     */
    private int anim_p2b_Yoffset = 0;

    /**
     * Start (X0, Y0) and first-target (X1, Y1) points of the capture animation; X1 and Y1 are
     * reused for each captured card.
     */
    private int anim_cp_X0;
    private int anim_cp_Y0;
    private int anim_cp_X1;
    private int anim_cp_Y1;
    /**
     * Index into the pigliata array while captured cards are animated.
     */
    private int anim_cp_k = 0;

    /**
     * messaggio di servizio da mostrare
     */
    public String Message = "";
    /**
     * Larghezza messaggio
     */
    int MsgWidth = 0;

    /**
     * gestore messaggi i18n
     */
    private messaggi msg_handler;

    /**
     * bordino attorno ai messaggi
     */
    private int MsgBoundary = 2;

    /**
     * Offscreen
     */
    private Image offscreen = null;
    /**
     * The Graphics handed to paint; paint compares it with the one it draws on to tell whether the
     * offscreen image was used.
     */
    private Graphics saved = null;

    //----------------------------------------------
    //---COLORI--------------------------------------
    /**
     * colore di ombra attorno alle carte
     */
    private int ShadowColor = 0x000000;
    private int GrayedColor = 0x404040;

    /**
     * Green felt colour of the board; the choosing screen reuses it as its background.
     */
    private int BoardColor = 0x329632;

    private int ToolBarLine = 0xFFFF00;
    private int ToolBarBack = 0x000000;

    private int MessageBackColor = 0xFF0000;
    private int MessageBackBoundaryColor = 0xFFFF00;
    private int MessageForeColor = 0xFFFFFF;

    /**
     * Copied from BoardColor and MessageForeColor when the object is created, so later changes to
     * those fields do not reach these.
     */
    private int ChoosingBackColor = BoardColor;
    private int ChoosingForeColor = MessageForeColor;

    private int LabelPointsBackColor = 0xFF3030;
    private int LabelPointsForeColor = MessageForeColor;

    private int LabelDeckBackColor = 0x62C1EF;
    private int LabelDeckForeColor = MessageForeColor;

    private int LabelScoreBackColor = 0x000000;
    private int LabelScoreForeColor = 0xFFFFFF;

    //########ANIMAZIONI
    private carta FloatingCard = new carta();
    /**
     * Top-left position of FloatingCard, the copy that MoveCard animates on top of the table.
     */
    private int FCX;
    private int FCY;
    private int Fxstep;
    private int Fystep;
    /**
     * True only while MoveCard runs; draw_normal_playing_mode draws the floating card only then.
     */
    private boolean FCvisible = false;

    /**
     * Frames per move: MoveCard draws steps 1 to 3 of 4, so the moving card stops one step short
     * of its target.
     */
    private int tot_animation_steps = 4;

    /**
     * Fixes the play-area size and the font metrics; this must run before LoadMainImages and
     * LoadCards, which use FontHeight and MyWidth.
     */
    protected void inizializza() {

        //Setto dimensione schermo
        //se qualcuna delle dimensioni è definita dall'utente, non autocalcolo
        if (MyWidth <= 0) {
            // A width or height set beforehand (greater than 0) is kept; only unset values come
            // from the canvas.
            MyWidth = getWidth();
        }
        // The toolbar height is forced to 11 here, so MyHeight is the canvas height minus 11.
        ToolBarSize = 11;
        if (MyHeight <= 0) {
            MyHeight = getHeight() - ToolBarSize;
        }

        // Measured with the same medium system font that paint sets, so the text sizes match what
        // is drawn.
        FontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
        // The width of two digits sizes the score and deck badges.
        Font2Width = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).stringWidth("00");

    }

    /**
     * crea il frame grafico
     */
    public GUI(messaggi in_msg) {
        // If the platform does not double-buffer, every frame is drawn to a full-canvas offscreen
        // image first; paint copies it to the screen at the end.
        msg_handler = in_msg;

        //TEST SE HO DOUBLEBUFFER
        if (!isDoubleBuffered()) {
            //altrimenti, disegno tutto su un offscreen
            offscreen = Image.createImage(getWidth(), getHeight());
        }
    }

    /**
     * Loads the intro and pointer images and shrinks the intro so it fits the screen with room for
     * two lines of text.
     */
    protected void LoadMainImages() {
        try {
            // If loading throws, the exception is ignored and the image fields keep their previous
            // values.
            ImageIntro = Image.createImage(generic_path + "/intro.png");
            ImageHand = Image.createImage(generic_path + "/hand.png");
        } catch (IOException ex) {
        }

        //immagine intro: lascio spazio per due righe di testo
        if (ImageIntro.getHeight() > getHeight() - 2 * FontHeight) {
            // Passing -1 as the width keeps the aspect ratio; the height leaves 2 * FontHeight
            // free for the prompt and the demo banner.
            ImageIntro = resizeImage(ImageIntro, -1, getHeight() - 2 * FontHeight);
        }
        //immagine intro non più larga dello schermo
        if (ImageIntro.getWidth() > getWidth()) {
            // The width is checked after the height, so a wide image is shrunk again while keeping
            // its proportions.
            ImageIntro = resizeImage(ImageIntro, getWidth(), -1);
        }

    }

    /**
     * paint manager.
     */
    protected void paint(Graphics graphics) {
        // The font is set on the real Graphics; when the offscreen is used, its own Graphics
        // starts with the default font.
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

        // The real target is stored before graphics may be redirected to the offscreen image.
        saved = graphics;
        if (offscreen != null) {
            graphics = offscreen.getGraphics();
        }

        switch_paint(graphics);

        //se ho disegnato sull' offscreen disegno l'offscreen come ultima cosa
        if (graphics != saved) {
            // The whole offscreen frame is copied in one call, so the screen never shows a
            // half-drawn frame.
            saved.drawImage(offscreen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void switch_paint(Graphics graphics) {
        // Each game_phase value has its own screen; values not listed here draw nothing.
        switch (mainMIDlet.instance.game_phase) {
            // Phases -99 and -1 both show the title screen.
            case -99:
            case -1:
                //sono nella schermata iniziale, mostro solo l'intro
                draw_intro(graphics);
                break;
            case -3:
                draw_menu(graphics);
                break;
            // Phase -2 is the screen-height adjustment entered from menu item 4.
            case -2:
                draw_resize_screen(graphics);
                break;
            // Phases 0, 1 and 2 share the table view; only the key handling differs between them.
            case 0:
            case 1:
            case 2:
                draw_normal_playing_mode(graphics);
                break;
            case 3:
                draw_choosing_pigliata(graphics);
                break;
            case 4:
                draw_punteggi_giocatori(graphics);
                break;
            case 5:
                //WINNER!
                draw_winner(graphics);
                break;
            case 6:
                //mi faccio mostare le carte raccolte
                draw_last_pigliata(graphics);
                break;
            case 666:
                //demo
                Display.getDisplay(mainMIDlet.instance).setCurrent(mainMIDlet.instance.demo_frame);
                break;
        }
    }

    /**
     * Carica le carte e le mostra una ad una
     */
    public void LoadCards() {
        // Loads the card back, adapts the card size to the screen, then loads and scales all forty
        // faces, showing a percentage after each one.
        int c;
        int v;
        int indice;
        carta DummyCard = new carta();
        boolean resize = false;

        try {
            // The back image's size is taken as the size of every card image; a failed load is
            // ignored.
            Image_back = Image.createImage(cards_path + "/back.png");
        } catch (IOException ex1) {
        }

        // This also sets every layout offset, so it must run before any table drawing.
        resize = verify_card_size(Image_back.getWidth(), Image_back.getHeight());

        if (resize) {
            // The pointer is scaled by CardWidth / back width so it stays in proportion to the
            // cards; a -1 height keeps its aspect ratio.
            ImageHand = resizeImage(ImageHand, ImageHand.getWidth() * CardWidth / Image_back.getWidth(), -1);
        }

        if (resize) {
            Image_back = resizeImage(Image_back, CardWidth, CardHeight);
        }

        indice = 0;
        // Suits c and values v both start at 1; index (c - 1) * 10 + (v - 1) runs from 0 to 39,
        // the same formula DrawCard uses.
        for (c = 1; c <= 4; c++) {
            for (v = 1; v <= 10; v++) {

                // Only colore is set on the dummy card, because only the suit letter is needed for
                // the file name.
                DummyCard.colore = c;

                try {

                    indice = (c - 1) * 10 + (v - 1);
                    // The file name is the suit's short name followed by the value and .png.
                    CardsImages[indice] = Image.createImage(cards_path + "/" + DummyCard.GetShortColore() + (v) + ".png");
                    if (resize) {
                        CardsImages[indice] = resizeImage(CardsImages[indice], CardWidth, CardHeight);
                    }
                    // The percentage is computed before the index moves on, so it goes from 0 to
                    // 97 and never shows 100.
                    Message = "Loading..." + (indice * 100 / 40) + "%";
                    // serviceRepaints makes the progress message appear now, since this loop runs
                    // without returning to the event loop.
                    repaint();
                    serviceRepaints();

                } catch (IOException ex) {
                }

            }
        }
        // Once loading ends, the prompt replaces the progress text.
        Message = msg_handler.press_any_key;
    }

    private int vertical_occupied_space() {
        // Vertical pixels of the table: two overlapping board rows plus the parts of both hands on
        // screen. With CardHeight 52, board_VCardDistance -13, human offset 0 and computer offset
        // 41, this is 104 - 26 + 52 + 11 = 141.
        return 2 * CardHeight + 2 * board_VCardDistance + (CardHeight - mano_human_YOffset) + (CardHeight - mano_pc_YOffset);
    }

    /**
     * Shrinks the card size until five cards fit across and the table fits vertically, then
     * recomputes every offset from the final size; returns true if any shrinking happened.
     */
    private boolean verify_card_size(int CW, int CH) {
        boolean output = false;

        // The offsets are set from the current size first, because vertical_occupied_space below
        // needs board_VCardDistance even when the width check does not fire.
        mano_CardDistance = CardWidth / 4;
        mano_HLeft = (MyWidth - (3 * CardWidth + 2 * mano_CardDistance)) / 2;
        board_HCardDistance = CardWidth / 2 - 1;
        board_VCardDistance = -CardHeight / 4;
        board_HLeft = (MyWidth - 5 * CardWidth - 4 * BS) / 2 - 1;

        int num_of_cards;

        //cinque carte devono stare in larghezza
        if ((CW * 5) > MyWidth) {
            // Scales the height by the same ratio as the width. For a 32x52 image and MyWidth 128:
            // 160 > 128, so CardHeight = 52*128/5/32 = 41 and CardWidth = 25.
            CardHeight = (CH * MyWidth / 5 / CW);
            CardWidth = MyWidth / 5;
            board_VCardDistance = -CardHeight / 4;
            mano_pc_YOffset = CardHeight * 4 / 5;
            output = true;
        }

        // Example with 25x41 cards and MyHeight 100: the table needs 82 - 20 + 41 + 9 = 112, and
        // 112 + 4 > 100, so the layout is rescaled.
        if (vertical_occupied_space() + 2 * BS > MyHeight) {
            // This is the number of card heights the layout spans, rounded up so that the layout
            // fits. The new card height is the usable height divided by it.
            num_of_cards = (vertical_occupied_space() + CardHeight - 1) / CardHeight;
            //devo adattare
            CardWidth = (CardWidth * (MyHeight - 2 * BS) / num_of_cards / CardHeight);
            // Continuing the example: num_of_cards = (112 + 40) / 41 = 3, CardWidth = 25*96/3/41 =
            // 19 and CardHeight = 96/3 = 32.
            CardHeight = ((MyHeight - 2 * BS) / num_of_cards);
            output = true;
        }
        //last adjust
        mano_CardDistance = CardWidth / 4;
        mano_HLeft = (MyWidth - (3 * CardWidth + 2 * mano_CardDistance)) / 2;
        mano_pc_YOffset = CardHeight * 4 / 5;
        mano_human_YOffset = 0;
        board_HCardDistance = CardWidth / 2 - 1;
        board_VCardDistance = -CardHeight / 4;
        board_HLeft = (MyWidth - 5 * CardWidth - 4 * BS) / 2 - 1;

        return output;
    }

    /**
     * Nearest-neighbour scaling; passing -1 for one dimension derives it from the other so the
     * aspect ratio is kept.
     */
    private Image resizeImage(Image image, int newWidth, int newHeight) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();

        if (newHeight == -1) {
            // Example: a 40x60 source with newWidth 20 and newHeight -1 gives 20 * 60 / 40 = 30.
            newHeight = newWidth * sourceHeight / sourceWidth;
        } else if (newWidth == -1) {
            newWidth = newHeight * sourceWidth / sourceHeight;
        }

        int[] new_png = new int[newWidth * newHeight];
        // Source step per target pixel, times 1000 so integer maths keeps three decimals. For 40
        // to 25 it is 1600, so target x 24 reads source x 24*1600/1000 = 38.
        int dx1000 = sourceWidth * 1000 / newWidth;
        int dy1000 = sourceHeight * 1000 / newHeight;

        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                // One pixel at a time is copied straight into its slot of the output array; the
                // offset is x + y * newWidth, with the scan length 1.
                image.getRGB(new_png, x + y * newWidth, 1, x * dx1000 / 1000, y * dy1000 / 1000, 1, 1);
            }
        }

        // Alpha is processed, so transparent card corners stay transparent.
        return Image.createRGBImage(new_png, newWidth, newHeight, true);
    }

    //------------------FUNZIONI DI SUPPORTO------------------

    /**
     * implementa il ritardo durante l'animazione;
     *
     * @param mill numero di millisecondi di ritardo
     */
    private void CALwait(long mill) {
        // Spins on the clock without sleeping, so the caller's thread is busy for the whole delay
        // and no key events from it are handled in that time.
        T0 = System.currentTimeMillis(); //salvo marca temporale

        while (System.currentTimeMillis() - T0 < mill) {
            // perdo tempo
        }
    }

    /**
     * Resize screen: a red canvas with the play area plus toolbar outlined in the board colour,
     * crossed diagonals and an ellipse to show the edges, and up/down arrows around a dot.
     */
    private void draw_resize_screen(Graphics g) {
        int W = MyWidth;
        int H = MyHeight + ToolBarSize;

        //cancello lo schermo con base
        g.setColor(0xFF0000);
        // Red is painted over more than the full canvas first, so any area outside MyHeight +
        // ToolBarSize stays red and shows where the chosen height ends.
        g.fillRect(0, 0, W, getHeight() * 2);

        g.setColor(BoardColor);
        g.fillRect(0, 0, W, H);

        g.setColor(LabelPointsForeColor);
        g.drawRect(0, 0, W - 1, H - 1);

        g.setColor(LabelPointsForeColor);
        g.drawLine(0, 0, W, H);
        g.drawLine(W, 0, 0, H);
        g.drawArc(0, 0, W - 1, H - 1, 0, 360);

        int RS = 20; //Raggio Simbolo
        int CS = 15; //core simbolo
        int SB = 3; //space between
        g.setColor(MessageForeColor);
        g.fillArc((W - CS) / 2, (H - CS) / 2, CS, CS, 0, 360);
        // Two triangles point up and down from the centre, SB pixels away from it, matching the
        // UP/DOWN keys that change the height.
        g.fillTriangle((W - RS) / 2, (H - RS) / 2 - SB, (W + RS) / 2, (H - RS) / 2 - SB, W / 2, H / 2 - RS - SB);
        g.fillTriangle((W - RS) / 2, (H + RS) / 2 + SB, (W + RS) / 2, (H + RS) / 2 + SB, W / 2, H / 2 + RS + SB);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        int CD = g.getFont().getHeight();

        // Text rows are spaced by the small bold font's height CD: title at the top, the current
        // size under it, and hints above and below the centre.
        print_resize_message(mainMIDlet.instance.MyMsg.resize_title, 1, g, true);

        print_resize_message("[ " + W + " x " + H + " ]", CD + 1, g, true);

        print_resize_message(mainMIDlet.instance.MyMsg.resize_updown, H / 2 - 4 * CD, g, true);

        print_resize_message(mainMIDlet.instance.MyMsg.resize_fire, H / 2 + 3 * CD, g, true);

    }

    /**
     * Draws Msg centred on the canvas width; when filled is true, a board-coloured box the size of
     * the text is painted behind it so the lines underneath do not show through.
     */
    private void print_resize_message(String Msg, int y, Graphics g, boolean filled) {
        int CVD;
        CVD = g.getFont().stringWidth(Msg);
        int CD = g.getFont().getHeight();

        int W = getWidth();
        if (filled) {
            g.setColor(BoardColor);
            g.fillRect((W - CVD) / 2, y, CVD, CD);
        }
        g.setColor(MessageForeColor);
        g.drawString(Msg, W / 2, y, Graphics.TOP | Graphics.HCENTER);

    }

    /**
     * Title screen: black background, intro image centred in the play area, the status line at the
     * bottom and a banner for the demo version.
     */
    private void draw_intro(Graphics graphics) {
        draw_board(graphics, 0);
        graphics.drawImage(ImageIntro, MyWidth / 2, MyHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        graphics.setColor(MessageForeColor);

        // When no message is set, the title shows the press-any-key prompt instead.
        if (Message == "") {
            Message = msg_handler.press_any_key;
        }
        // The text's top is FontHeight above the bottom of the toolbar strip, so it sits on the
        // last text line of the canvas.
        graphics.drawString(Message, MyWidth / 2, MyHeight - FontHeight + ToolBarSize, Graphics.TOP | Graphics.HCENTER);
        if (mainMIDlet.instance.DemoVersion) {
            graphics.drawString("DEMO VERSION", MyWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Draws the bottom strip with a "menu" label at the right; when playing is true, it also draws
     * the labels 1, 2 and 3 under the three hand slots.
     */
    private void draw_toolbar(Graphics graphics, boolean playing) {
        graphics.setColor(ToolBarBack);
        graphics.fillRect(0, MyHeight, MyWidth, ToolBarSize + 1);

        graphics.setColor(ToolBarLine);
        graphics.drawLine(0, MyHeight, MyWidth, MyHeight);

        graphics.setColor(MessageForeColor);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        graphics.drawString("menu", MyWidth, MyHeight + ToolBarSize - 1, Graphics.BASELINE | Graphics.RIGHT);

        if (playing) {
            // Because mano_HLeft centres the hand, slot centres are MyWidth / 2 plus or minus
            // (CardWidth + mano_CardDistance), so each digit sits under its card.
            graphics.drawString("1", MyWidth / 2 - CardWidth - mano_CardDistance, MyHeight + ToolBarSize - 1, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("2", MyWidth / 2, MyHeight + ToolBarSize - 1, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("3", MyWidth / 2 + CardWidth + mano_CardDistance, MyHeight + ToolBarSize - 1, Graphics.BASELINE | Graphics.HCENTER);
        }

        // The default font is restored so later text does not stay in the small font.
        graphics.setFont(Font.getDefaultFont());

    }

    /**
     *draw the menu
     */
    private void draw_menu(Graphics g) {
        // Menu screen: a red title bar, then six rows, with the row in SelectedMenu highlighted.
        int i = 0;
        draw_board(g, BoardColor);

        g.setColor(MessageBackColor);
        g.fillRect(0, 0, MyWidth - 1, FontHeight);

        g.setColor(MessageBackBoundaryColor);
        g.drawRect(0, 0, MyWidth - 1, FontHeight);

        g.setColor(MessageForeColor);
        g.drawString("-= MENU =-", MyWidth / 2, FontHeight, Graphics.BOTTOM | Graphics.HCENTER);

        g.setColor(MessageForeColor);
        for (i = 1; i <= 6; i++) {
            draw_menu_item(g, i);
        }
    }

    /**
     * Row i takes the band from (i + 1) * FontHeight to (i + 2) * FontHeight; text is
     * bottom-aligned to its lower edge. With FontHeight 15, row 1 spans y 30 to 45, just below the
     * title.
     */
    private void draw_menu_item(Graphics g, int i) {
        String TempMenuName = "";
        switch (i) {
            case 1:
                TempMenuName = msg_handler.cmd_resume;
                break;
            case 2:
                TempMenuName = msg_handler.cmd_language;
                break;
            case 3:
                TempMenuName = msg_handler.cmd_help;
                break;
            case 4:
                TempMenuName = msg_handler.cmd_resize;
                break;
            case 5:
                TempMenuName = msg_handler.cmd_restart;
                break;
            case 6:
                TempMenuName = msg_handler.cmd_exit;
                break;
        }
        if (SelectedMenu == i) {
            g.setColor(MessageBackColor);
            g.fillRoundRect(0, (i + 1) * FontHeight, MyWidth - 1, FontHeight, 8, 8);
            g.setColor(MessageBackBoundaryColor);
            g.drawRoundRect(0, (i + 1) * FontHeight, MyWidth - 1, FontHeight, 8, 8);
        }
        g.setColor(MessageForeColor);
        g.drawString(TempMenuName, MyWidth / 2, (i + 2) * FontHeight, Graphics.BOTTOM | Graphics.HCENTER);
        // The row's number is drawn at the left, matching the number keys that evaluate_menu
        // accepts.
        g.drawString(" " + i + ":", 0, (i + 2) * FontHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Order matters: later drawing covers earlier, so the message box sits over the cards and the
     * moving card over the table cards, with the toolbar last.
     */
    private void draw_normal_playing_mode(Graphics graphics) {

        draw_board(graphics, BoardColor);
        draw_punti(mainMIDlet.instance.human_player, graphics, true);
        draw_punti(mainMIDlet.instance.pc_player, graphics, false);
        draw_mazzo(graphics);

        draw_mano_giocatore(mainMIDlet.instance.human_player, graphics, true);
        draw_mano_giocatore(mainMIDlet.instance.pc_player, graphics, false);
        draw_carte_sul_tavolo(graphics);
        if (Message != "") {
            draw_message(graphics);
        }
        if (FCvisible) {
            DrawCard(FCX, FCY, FloatingCard, graphics, false);
        }
        draw_toolbar(graphics, true);
    }

    /**
     * Draws the badge with deck.top_index. When mazziere is 0 it sits just above the toolbar,
     * otherwise at the top edge.
     */
    private void draw_mazzo(Graphics graphics) {
        mazzo_Yoffset = 0;
        if (mainMIDlet.instance.mazziere == 0) {
            mazzo_Yoffset = MyHeight - (FontHeight + 2);
            graphics.setColor(LabelDeckBackColor);
            // The box starts at x = -10 and is 10 pixels taller than the text, so one rounded
            // corner shows on screen and the others fall outside the area it is drawn in.
            graphics.fillRoundRect(-10, mazzo_Yoffset, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
            graphics.setColor(MessageBackBoundaryColor);
            graphics.drawRoundRect(-10, mazzo_Yoffset, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
        } else {
            graphics.setColor(LabelDeckBackColor);
            graphics.fillRoundRect(-10, mazzo_Yoffset - 10, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
            graphics.setColor(MessageBackBoundaryColor);
            graphics.drawRoundRect(-10, mazzo_Yoffset - 10, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
        }
        graphics.setColor(LabelDeckForeColor);
        graphics.drawString(Integer.toString(mainMIDlet.instance.deck.top_index), Font2Width / 2 + 1, mazzo_Yoffset + 1, Graphics.TOP | Graphics.HCENTER);

    }

    /**
     *draw all players'scores
     */
    private void draw_punteggi_giocatori(Graphics graphics) {
        // Score table screen: one row per scoring item with the human and computer values,
        // separated by horizontal lines and split by a vertical line.
        int FontWidth = graphics.getFont().stringWidth("XXXXXXXX");

        // The values column is centred at the middle of the space left of an eight-X label plus
        // that label's width. With MyWidth 128 and a 48-pixel label: 40 + 48 = 88.
        int CentraValori = (MyWidth - FontWidth) / 2 + FontWidth;

        giocatore TempHuman = mainMIDlet.instance.human_player;
        giocatore TempPC = mainMIDlet.instance.pc_player;
        // Extra spacing between rows, currently 0, so row i starts at y = i * FontHeight.
        int board_size = 0;
        int i = 0;

        draw_board(graphics, LabelScoreBackColor);

        graphics.setColor(LabelScoreForeColor);
        graphics.fillRect(0, 0, MyWidth, FontHeight);

        graphics.setColor(LabelScoreBackColor);
        graphics.drawString(msg_handler.score, MyWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);

        graphics.setColor(LabelScoreForeColor);

        i = 1;

        //intestazione con i nomi dei giocatori
        draw_raw_punteggi(graphics, "", TempHuman.NomeShort, TempPC.NomeShort + " ", i++);

        // A 70-pixel rule centred on the values column, drawn at the top of the next row.
        graphics.drawLine(CentraValori - 35, i * (FontHeight + board_size), CentraValori + 35, i * (FontHeight + board_size));

        draw_raw_punteggi(graphics, msg_handler.carte + ":", TempHuman.carte_in_mazzetto, TempPC.carte_in_mazzetto, i++);
        draw_raw_punteggi(graphics, msg_handler.denari + ":", TempHuman.denari, TempPC.denari, i++);
        draw_raw_punteggi(graphics, msg_handler.sette_bello + ":", (TempHuman.sette_bello ? "*" : "-"), (TempPC.sette_bello ? "*" : "-"), i++);
        draw_raw_punteggi(graphics, msg_handler.primiera + ":", TempHuman.primiera, TempPC.primiera, i++);
        draw_raw_punteggi(graphics, msg_handler.scope + ":", TempHuman.scope, TempPC.scope, i++);

        graphics.drawLine(CentraValori - 35, i * (FontHeight + board_size), CentraValori + 35, i * (FontHeight + board_size));

        draw_raw_punteggi(graphics, msg_handler.partial + ":", TempHuman.parziale_punti, TempPC.parziale_punti, i++);
        draw_raw_punteggi(graphics, msg_handler.total + ":", TempHuman.totale_punti, TempPC.totale_punti, i++);

        // The vertical divider runs from the top of row 1 to the row after the totals.
        graphics.drawLine(CentraValori, FontHeight + board_size, CentraValori, (i++) * (FontHeight + board_size));

        graphics.drawString(msg_handler.press_any_key, MyWidth / 2, MyHeight - FontHeight + ToolBarSize, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * mostra una riga nel tabellone dei punteggi
     */
    private void draw_raw_punteggi(Graphics graphics, String punteggio, int val1, int val2, int index) {
        // Turns the integer scores into strings and delegates to the String version.
        draw_raw_punteggi(graphics, punteggio, "" + val1, "" + val2, index);
    }

    /**
     * Draws the label at the left and "val1     val2" centred on CentraValori, so the vertical
     * divider falls inside the five spaces when both values have similar widths.
     */
    private void draw_raw_punteggi(Graphics graphics, String punteggio, String val1, String val2, int index) {
        String separatore = "     ";
        int FontWidth = graphics.getFont().stringWidth("XXXXXXXX");

        int CentraValori = (MyWidth - FontWidth) / 2 + FontWidth;
        int board_size = 0;

        graphics.drawString(" " + punteggio, 0, index * (FontHeight + board_size), Graphics.TOP | Graphics.LEFT);
        graphics.drawString(val1 + separatore + val2, CentraValori, index * (FontHeight + board_size), Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * End-of-game screen: the winner's image, the headline and encouragement text, both total
     * scores at the top and the prompt at the bottom.
     */
    private void draw_winner(Graphics graphics) {
        draw_board(graphics, 0);
        graphics.setColor(LabelScoreForeColor);

        Image winner_logo;
        // The logo is loaded again on every paint; if loading throws, only the black background
        // from draw_board is shown.
        try {

            // Winner 0 shows the human's victory text; any other value shows the loss text.
            if (mainMIDlet.instance.gestore_gioco.winner == 0) {
                winner_logo = Image.createImage(generic_path + "/win_hu.png");
                graphics.drawImage(winner_logo, MyWidth / 2, MyHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                graphics.drawString(msg_handler.you_won, MyWidth / 2, FontHeight, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(msg_handler.congratulation, MyWidth / 2, MyHeight - 2 * FontHeight, Graphics.TOP | Graphics.HCENTER);
            } else {
                winner_logo = Image.createImage(generic_path + "/win_pc.png");

                graphics.drawImage(winner_logo, MyWidth / 2, MyHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                graphics.drawString(msg_handler.you_lost, MyWidth / 2, FontHeight, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(msg_handler.try_again, MyWidth / 2, MyHeight - 2 * FontHeight, Graphics.TOP | Graphics.HCENTER);
            }

            graphics.drawString(mainMIDlet.instance.human_player.Nome + ": " + mainMIDlet.instance.human_player.totale_punti + " | " + mainMIDlet.instance.pc_player.Nome + ": " + mainMIDlet.instance.pc_player.totale_punti, MyWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);

            graphics.drawString(msg_handler.press_any_key, MyWidth / 2, MyHeight - FontHeight + ToolBarSize, Graphics.TOP | Graphics.HCENTER);
        } catch (IOException ex) {
        }

    }

    /**
     * Shows the last card played and the board cards it took, each with a shadow border.
     */
    private void draw_last_pigliata(Graphics graphics) {
        int last_pigliata = mainMIDlet.instance.gestore_gioco.pigliata_stores_index;
        // Phase 6 is set here as well, so the key handler treats the next key as leaving this
        // view.
        mainMIDlet.instance.game_phase = 6;
        draw_board(graphics, ChoosingBackColor);
        graphics.setColor(ChoosingForeColor);
        graphics.drawString(msg_handler.last_played, 1, 0, Graphics.TOP | Graphics.LEFT);
        DrawCard(BS, FontHeight, mainMIDlet.instance.gestore_gioco.last_player.last_played_card, graphics, true);
        graphics.setColor(ChoosingForeColor);
        graphics.drawString(msg_handler.last_collected, 1, FontHeight + CardHeight, Graphics.TOP | Graphics.LEFT);
        // A row of possibili_pigliate lists board indexes and ends at the first negative entry;
        // each index still points at the card in carte_sul_tavolo.
        for (int k = 0; mainMIDlet.instance.gestore_gioco.possibili_pigliate[last_pigliata][k] >= 0; k++) {
            // Cards overlap by BS pixels: each next card starts CardWidth - BS to the right of the
            // one before.
            int xpos = k * (CardWidth - BS) + BS;
            int ypos = CardHeight + BS + 2 * FontHeight;
            DrawCard(xpos, ypos, mainMIDlet.instance.board.carte_sul_tavolo[mainMIDlet.instance.gestore_gioco.possibili_pigliate[last_pigliata][k]], graphics, true);
        }
        graphics.setColor(ChoosingForeColor);
        // The prompt is placed above the toolbar, unlike the title and score screens, which put it
        // in the toolbar strip.
        graphics.drawString(msg_handler.press_any_key, MyWidth / 2, MyHeight - FontHeight, Graphics.TOP | Graphics.HCENTER);

        draw_toolbar(graphics, false);
    }

    /**
     * Lists each capture the human may choose, one row per option, numbered from 1, with the
     * SelectedPigliata row highlighted.
     */
    private void draw_choosing_pigliata(Graphics graphics) {
        // Width of one digit, used to shift the cards right of the option number.
        int FontWidth = graphics.getFont().charWidth('0');

        int YOffset = 0;

        draw_board(graphics, ChoosingBackColor);
        graphics.setColor(ChoosingForeColor);
        graphics.drawString(msg_handler.choose, 1, 0, Graphics.TOP | Graphics.LEFT);
        // When the rows do not fit, the overflow is spread over the gaps between rows. Example: 4
        // options, CardHeight 41, BS 2, 134 pixels free: (172 - 134) / 3 = 12, so each row step is
        // 43 - 12 = 31.
        if (mainMIDlet.instance.gestore_gioco.num_possibili_pigliate * (CardHeight + BS) > MyHeight - FontHeight) {
            YOffset = (mainMIDlet.instance.gestore_gioco.num_possibili_pigliate * (CardHeight + BS) - (MyHeight - FontHeight)) / (mainMIDlet.instance.gestore_gioco.num_possibili_pigliate - 1);
        }
        for (int i = 0; i < mainMIDlet.instance.gestore_gioco.num_possibili_pigliate; i++) {
            if (SelectedPigliata == i + 1) {
                graphics.setColor(ChoosingForeColor);
                graphics.fillRoundRect(0, i * (CardHeight + BS - YOffset) + FontHeight, MyWidth, CardHeight, 8, 8);
                // On the highlighted row the text colour becomes the background colour, so the
                // number reads against the filled bar.
                graphics.setColor(ChoosingBackColor);
            } else {
                graphics.setColor(ChoosingForeColor);
            }
            graphics.drawString(Integer.toString(i + 1), BS, i * (CardHeight + BS - YOffset) + FontHeight, Graphics.TOP | Graphics.LEFT);
            for (int k = 0; mainMIDlet.instance.gestore_gioco.possibili_pigliate[i][k] >= 0; k++) {
                int xpos = k * (CardWidth - BS) + 2 * BS + FontWidth;
                int ypos = i * (CardHeight + BS - YOffset) + FontHeight;
                DrawCard(xpos, ypos, mainMIDlet.instance.board.carte_sul_tavolo[mainMIDlet.instance.gestore_gioco.possibili_pigliate[i][k]], graphics, true);
            }
        }

        draw_toolbar(graphics, false);

    }

    /**
     * Clears the screen: red over the whole canvas, then colore over the play area and toolbar.
     */
    private void draw_board(Graphics graphics, int colore) {

        //cancello lo schermo
        graphics.setColor(0xFF0000);
        // Twice the canvas height is filled so the whole canvas is covered even when MyHeight was
        // changed on the resize screen.
        graphics.fillRect(0, 0, MyWidth, getHeight() * 2);

        graphics.setColor(colore);
        graphics.fillRect(0, 0, MyWidth, MyHeight + ToolBarSize);
    }

    /**
     * Draws Message in a rounded red box, padded by BS and centred in the play area.
     */
    private void draw_message(Graphics g) {
        MsgWidth = g.getFont().stringWidth(Message);

        g.setColor(MessageBackColor);
        g.fillRoundRect((MyWidth - MsgWidth) / 2 - BS, (MyHeight - FontHeight) / 2 - BS, MsgWidth + 2 * BS, FontHeight + 2 * BS, 10, 10);
        g.setColor(MessageBackBoundaryColor);
        g.drawRoundRect((MyWidth - MsgWidth) / 2 - BS, (MyHeight - FontHeight) / 2 - BS, MsgWidth + 2 * BS, FontHeight + 2 * BS, 10, 10);
        g.setColor(MessageForeColor);
        // The text is bottom-aligned at FontHeight below the box's inner top, so it sits exactly
        // inside the padding.
        g.drawString(Message, (MyWidth - MsgWidth) / 2, (MyHeight - FontHeight) / 2 + FontHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Mostra un messaggio per una quantita' variabile di tempo
     *
     * @param msg messaggio da mostrare
     * @param mill per quanti millisecondi mostrarlo
     */
    public void ShowTempMessage(String msg, long mill) {
        // Blocks the caller for mill milliseconds: the message is painted right away, the thread
        // busy-waits, then the message is cleared.
        Message = msg;
        //forzo disegno
        repaint();
        // Without serviceRepaints the message could still be queued when the wait starts and would
        // never be seen.
        serviceRepaints();
        //ricordarsi di cancellare il messaggio
        CALwait(mill);
        Message = "";
        // This repaint is only queued; the cleared screen appears when the event loop next paints.
        repaint();
    }

    /**
     * Total-score badge at the right edge: the human's sits above the toolbar and the computer's
     * at the top, both sized from Font2Width.
     */
    private void draw_punti(giocatore giocatore_to_show, Graphics g, boolean principale) {
        int xS = MyWidth - (Font2Width + 2);
        int yS = 0;
        if (principale) {
            yS = MyHeight - (FontHeight + 2);
            g.setColor(LabelPointsBackColor);
            g.fillRoundRect(xS, yS, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
            g.setColor(MessageBackBoundaryColor);
            g.drawRoundRect(xS, yS, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
        } else {

            g.setColor(LabelPointsBackColor);
            // The computer's box starts 10 pixels above the screen, so only its lower part shows.
            g.fillRoundRect(xS, yS - 10, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
            g.setColor(MessageBackBoundaryColor);
            g.drawRoundRect(xS, yS - 10, Font2Width + 2 + 10, FontHeight + 2 + 10, 10, 10);
        }
        g.setColor(LabelPointsForeColor);
        g.drawString(Integer.toString(giocatore_to_show.totale_punti), xS + 1 + Font2Width / 2, yS + 1, Graphics.TOP | Graphics.HCENTER);

    }

    /**
     * Centres the pointer on the right edge of the selected card. Slot 2 with mano_HLeft 20,
     * CardWidth 25 and spacing 6 puts that edge at 20 + 31 + 25 = 76.
     */
    private void DrawHand(Graphics g) {
        g.drawImage(ImageHand, mano_HLeft + (SelectedCard - 1) * (CardWidth + mano_CardDistance) + CardWidth - ImageHand.getWidth() / 2, MyHeight, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Human cards are drawn face up along the bottom; the computer's are drawn face down, mostly
     * off the top. A played slot is skipped but keeps its place, so the other cards do not shift.
     */
    private void draw_mano_giocatore(giocatore giocatore_to_show, Graphics g, boolean principale) {
        if (principale) {
            mano_i = 0;
            while (mano_i < 3) {
                if (!giocatore_to_show.mano[mano_i].giocata) {
                    DrawCard(mano_HLeft + mano_i * (CardWidth + mano_CardDistance), MyHeight - CardHeight + mano_human_YOffset, giocatore_to_show.mano[mano_i], g, false);
                }
                mano_i++;
            }
            // SelectedCard is -1 when the hand is empty or while a card is being played, which
            // hides the pointer.
            if (UseJoy && SelectedCard > 0) {
                DrawHand(g);
            }
        } else {
            mano_i = 0;
            while (mano_i < 3) {
                if (!giocatore_to_show.mano[mano_i].giocata) {
                    DrawCardBack(mano_HLeft + mano_i * (CardWidth + mano_CardDistance), -mano_pc_YOffset, g);
                }
                mano_i++;
            }
        }
    }

    /**
     * Draws every board slot up to max_carte_sul_tavolo whose card is not flagged giocata; the
     * animations set that flag to hide a slot.
     */
    private void draw_carte_sul_tavolo(Graphics g) {
        board_i = 0;
        while (board_i < mainMIDlet.instance.board.max_carte_sul_tavolo) {
            if (!mainMIDlet.instance.board.carte_sul_tavolo[board_i].giocata) {
                DrawCard(OnBoard_X(board_i), OnBoard_Y(board_i), mainMIDlet.instance.board.carte_sul_tavolo[board_i], g, false);
            }
            board_i++;
        }
    }

    /**
     * Picks the image with the same index formula as LoadCards. Colore 2 and valore 7 give index
     * 10 + 6 = 16.
     */
    private void DrawCard(int x, int y, carta carta_to_show, Graphics g, boolean draw_border) {
        if (draw_border) {
            g.setColor(ShadowColor);
            // The shadow is one pixel larger than the card on each side, so it shows as a thin
            // outline.
            g.fillRoundRect(x - 1, y - 1, CardWidth + 2, CardHeight + 2, 8, 8);
        }

        g.drawImage(CardsImages[(carta_to_show.colore - 1) * 10 + (carta_to_show.valore - 1)], x, y, Graphics.TOP | Graphics.LEFT);

        if (show_numbers) {
            g.setColor(MessageBackColor);
            g.fillRoundRect(x, y, g.getFont().stringWidth("" + carta_to_show.valore), FontHeight, 3, 3);
            g.setColor(MessageForeColor);
            g.drawString("" + carta_to_show.valore, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Slots step right by CardWidth minus the overlap. With CardWidth 25 and overlap 11, slot 3 is
     * at 42 + board_HLeft.
     */
    private int OnBoard_X(int indice) {
        return indice * (CardWidth - board_HCardDistance) + board_HLeft;
    }

    /**
     * Even slots form the upper row and odd slots the lower row, overlapping by about 2 *
     * |board_VCardDistance|. With CardHeight 41, computer offset 32, MyHeight 149 and distance
     * -10: the base is 9 + 49 = 58, so even slots are at y 27 and odd slots at 48.
     */
    private int OnBoard_Y(int indice) {
        return CardHeight - mano_pc_YOffset + (MyHeight - 2 * CardHeight + (mano_human_YOffset + mano_pc_YOffset)) / 2 - (1 - 2 * (indice % 2)) * board_VCardDistance - (1 - indice % 2) * CardHeight;
    }

    /**
     * All face-down cards share the back image scaled in LoadCards.
     */
    private void DrawCardBack(int x, int y, Graphics g) {
        g.drawImage(Image_back, x, y, Graphics.TOP | Graphics.LEFT);
    }

    //######ANIMAZIONI

    private void MoveCard(int x0, int y0, int x1, int y1) {
        // Moves FloatingCard in tot_animation_steps - 1 frames, forcing each paint and
        // busy-waiting MoveWaitTime between them. From x 0 to 100 it shows 25, 50 and 75, about
        // 225 ms in all.
        FCvisible = true;
        // The integer step drops the remainder, so for odd distances the last frame stops further
        // from the target.
        Fxstep = (x1 - x0) / tot_animation_steps;
        Fystep = (y1 - y0) / tot_animation_steps;
        move_i = 1;
        while (move_i < tot_animation_steps) {
            FCX = Fxstep * move_i + x0;
            FCY = Fystep * move_i + y0;
            repaint();

            serviceRepaints();

            CALwait(MoveWaitTime);

            move_i++;

        }
        FCvisible = false;
    }

    /**
     * Animates a card from the player's hand slot to board slot index_destination; the board slot
     * is hidden during the flight so the card does not appear there early.
     */
    public void anim_player2board(giocatore player, int index_carta, int index_destination) {
        anim_p2b_Yoffset = 0;
        if (player == mainMIDlet.instance.human_player) {
            anim_p2b_Yoffset = MyHeight - CardHeight;
        }
        // The moving image is a copy of the hand card, so the hand's own card and its flags stay
        // as they are.
        FloatingCard.DuplicateCard(player.mano[index_carta]);
        mainMIDlet.instance.board.carte_sul_tavolo[index_destination].giocata = true;
        MoveCard(mano_HLeft + index_carta * (CardWidth + mano_CardDistance), anim_p2b_Yoffset, OnBoard_X(index_destination), OnBoard_Y(index_destination));

        // The slot is shown again once the flight ends.
        mainMIDlet.instance.board.carte_sul_tavolo[index_destination].giocata = false;

    }

    /**
     * Shows a capture: the played card flies to the first captured card and back, then each
     * captured card flies to the player's hand slot and is hidden on the board. The pigliata array
     * ends at its first negative entry.
     */
    public void anim_collect_pigliata(giocatore player, int index_carta, int pigliata[]) {
        anim_cp_X0 = mano_HLeft + index_carta * (CardWidth + mano_CardDistance);
        anim_cp_Y0 = 0;
        if (player == mainMIDlet.instance.human_player) {
            anim_cp_Y0 = MyHeight - CardHeight;
        }
        anim_cp_X1 = OnBoard_X(pigliata[0]);
        anim_cp_Y1 = OnBoard_Y(pigliata[0]);
        //mostro la carta giocata
        FloatingCard.DuplicateCard(player.mano[index_carta]);
        MoveCard(anim_cp_X0, anim_cp_Y0, anim_cp_X1, anim_cp_Y1);
        //la riporto indietro
        MoveCard(anim_cp_X1, anim_cp_Y1, anim_cp_X0, anim_cp_Y0);
        //mostro le altre carte
        anim_cp_k = 0;
        while (pigliata[anim_cp_k] >= 0) {
            anim_cp_X1 = OnBoard_X(pigliata[anim_cp_k]);
            anim_cp_Y1 = OnBoard_Y(pigliata[anim_cp_k]);
            //mostro la carta sul tavolo
            FloatingCard.DuplicateCard(mainMIDlet.instance.board.carte_sul_tavolo[pigliata[anim_cp_k]]);
            // Flagging the card giocata before it moves removes it from the board in every frame
            // of its flight and after.
            mainMIDlet.instance.board.carte_sul_tavolo[pigliata[anim_cp_k]].giocata = true;
            //la sposto verso player
            MoveCard(anim_cp_X1, anim_cp_Y1, anim_cp_X0, anim_cp_Y0);
            anim_cp_k++;
        }

    }

    /**
     * Keycode -7 opens the menu from any phase but the resize screen, saving the phase for resume,
     * and closes it when the menu is already open. Other keys go to the handler for the current
     * phase.
     */
    protected void keyReleased(int keyCode) {
        if (keyCode == -7 && mainMIDlet.instance.game_phase != -2) {
            //è la shift per il menu,se non sono già nel menu
            if (mainMIDlet.instance.game_phase == -3) {//se ja siamo al menu, usciamo dal menu
                mainMIDlet.instance.game_phase = mainMIDlet.instance.game_phase_before_menu;
            } else {
                mainMIDlet.instance.game_phase_before_menu = mainMIDlet.instance.game_phase;
                mainMIDlet.instance.game_phase = -3;
            }
        } else {

            switch (mainMIDlet.instance.game_phase) {
                case -3: //menu
                    evaluate_menu(keyCode);
                    break;
                case -2: //resize
                    evaluate_resize_input(keyCode);
                    break;
                case -1: //in-title
                    mainMIDlet.instance.StartGame();
                    break;
                // Phase 0 waits for a key before dealing; the message is cleared first so it does
                // not cover the new hand.
                case 0:
                    Message = "";
                    mainMIDlet.instance.StartPartita();
                    break;
                case 1: //human play
                    //mi aspetto una carta.
                    evaluate_playing_input(keyCode);
                    break;
                case 3: //human chooses
                    //mi aspetto di scegliere una pigliata
                    evaluate_choosing_input(keyCode);
                    break;
                case 4:
                    //mostra i punteggi.
                    mainMIDlet.instance.gestore_gioco.check_punteggio_finale();
                    // check_punteggio_finale may move the game on; a new hand starts only if it
                    // set phase 0, so other outcomes such as the winner screen are left to it.
                    if (mainMIDlet.instance.game_phase == 0) {
                        mainMIDlet.instance.StartPartita();
                    }
                    break;
                case 5: //winner; mostrare il vincitore
                    // Any key on the winner screen returns to the title, where the next key calls
                    // StartGame.
                    mainMIDlet.instance.game_phase = -1;
                    break;
                case 6:
                    switch (keyCode) {
                        // In the last-capture view, * or DOWN toggles the card numbers and any
                        // other key returns to human play (phase 1).
                        case KEY_STAR://tasto *
                            show_numbers = !show_numbers;
                            break;
                        default: //altri tasti
                            switch (getGameAction(keyCode)) {
                                case DOWN:
                                    show_numbers = !show_numbers;
                                    break;
                                default:
                                    mainMIDlet.instance.game_phase = 1;
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
        // Each key leads to one repaint, except after the exit menu item.
        if (!dontrepaint) {
            repaint();
        }
    }

    /**
     * Only the resize screen responds to held keys, so holding UP or DOWN keeps changing the
     * height.
     */
    protected void keyRepeated(int keyCode) {
        if (mainMIDlet.instance.game_phase == -2) {
            evaluate_resize_input(keyCode);
            repaint();
        }
    }

    /**
     * Human turn: number keys 1 to 3 play that hand slot directly, and navigation keys move the
     * pointer, play the selected card, open the last capture or toggle the numbers.
     */
    private void evaluate_playing_input(int keyCode) {
        String ChosenCard = "0";

        switch (keyCode) {
            case KEY_STAR://tasto *
                show_numbers = !show_numbers;
                break;
            case KEY_NUM0://tasto 0
                UseJoy = false;
                // A negative valore on the last played card means nothing has been played yet, so
                // the review screen is not opened.
                if (mainMIDlet.instance.gestore_gioco.last_player.last_played_card.valore >= 0) {
                    mainMIDlet.instance.game_phase = 6;
                }
                break;
            case KEY_NUM1://tasto 1
            case KEY_NUM2://tasto 2
            case KEY_NUM3://tasto 3
                ChosenCard = "0";
                UseJoy = false;
                // KEY_NUM1 to KEY_NUM3 equal the character codes of '1' to '3', so for key 2 this
                // builds "02", which parses to 2, and human_play gets slot index 1.
                ChosenCard += (char) keyCode;
                mainMIDlet.instance.gestore_gioco.human_play(Integer.parseInt(ChosenCard) - 1);
                break;
        }

        if (!UseJoy) {
            switch (getGameAction(keyCode)) {
                case UP:
                case LEFT:
                case RIGHT:
                case DOWN:
                case FIRE:
                    // getGameAction may map the 2 key to UP, so it is excluded and does not switch
                    // straight back to pointer mode.
                    if (keyCode != KEY_NUM2) {
                        UseJoy = true;
                        // Stepping back by one, then past played slots, puts the pointer on a card
                        // still in hand.
                        change_hand_position(-1);
                    }
                    break;
            }
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    //ultime carte prese
                    if (mainMIDlet.instance.gestore_gioco.last_player.last_played_card.valore >= 0) {
                        mainMIDlet.instance.game_phase = 6;
                    }
                    break;
                case LEFT:
                    change_hand_position(-1);
                    break;
                case RIGHT:
                    change_hand_position(1);
                    break;
                case DOWN:
                    show_numbers = !show_numbers;
                    break;
                case FIRE:
                    if (SelectedCard >= 0) {
                        OldSelectedCard = SelectedCard;
                        // The pointer is hidden during human_play, so repaints made by its
                        // animations do not draw it.
                        SelectedCard = -1;
                        mainMIDlet.instance.gestore_gioco.human_play(OldSelectedCard - 1);
                        SelectedCard = OldSelectedCard;
                        // After the play, the pointer moves from the played slot to the previous
                        // slot still in hand.
                        change_hand_position(-1);
                    }
                    break;
            }
        }
    }

    /**
     * Moves SelectedCard by step with wrap-around in 1 to 3, skipping played slots; with an empty
     * hand it becomes -1. It relies on a non-zero carte_in_mano meaning at least one slot is not
     * giocata, otherwise the loop would not end.
     */
    private void change_hand_position(int step) {
        if (mainMIDlet.instance.human_player.carte_in_mano != 0) {
            do {
                SelectedCard += step;
                if (SelectedCard > 3) {
                    SelectedCard = 1;
                }
                if (SelectedCard < 1) {
                    SelectedCard = 3;
                }
            } while (mainMIDlet.instance.human_player.mano[SelectedCard - 1].giocata);
        } else {
            SelectedCard = -1;
        }

    }

    /**
     * Capture choice: keys 1 to 9 pick that option directly, passed to human_chosen as a 0-based
     * index. UP/DOWN wrap the highlight and FIRE confirms it; a number key does not reset
     * SelectedPigliata.
     */
    private void evaluate_choosing_input(int keyCode) {
        switch (keyCode) {
            case KEY_STAR://asterisk
                show_numbers = !show_numbers;
                break;
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                // A number key's code is its digit character, so (char) keyCode gives "1" to "9".
                mainMIDlet.instance.gestore_gioco.human_chosen(Integer.parseInt("" + (char) keyCode) - 1);
                break;
            default:
                switch (getGameAction(keyCode)) {
                    case UP:
                        SelectedPigliata--;
                        if (SelectedPigliata < 1) {
                            SelectedPigliata = mainMIDlet.instance.gestore_gioco.num_possibili_pigliate;
                        }
                        break;
                    case DOWN:
                        SelectedPigliata++;
                        if (SelectedPigliata > mainMIDlet.instance.gestore_gioco.num_possibili_pigliate) {
                            SelectedPigliata = 1;
                        }
                        break;
                    case FIRE:
                        mainMIDlet.instance.gestore_gioco.human_chosen(SelectedPigliata - 1);
                        SelectedPigliata = 1;
                        break;
                }
        }
    }

    /**
     * UP and DOWN change the play-area height by one pixel; card sizes are not recomputed, so only
     * positions based on MyHeight move. FIRE restores game_phase_old, which menu item 4 saved
     * while in the menu, so it returns to the menu.
     */
    private void evaluate_resize_input(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                MyHeight--;
                break;
            case DOWN:
                MyHeight++;
                break;
            case FIRE:
                mainMIDlet.instance.game_phase = mainMIDlet.instance.game_phase_old;
                break;
        }
    }

    /**
     * Number keys 1 to 6 select and activate that item at once; UP/DOWN move the highlight with
     * wrap-around, and FIRE activates it.
     */
    private void evaluate_menu(int keyCode) {
        switch (keyCode) {
            case KEY_NUM1:
                SelectedMenu = 1;
                evaluate_chosen_menu_item();
                break;
            case KEY_NUM2:
                SelectedMenu = 2;
                evaluate_chosen_menu_item();
                break;
            case KEY_NUM3:
                SelectedMenu = 3;
                evaluate_chosen_menu_item();
                break;
            case KEY_NUM4:
                SelectedMenu = 4;
                evaluate_chosen_menu_item();
                break;
            case KEY_NUM5:
                SelectedMenu = 5;
                evaluate_chosen_menu_item();
                break;
            case KEY_NUM6:
                SelectedMenu = 6;
                evaluate_chosen_menu_item();
                break;
            default:
                switch (getGameAction(keyCode)) {
                    case UP:
                        SelectedMenu--;
                        if (SelectedMenu < 1) {
                            SelectedMenu = 6;
                        }
                        break;
                    case DOWN:
                        SelectedMenu++;
                        if (SelectedMenu > 6) {
                            SelectedMenu = 1;
                        }
                        break;
                    case FIRE:
                        evaluate_chosen_menu_item();
                        break;
                }
        }
    }

    private void evaluate_chosen_menu_item() {
        switch (SelectedMenu) {
            case 1: //resume
                // Resume returns to the phase saved when the menu opened.
                mainMIDlet.instance.game_phase = mainMIDlet.instance.game_phase_before_menu;
                break;
            case 2: //switch language
                // After the language switch the player names are copied again from the new
                // messages; game_phase stays in the menu, so it redraws in the new language.
                mainMIDlet.instance.MyMsg.switch_language();

                //reset nomi
                mainMIDlet.instance.human_player.Nome = mainMIDlet.instance.MyMsg.human_name;
                mainMIDlet.instance.human_player.NomeShort = mainMIDlet.instance.MyMsg.human_name_short;
                mainMIDlet.instance.pc_player.Nome = mainMIDlet.instance.MyMsg.pc_name;
                mainMIDlet.instance.pc_player.NomeShort = mainMIDlet.instance.MyMsg.pc_name_short;
                Message = "";
                repaint();
                //ritorno al main frame
                setCommandListener(mainMIDlet.instance);
                Display.getDisplay(mainMIDlet.instance).setCurrent(this);
                break;
            case 3: //help
                //apro l'help midlet.
                mainMIDlet.instance.game_phase = mainMIDlet.instance.game_phase_before_menu;

                mainMIDlet.instance.help_frame.configure(mainMIDlet.instance.MyMsg);
                Display.getDisplay(mainMIDlet.instance).setCurrent(mainMIDlet.instance.help_frame);
                mainMIDlet.instance.help_frame.set_page();
                break;
            case 4: //resize
                // The current phase (the menu) is saved so FIRE on the resize screen returns here.
                mainMIDlet.instance.game_phase_old = mainMIDlet.instance.game_phase;
                mainMIDlet.instance.game_phase = -2;
                repaint();
                break;
            case 5: //restart
                mainMIDlet.instance.StartGame();
                setCommandListener(mainMIDlet.instance);
                Display.getDisplay(mainMIDlet.instance).setCurrent(this);
                break;
            case 6: //exit
                // dontrepaint is set first, so keyReleased makes no repaint after quitApp returns.
                dontrepaint = true;
                mainMIDlet.quitApp();
                break;
        }
    }
}
