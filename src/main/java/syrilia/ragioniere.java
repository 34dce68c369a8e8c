/*
 * Referees a two-player capture card game between a human and the computer. It deals hands, turns
 * each played card into a capture or a placement on the table, scores a finished hand and decides
 * when the match ends. A played card first looks for one table card of equal value, and only if
 * there is none does it search sums of table cards. The candidates are collected in
 * possibili_pigliate. With one candidate the capture is taken at once; with several, game_phase
 * becomes 3 until a choice arrives through human_chosen or the AI. After each human move the
 * computer plays, and check_end_turn either deals again or closes the hand.
 */
package syrilia;

public class ragioniere
{
	/**
	 * Match target read by check_punteggio_finale; SetMaxPuntiPartita overrides the default of 11.
	 */
	public	int		max_punti_partita = 11;
	private	tavolo			playing_board;
	private	AI				ai;
	private	giocatore		human_player;
	private	giocatore		pc_player;
	public	giocatore		last_player = new giocatore();
	/**
	 * Receives the cards still on the table once the deck and both hands are exhausted;
	 * collect_pigliata updates it on every capture.
	 */
	private	giocatore		last_collector = new giocatore();
	public	int				winner = 0;
	private mazzo			deck;
	// lista di possibili pigliate al tavolo e relative strutture dati
	public int max_pigliate = 16;
	public int max_carte_per_pigliate = 9;
	/**
	 * Each row is one candidate capture: table slot indices in its first entries, then -1 as a
	 * terminator, which collect_pigliata relies on to stop reading the row.
	 */
	public int possibili_pigliate[][] = new int[max_pigliate][max_carte_per_pigliate];
	/**
	 * Count of rows kept so far; the next candidate is always built in row num_possibili_pigliate
	 * before being kept or wiped.
	 */
	public int num_possibili_pigliate = 0;
	/**
	 * Row picked by the most recent collect_pigliata call.
	 */
	public int pigliata_stores_index = 0;

	// utility function
	private int exp(int numero, int esponente)
	{
		// Integer power by repeated multiplication; an exponent of 0 gives 1, and exp(2, 9) = 512
		// sets the bitmask range used in calcola_pigliate_multiple.
		int ris = 1;
		for (int i = 0; i < esponente; i++)
			ris *= numero;

		return ris;
	}

	protected void inizializza_pigliate()
	{
		num_possibili_pigliate = 0;
		pigliata_stores_index = 0;
		// Every entry must be -1 so that unwritten entries act as row terminators and duplicate
		// checks compare like with like.
		for (int i = 0; i < max_pigliate; i++)
			for (int j = 0; j < max_carte_per_pigliate; j++)
				possibili_pigliate[i][j] = -1;
	}
	public void assegna_carte(mazzo mazzo_in, giocatore giocatore_in)
	{
		// Overwrites hand slots 0 to 2 with the next three cards from the top of the deck and
		// marks each as unplayed; the count left in the deck is not checked here.
		giocatore_in.carte_in_mano = 3;
		for (int i = 0; i < 3; i++)
		{
			giocatore_in.mano[i].DuplicateCard(mazzo_in.estrai_from_top());
			giocatore_in.mano[i].giocata = false;
		}
	}
	protected void gioca_carta(giocatore player, int carta_da_giocare)
	{
		player.rilascia_carta(carta_da_giocare);
		inizializza_pigliate();
		// Single-card matches take precedence: sums are searched only when no table card has the
		// same value.
		calcola_pigliate_singole(playing_board, player.mano[carta_da_giocare].valore, playing_board.max_carte_sul_tavolo);
		if (num_possibili_pigliate == 0)
			calcola_pigliate_multiple(playing_board, player.mano[carta_da_giocare].valore, playing_board.max_carte_sul_tavolo);
		evaluate_pigliate(player, playing_board, carta_da_giocare);
		// This is whoever played the last card.
		last_player = player;
	}

	public void check_end_turn()
	{
		giocatore TempG1, TempG2;

		// When mazziere is 0 the computer receives the new hand first and also leads it through
		// pc_play.
		if (mainMIDlet.instance.mazziere == 0)
		{
			TempG1 = pc_player;
			TempG2 = human_player;
		}
		else
		{
			TempG1 = human_player;
			TempG2 = pc_player;
		}
		if (TempG1.carte_in_mano == 0 && TempG2.carte_in_mano == 0)
		{
			// A positive top_index means cards remain to deal; check_scopa treats zero as an empty
			// deck.
			if (deck.top_index > 0)
			{
				assegna_carte(deck,TempG1);
				assegna_carte(deck,TempG2);
				if (mainMIDlet.instance.mazziere == 0)
					pc_play();
			}
			else
			{
				// Slots with giocata false still hold cards; all of them go to the last capturing
				// player before scoring, and phase 4 follows.
				for (int j = 0; j < playing_board.max_carte_sul_tavolo; j++)
				{
					if (playing_board.carte_sul_tavolo[j].giocata == false)
					{
						last_collector.add_to_mazzetto(playing_board.carte_sul_tavolo[j]);
						playing_board.rimuovi_dal_tavolo(j);
					}
				}
				confronta_punteggi();
				mainMIDlet.instance.game_phase = 4;
			}
		}
		// versione demo: la partita si interrompe dopo alcune mani
		if (mainMIDlet.instance.DemoVersion && mainMIDlet.instance.deck.top_index <= 17)
			mainMIDlet.instance.game_phase = 666;
	}

	private void confronta_punteggi()
	{
		int i = 0;

		// Refreshes the per-player totals compared below; each category gives one point to the
		// strictly higher side and none on a tie.
		human_player.calculate_punti(this);
		pc_player.calculate_punti(this);
		// punti
		// piu carte: 1 punto
		if (human_player.carte_in_mazzetto > pc_player.carte_in_mazzetto)
		{
			human_player.parziale_punti++;
			human_player.totale_punti++;
		}
		else
		if (human_player.carte_in_mazzetto < pc_player.carte_in_mazzetto)
		{
			pc_player.parziale_punti++;
			pc_player.totale_punti++;
		}
		// denari: 1 punto
		if (human_player.denari > pc_player.denari)
		{
			human_player.parziale_punti++;
			human_player.totale_punti++;
		}
		else if (human_player.denari < pc_player.denari)
		{
			pc_player.parziale_punti++;
			pc_player.totale_punti++;
		}
		// settebello: 1 punto
		if (human_player.sette_bello == true)
		{
			human_player.parziale_punti++;
			human_player.totale_punti++;
		}
		else
		{
			// Unlike the other categories this one has no tie case: the point goes to the computer
			// whenever the human's sette_bello is false.
			pc_player.parziale_punti++;
			pc_player.totale_punti++;
		}
		// primiera: 1 punto
		if (human_player.primiera > pc_player.primiera)
		{
			human_player.parziale_punti++;
			human_player.totale_punti++;
		}
		else if (human_player.primiera < pc_player.primiera)
		{
			pc_player.parziale_punti++;
			pc_player.totale_punti++;
		}
		// scope: 1 punto per scopa
		for (i = 0; i < human_player.scope; i++)
		{
			// Each scopa counts separately, so two scope add 2 to both parziale_punti and
			// totale_punti.
			human_player.parziale_punti++;
			human_player.totale_punti++;
		}
		for (i = 0; i < pc_player.scope; i++)
		{
			pc_player.parziale_punti++;
			pc_player.totale_punti++;
		}
	}
	public void SetMaxPuntiPartita(int value)
	{
		max_punti_partita = value;
	}
	public void check_punteggio_finale()
	{
		// A win needs the target and a strict lead. With target 11, 12 to 11 ends the match (phase
		// 5, winner 0 for the human, 1 for the computer), while 11 to 11 or 10 to 9 returns to
		// phase 0 for another hand.
		if (human_player.totale_punti >= max_punti_partita && human_player.totale_punti > pc_player.totale_punti)
		{
			winner = 0;
			mainMIDlet.instance.game_phase = 5;
		}
		else
		if (pc_player.totale_punti >= max_punti_partita && pc_player.totale_punti > human_player.totale_punti)
		{
			winner = 1;
			mainMIDlet.instance.game_phase = 5;
		}
		else
		{
			mainMIDlet.instance.game_phase = 0;
		}
	}
	/**
	 * Records each face-up table card whose valore equals Credito as its own one-card row.
	 */
	protected void calcola_pigliate_singole(tavolo TempBoard, int Credito, int MaxCarteTavolo)
	{
		for (int i = 0; i< MaxCarteTavolo; i++)
		{
			if (TempBoard.carte_sul_tavolo[i].giocata == false)
				if (TempBoard.carte_sul_tavolo[i].valore == Credito)
				{
					possibili_pigliate[num_possibili_pigliate][0] = i;
					num_possibili_pigliate++;
				}
		}
	}
	protected void calcola_pigliate_multiple(tavolo TempBoard, int Credito, int MaxCarteTavolo)
	{
		// Each mask i selects table slots by bit; the bound 2^MaxCarteTavolo - 1 stops at 510 for
		// nine slots, so the mask with all nine bits set is not tried. Example: slots 2 and 5 hold
		// 3 and 4 and the card is 7; mask 36 writes row [2, 5, -1, ...] with sum 7, and the row is
		// kept.
		int ris;
		// ogni bit di i indica se la carta k del tavolo fa parte della combinazione
		for (int i = 0; i < exp(2, MaxCarteTavolo) - 1; i++)
		{
			ris = 0; // somma dei valori della combinazione
			int q = 0;
			for (int k = 0; k < MaxCarteTavolo; k++)
			{
				// Bits for empty slots are skipped, so several masks yield the same set of cards;
				// already_exists drops those repeats.
				if (TempBoard.carte_sul_tavolo[k].giocata == false)
				{
					if ((i & exp(2,k)) != 0)
					{
						ris += TempBoard.carte_sul_tavolo[k].valore;
						possibili_pigliate[num_possibili_pigliate][q] = k; // salvo
						q++;
					}
				}
			}
			if ((already_exists(possibili_pigliate ,num_possibili_pigliate, MaxCarteTavolo) == false))
			{
				if (ris == Credito)
				{
					num_possibili_pigliate++;
				}
				else
				{
					// Writing -1 back over the q entries used restores the terminators, so the
					// same row is reused for the next mask.
					for (int h = 0; h < q; h++)
						possibili_pigliate[num_possibili_pigliate][h] = -1;
				}
			}
			else  // resettiamo quando ho calcolato una pigliata non corretta
			{
				for (int h = 0; h < q; h++)
					possibili_pigliate[num_possibili_pigliate][h] = -1;
			}
		}
	}
	/**
	 * Returns true if any row before itot matches row itot in its first jtot entries; with itot 0
	 * nothing is compared and the result is false.
	 */
	private boolean already_exists(int temp_pigliate[][], int itot, int jtot)
	{
		boolean continua = false;

		for (int i = 0; i < itot && continua == false; i++)
		{
			continua = true;
			for (int j = 0; (j < jtot) && (continua == true); j++)
			{
				if (temp_pigliate[i][j] == temp_pigliate[itot][j])
					continua = true;
				else
					continua = false;
			}
		}
		return continua;
	}
	private void evaluate_pigliate(giocatore player, tavolo TempBoard, int CartaGiocata)
	{
		switch (num_possibili_pigliate)
		{
			case 0:
				// No capture: index -1 places the played card in a random empty slot, and the
				// returned slot drives the animation.
				int Destination = TempBoard.aggiungi_al_tavolo(player.mano[CartaGiocata], -1);
				// dal player alla board
				mainMIDlet.instance.gameGUI.anim_player2board(player, CartaGiocata, Destination);
				break;
			case 1:
			// pigliata presa in automatico
				collect_pigliata(player, TempBoard, 0);
				break;
			default:
			// player vuole scegliere la pigliata da fare
				mainMIDlet.instance.game_phase = 3;
				break;
		}
	}
	// la pigliata è scelta, la prendiamo e animiamo
	public void collect_pigliata(giocatore player, tavolo TempBoard, int pigliata)
	{
		// pigliata indexes a row of possibili_pigliate that was filled by the last gioca_carta
		// call.
		pigliata_stores_index = pigliata;
		// At the end of the hand the cards left on the table go to this player.
		last_collector = player;
		// The played card is taken from the hand slot stored in last_played_card_index and joins
		// the mazzetto before the captured cards.
		player.add_to_mazzetto(player.mano[player.last_played_card_index]);
		mainMIDlet.instance.gameGUI.anim_collect_pigliata(player, player.last_played_card_index, possibili_pigliate[pigliata]);
		// Reads slot indices up to the -1 terminator, moving each card to the mazzetto and marking
		// its slot empty.
		for (int j = 0; possibili_pigliate[pigliata][j] >= 0; j++)
		{
			player.add_to_mazzetto(TempBoard.carte_sul_tavolo[possibili_pigliate[pigliata][j]]);
			TempBoard.rimuovi_dal_tavolo(possibili_pigliate[pigliata][j]);
		}
		// Scopa is tested only after the removals, so the table already reflects this capture.
		if (check_scopa())
		{
				mainMIDlet.instance.gameGUI.ShowTempMessage("Scopa!", 750L);
				player.scope++;
		}
	}
	/**
	 * Slots are scanned in order, and the scan stops at the first slot still holding a card.
	 */
	private boolean check_scopa()
	{
		boolean scopa = true;
		int j = 0;
		// se mazzo vuoto e carte giocatori vuote l'ultima presa non vale scopa
		if (human_player.carte_in_mano == 0 && pc_player.carte_in_mano == 0 && deck.top_index == 0)
		{
			scopa = false;
		}
		else
		{
			// e' scopa se tutte le carte del tavolo sono state prese
			while (scopa && j < playing_board.max_carte_sul_tavolo)
			{
				scopa = playing_board.carte_sul_tavolo[j].giocata;
				j++;
			}
		}
		return scopa;
	}
	/**
	 * For example 7 gives 21, 6 gives 18, the ace 16, 5 gives 15 and 8 to 10 give 10; any value
	 * outside 1 to 10 gives 0.
	 */
	public int CardValue(int valore)
	{
	// returns primiera value from face value
		int Punteggio = 0;

		switch (valore)
		{
			case 1:
				Punteggio = 16;
			break;
			case 2:
			case 3:
			case 4:
			case 5:
				Punteggio = valore + 10;
			break;
			case 6:
				Punteggio = 18;
			break;
			case 7:
				Punteggio = 21;
			break;
			case 8:
			case 9:
			case 10:
				Punteggio = 10;
			break;
		}
		return Punteggio;
	}
	/**
	 * Only hand slots 0 to 2 holding an unplayed card are accepted; any other input does nothing.
	 */
	public void human_play(int card_index)
	{
		switch (card_index)
		{
			case 0:
			case 1:
			case 2:
				if (!human_player.mano[card_index].giocata)
				{
					gioca_carta(human_player, card_index);
					// Phase 3 means several captures are possible, so the turn pauses here and
					// resumes in human_chosen.
					if (mainMIDlet.instance.game_phase != 3)
					{
						mainMIDlet.instance.game_phase = 2;
						pc_play();
						check_end_turn();
					}
				}
			break;
			default:
			break;
		}
	}
	public  void human_chosen(int pigliata_index)
	{
		// Indices at or above num_possibili_pigliate are ignored, leaving phase 3 unchanged.
		if (pigliata_index < num_possibili_pigliate)
		{
			mainMIDlet.instance.game_phase = 2;
			mainMIDlet.instance.gameGUI.repaint();
			collect_pigliata(human_player, playing_board, pigliata_index);
			mainMIDlet.instance.game_phase = 2;
			pc_play();
			check_end_turn();
		}
	}

	public void pc_play()
	{
		if (pc_player.carte_in_mano > 0)// computer puo' tirare
		{
			// Entry 0 is the hand slot to play and entry 1 the capture row, which is used only
			// when several captures exist.
			int CardToPlay[] = ai.ChooseCardToPlay(pc_player, this); // carta e pigliata

			// gioco la carta
			gioca_carta(pc_player, CardToPlay[0]);
			if (mainMIDlet.instance.game_phase == 3)
			{
				mainMIDlet.instance.game_phase = 1;
				collect_pigliata(pc_player, playing_board, CardToPlay[1]);
			}
		}
		// Phase 1 is set even when the computer has no cards left to play.
		mainMIDlet.instance.game_phase = 1;
	}
	/**
	 * Board, players and deck are kept by reference, so changes made here are visible to whoever
	 * passed them in.
	 */
	public ragioniere(tavolo in_board, giocatore in_human_player, giocatore in_pc_player, mazzo in_deck)
	{
		playing_board = in_board;
		ai = new AI(playing_board);
		human_player = in_human_player;
		pc_player = in_pc_player;
		deck = in_deck;
	}
}
