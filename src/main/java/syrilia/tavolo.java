/*
 * Keeps nine table slots, each holding a card object created once in the constructor; a slot whose
 * card has giocata set to true counts as empty, and cards are placed with DuplicateCard.
 */
package syrilia;

import java.util.Random;

public class tavolo
{
	public int max_carte_sul_tavolo = 9;
	public carta carte_sul_tavolo[] = new carta[max_carte_sul_tavolo];
	
	/**
	 * max_carte_sul_tavolo / 2 - 2 is 2 for nine slots, so the four opening cards land in slots 2
	 * to 5.
	 */
	protected void inizializza(mazzo mazzo_in)
	{
		// remove cards on board
		for (int i = 0; i < max_carte_sul_tavolo; i++)
			rimuovi_dal_tavolo(i);
		// and add 4 in the middle
		for (int k = 0; k < 4; k++)
			aggiungi_al_tavolo(mazzo_in.estrai_from_top(), k + max_carte_sul_tavolo / 2 - 2);
	}
	public int aggiungi_al_tavolo(carta card_to_add, int index)
	{
		boolean trovato = false;
		int i = 0;
		
		if (index >=0)
			i = index;
		else
		{
			// cerca a caso un posto libero sul tavolo
			Random rgen = new Random();
			while (trovato == false)
			{
				// nextInt() % 9 lies in -8..8, so abs gives a slot from 0 to 8; the loop repeats
				// until it hits an empty slot and never ends if none is free.
				i= Math.abs(rgen.nextInt() % max_carte_sul_tavolo);
				trovato = carte_sul_tavolo[i].giocata;
			}
		}
		carte_sul_tavolo[i].DuplicateCard(card_to_add);
		carte_sul_tavolo[i].giocata = false;
		
		return i;
	}
	public void rimuovi_dal_tavolo(int card_index)
	{
		carte_sul_tavolo[card_index].giocata = true;
	}
	public tavolo()
	{
		for (int i = 0; i < max_carte_sul_tavolo; i++)
		{
			carte_sul_tavolo[i] = new carta();	
		}		
	}
}
