/*
 * Holds one player's state: three hand slots, a pile of up to forty collected cards, the last
 * played card, and round and game scores. build_it must fill the hand and pile with placeholder
 * cards first, because rilascia_carta and add_to_mazzetto copy fields into existing carta objects
 * rather than creating new ones. inizializza resets the counters between rounds, and
 * calculate_punti recomputes the round scores from the pile.
 */
package syrilia;

public class giocatore {
    
    //These variables must be accessible by derived classes in their
    //own packages:
    
    protected String Nome;
    protected String NomeShort;
    //Carte in mano - carte raccolte:
    protected carta[] mano = new carta [3];
    protected int carte_in_mano = 0;
    
    protected carta[] mazzetto = new carta [40];
    protected int carte_in_mazzetto;
    
    public int last_played_card_index = -1;
    public carta last_played_card = new carta (-1, -1);
    
    //punteggi di round:
    protected int scope = 0;
    protected int totale_punti = 0;
    protected int parziale_punti = 0;
    protected int primiera = 0;
    protected int denari = 0;
    protected boolean sette_bello = false;
    
    //metodi di classe:
    
    public void rilascia_carta (int carta_index)
    {
        carte_in_mano--;
        last_played_card_index = carta_index;
        // Copies value and suit into the player's own last_played_card object, so it keeps them
        // even if the hand slot is later reused.
        last_played_card.DuplicateCard(mano[carta_index]);
        mano [carta_index].giocata = true;
    }
    
    public void add_to_mazzetto (carta card_to_add)
    {
        // Writes into the preallocated slot at carte_in_mazzetto; a forty-first card would index
        // past the forty-slot array.
        mazzetto [carte_in_mazzetto].DuplicateCard(card_to_add);
        carte_in_mazzetto++;
    }
    
    //calculate 'punteggi':
    protected void calculate_punti (ragioniere TempRagioniere)
    {
        int i = 0;
        
        //calculate primiera:
        int [] most = new int [4]; //4 colori
        int punteggio = 0;
        denari = 0;
        primiera = 0;
        sette_bello = false;
        parziale_punti = 0;
        
        for (i = 0; i < carte_in_mazzetto; i++)
        {
            //denari:
            if (mazzetto [i].GetShortColore() == "D")
            {
                denari++;
                if (! sette_bello)
                    sette_bello = (mazzetto[i].valore==7);
            }
            //end denari
            
            punteggio = TempRagioniere.CardValue (mazzetto[i].valore);
            // Keeps, per suit, the highest CardValue seen; the four maxima are summed into
            // primiera below, and a suit with no collected card contributes 0.
            if (most [(mazzetto[i].colore) - 1] < punteggio)
                most [(mazzetto[i].colore) - 1] = punteggio;
        }
        
        for (i = 0; i < 4; i++)
            primiera += most [i];
    }
    
    
    //altri metodi:
    
    public void inizializza (boolean complete)
    {
        //mano
        carte_in_mano = 0;
        
        //last played card
        last_played_card_index = -1;
        last_played_card.valore = -1;
        last_played_card.colore = -1;
        
        
        //mazzetto
        carte_in_mazzetto = 0;
        
        //punteggio round:
        primiera = 0;
        denari = 0;
        sette_bello = false;
        scope = 0;
        parziale_punti = 0;
        
        // A partial reset keeps totale_punti, so totals accumulate across rounds; only a complete
        // reset clears it.
        if (complete)
            totale_punti = 0;
    }
    
    public void build_it ()
    {
        int i;
        for (i = 0; i < 3; i++)
            this.mano[i]= new carta();
        
        for (i = 0; i < 40; i++)
            this.mazzetto[i]= new carta();
    }
    
    public giocatore() {
        
        build_it();
        
    }
    
    public giocatore (String name_value, String short_name)
    {
        Nome = name_value;
        NomeShort = short_name;
        
        build_it();
    }
    
}
