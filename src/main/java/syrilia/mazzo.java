/*
 * Holds the forty cards, values 1–10 in each of four suits, and deals them from top_index downward
 * after a random swap shuffle.
 */
package syrilia;

import java.util.Random;

public class mazzo {

    private carta [] carte_nel_mazzo = new carta [40];
    protected int top_index = 40; //valore a cui punta la carta in cima al mazzo
    
    public void mischia ()
    {
        Random rgen = new Random();
        int randomPosition=0;
        for (int i=0; i<40; i++) {
            randomPosition=Math.abs(rgen.nextInt()) % 40;
            carta temp = carte_nel_mazzo[i];
            carte_nel_mazzo[i] = carte_nel_mazzo[randomPosition];
            carte_nel_mazzo[randomPosition] = temp;
        }
        top_index = 40;
    }
    
    
    public carta estrai_from_top ()
    {
        // Decrements before reading, so the first deal after mischia returns slot 39.
        top_index--;
        return (carte_nel_mazzo [top_index]);
    }
    
    public mazzo() {
        //build the new MAZZO!!
        for (int i=1; i<=4; i++)
            for (int j=1; j<=10; j++) {
                // Suit i and value j go to slot (i-1)*10 + j-1, so suit 2 value 3 lands in slot
                // 12.
                carte_nel_mazzo [(i-1)*10 + j-1] = new carta (j, i);
            }
    }
    
    
    
}
