package syrilia;

//Artificial Intelligence:

public class AI {
    private int add_on_denari = 2; //add value to "denari" cards
    private int add_on_7bello = 50; //add value to "7 bello" card
    private int add_on_scopa = 50; //add value to make "scopa"
    
    private tavolo playing_board;
    
    /**
     * Returns {hand index, collection index}. When no collection scores above zero, index 0 comes
     * from MinorValue and index 1 stays 0.
     */
    protected int [] ChooseCardToPlay (giocatore player, ragioniere TempRagioniere)
    {
        //return an 2-array:
        //[0]: hand_index (hand card to play)
        //[1]: possibili_pigliate_index (best collection to achieve)
        
        int [] output = new int [2];
        output [0] = -1;
        
        //for each possible collection, calculate a value (the best one to hit):
        int [] pigliate = new int [3]; //stores all collection values
        // Per hand slot, the index j of its best-scoring collection within
        // TempRagioniere.possibili_pigliate.
        int [] possibili = new int [3]; //stores index to the best collection
                
        int new_value = 0;
        // Starts at 0, so a collection must score above zero to be chosen.
        int max_value = 0;
        
        for (int i = 0; i < 3; i++)
            if (!(player.mano[i].giocata))
            {
                // Reset per hand card so collections found for the previous card are not carried
                // over.
                TempRagioniere.inizializza_pigliate();
                TempRagioniere.calcola_pigliate_singole(playing_board, player.mano[i].valore,
                        playing_board.max_carte_sul_tavolo);
                
                // Multi-card sums are only searched when the single-card search found nothing.
                if (TempRagioniere.num_possibili_pigliate == 0) //there aren't "singoli"
                    TempRagioniere.calcola_pigliate_multiple(playing_board, player.mano[i].valore,
                        playing_board.max_carte_sul_tavolo);
                
                //now, check the "possibile_pigliata" value
                //and choose the best one:
                for (int j = 0; j < TempRagioniere.num_possibili_pigliate; j++)
                {
                    new_value = AI_value_pigliata (TempRagioniere.possibili_pigliate [j],
                            player.mano[i], TempRagioniere);
                    // Strict comparison keeps the first of equally valued collections.
                    if (pigliate[i] < new_value)
                    {
                        pigliate [i] = new_value;
                        possibili [i] = j;
                    }
                }
                
                if (max_value < pigliate [i])
                {
                    max_value = pigliate[i]; //choose this possibile_pigliata as the best for now ...
                    output [0] = i;
                    output [1] = possibili[i];
                }
            }
        
        // Still -1 when no hand card had a scoring collection: play the lowest-valued card
        // instead.
        if (output [0] < 0)
            output [0] = MinorValue (player, TempRagioniere);
        
        return output;
    }
    
    
    /**
     * valori lists table indexes and must end with a negative entry. Score is the played card plus
     * the collected cards, plus add_on_scopa when the table is emptied.
     */
    private int AI_value_pigliata (int [] valori, carta valore_carta_giocata, ragioniere TempRagioniere)
    {
        int punteggio = AI_value_carta (valore_carta_giocata, TempRagioniere);
        
        int i = 0;
        
        // After this loop i holds the number of collected cards.
        for (; valori [i] >= 0; i++)
            punteggio += AI_value_carta (playing_board.carte_sul_tavolo [valori[i]], TempRagioniere);
        
        //subtract the NON giocata cards on the table: if all of them are collected, it is a 'scopa'
        for (int k = 0; k < playing_board.max_carte_sul_tavolo; k++)
            if (!(playing_board.carte_sul_tavolo[k].giocata))
                i--;
        
        // Zero when the collected count equals the unplayed table cards, e.g. 2 taken from 2 left.
        if (i == 0)
            punteggio += add_on_scopa; //'scopa' !
        
        return punteggio;
    }
    
    /**
     * CardValue plus 2 for any denari card; the 7 of denari gets 52 extra.
     */
    private int AI_value_carta (carta TempCarta, ragioniere TempRagioniere)
    {
        int out_value = TempRagioniere.CardValue(TempCarta.valore);
        
        //add to 'denari' cards:
        if (TempCarta.GetShortColore() == "D")
        {
            out_value += add_on_denari;
            if (TempCarta.valore == 7) //7-bello
                out_value += add_on_7bello;
        }
        
        return out_value;
    }
    
    
    private int MinorValue (giocatore p, ragioniere TempRagioniere)
    {
        //returns the index of the hand card that
        //is di minor value
        
        int carta_index = -1;
        int card_value = 0;
        int min_value = -1;
        
        for (int i = 0; i < 3; i++)
        {
            card_value = AI_value_carta (p.mano[i], TempRagioniere);
            // Played slots are skipped; min_value -1 means none found yet, so -1 is returned if
            // all three are played.
            if (!(p.mano[i].giocata) && (min_value > card_value || min_value < 0))
            {
                min_value = card_value;
                carta_index = i;
            }
        }
        
        return carta_index;
    }
    
    
    public AI (tavolo passed_board)
    {
        playing_board = passed_board;
    }
    
}
