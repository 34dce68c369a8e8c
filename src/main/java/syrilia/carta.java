/*
 * Represents one playing card as a value and a suit number from 1 to 4, with a flag marking
 * whether it has been played; the suit number indexes the long and short suit-name tables.
 */
package syrilia;

public class carta {
    public int valore; //1->7,8,9,10(fante,cavallo,re)
    public int colore; //1->D,B,S,C (short)
    
    private String [] Colori = {"Denari", "Bastoni", "Spade", "Coppe"};
    private String [] ColoriShort = {"D", "B", "S", "C"};
    
    public boolean giocata;
    
    /**
     * Copies only value and suit, so the target keeps its own giocata flag.
     */
    public void DuplicateCard (carta CardToReplicate)
    {
        colore = CardToReplicate.colore;
        valore = CardToReplicate.valore;
    }
    
    public String GetExtendedColore ()
    {
        // Subtracting one maps suits 1–4 to slots 0–3; a suit of -1 throws
        // ArrayIndexOutOfBoundsException.
        return (Colori [colore - 1]);
    }
    
    public String GetShortColore ()
    {
        return (ColoriShort [colore - 1]);
    }
    
    public carta(int SetValore, int SetColore) {
        valore = SetValore;
        colore = SetColore;
        giocata = false;
    }
    
    public carta ()
    {
        //invalid card to start
        valore = 1;
        colore = 1;
        giocata = true; //dont allow to play this card
    }
    
    
}
