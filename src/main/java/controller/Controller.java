/*
 * Drives a four-seat card game held in a Game, one turn per nextTurn call. initGame builds the
 * game, and then each turn moves to the next seat and lets that player swap one hand card with one
 * table card. The turn then refreshes what players can infer about hands and asks the game whether
 * the player calls kemps or anti-kemps. A call ends the turn with "win" or "lose" from
 * kempsReactionResult; otherwise the player may post a signal and "nothing" is returned.
 * actualPlayer, previousPlayer and actualCardTransaction carry state between turns, so initGame
 * must run before nextTurn.
 */
package controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import model.Game;
import model.Player;

public class Controller{

    private Game game;

    private Player actualPlayer;
    /**
     * Player whose turn ended just before actualPlayer's; nextTurn also keeps the one before it
     * for the knowledge update.
     */
    private Player previousPlayer;

    /**
     * Card the current player last put on the table; the next turn passes it on as the previous
     * transaction.
     */
    private int actualCardTransaction;

    /**
     * Set by initGame so the first nextTurn starts at player 0 instead of advancing past it.
     */
    private boolean newGame;

    /**
     * Builds a fresh Game, which deals and seeds knowledge in its constructor, and points the turn
     * at player 0.
     */
    public void initGame(){
        this.game = new Game();

        this.actualPlayer = this.game.getPlayers().get(0);
        this.newGame = true;
        this.actualCardTransaction = 0;
    
    }

    public void restartGame(){
        initGame();
    }

    /**
     * On the very first call previousPlayer becomes player 0, nextPlayer also returns player 0,
     * and previousFromPreviousPlayer is null, so the game skips that part of the knowledge update.
     */
    public String nextTurn(){ 
        Player previousFromPreviousPlayer = previousPlayer;
        previousPlayer = actualPlayer;
        actualPlayer = nextPlayer();

        System.out.println(actualPlayer.getName());
        // The new player's earlier signal is cleared first, so a signal lasts only until its
        // owner's next turn.
        this.game.removeLastPlayerSignal(actualPlayer);

        int previousCardTransaction = actualCardTransaction;
        List<Integer> cardTransaction = chooseCard(actualPlayer);
        // Index 0 of the transaction is the card given to the table; it is kept for the next
        // turn's knowledge update.
        actualCardTransaction = cardTransaction.get(0);
        
        // Runs after the swap so the table and hand lists already hold the new cards.
        updateknowledge(cardTransaction, game.getPlayers(), previousPlayer, previousFromPreviousPlayer, previousCardTransaction);

        //Signal Kemps or Anti-Kemps
        String kempsReaction = this.game.kempsReaction(actualPlayer); 
        System.out.println(kempsReaction);
        
        // Any call ends the turn with a result; only "nothing" lets the player go on to signal.
        if(!kempsReaction.equals("nothing")){

            //Check if is win or lose
            String result = kempsReactionResult(actualPlayer, kempsReaction);
            System.out.println("TEST");
            return result;

        } else{
            // Only when no call is made may the player post a signal for the following turns.
            giveSignal(actualPlayer);
            return kempsReaction;
        }
    }

    /**
     * Maps each player's name to its hand and the key "Table" to the table cards, using the lists
     * the getters return; no copy is made here.
     */
    public Hashtable<String, ArrayList<Integer>> updateCards(){
        Hashtable<String, ArrayList<Integer>> cardsToUpdate = new Hashtable<String, ArrayList<Integer>>();
        for (Player p: this.game.getPlayers()) cardsToUpdate.put(p.getName(), p.getCards());
        cardsToUpdate.put("Table", this.game.getTable().getCards());

        return cardsToUpdate;
    }

    /**
     * Seats follow list order and wrap from index 3 to 0, e.g. index 1 is followed by index 2; the
     * first call after initGame returns player 0 and clears newGame.
     */
    private Player nextPlayer(){
        if(newGame){
            newGame = false;
            return this.game.getPlayers().get(0);
        }

        if (actualPlayer.getName().equals(this.game.getPlayers().get(3).getName())){ //Si el ultimo jugador, cambiar turno al primero
            return this.game.getPlayers().get(0);
        } else {
            return this.game.getPlayers().get(this.game.getPlayers().indexOf(actualPlayer) + 1); 
        }
    }

    /**
     * Same rotation as nextPlayer() but from any given seat and without touching newGame;
     * getSwapCards chains it to reach the seats one, two and three places ahead.
     */
    private Player nextPlayer(Player current){
        if (current.getName().equals(this.game.getPlayers().get(3).getName())){ 
            return this.game.getPlayers().get(0);
        } else {
            return this.game.getPlayers().get(this.game.getPlayers().indexOf(current) + 1); 
        }
    }

    /**
     * Seat before actualPlayer, wrapping from index 0 to index n_players - 1.
     */
    private Player previousPlayer(){
        if(actualPlayer.getName().equals(this.game.getPlayers().get(0).getName())){
            return this.game.getPlayers().get(this.game.getN_players()-1);
        } else {
            return this.game.getPlayers().get(this.game.getPlayers().indexOf(actualPlayer) - 1);
        }
    }

    /**
     * True for the players at indices 1 and 3, compared by name; getSwapCards uses it to pick its
     * weight set.
     */
    private boolean isFirstPlayer(Player p){
        return p.getName().equals(this.game.getPlayers().get(1).getName()) || p.getName().equals(this.game.getPlayers().get(3).getName());
    }

    /**
     * Applies the swap chosen by getSwapCards and returns [card given, card taken].
     */
    private List<Integer> chooseCard(Player actualPlayer) {
        int [] index = getSwapCards(actualPlayer);

        //Save the card to be exchanged
        int playerCard = this.actualPlayer.getCards().get(index[0]);
        int tableCard = game.getTable().getCards().get(index[1]);

        
        //Swap
        this.actualPlayer.getCards().remove(index[0]);
        this.actualPlayer.getCards().add(tableCard); //Añade al jugador una carta

        this.game.getTable().getCards().remove(index[1]);
        this.game.getTable().getCards().add(playerCard); //Añade a la mesa la carta del jugador
        
        return Arrays.asList(playerCard, tableCard);
    }

    /**
     * Scores all four swaps in a 2x2 grid where row i is the hand card given away and column j the
     * table card taken, then returns the best cell as {i, j}.
     */
    private int[] getSwapCards(Player actualPlayer) {
        double actionPriority [][] = {
            {0, 0},
            {0, 0},
        };

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                int playerCard = actualPlayer.getCards().get(i);
                int tableCard = this.game.getTable().getCards().get(j);

                if(isFirstPlayer(actualPlayer)){
                    // A hand card equal to table card j boosts the cell that gives away the other
                    // hand card, since taking j then leaves a pair; e.g. hand [2,4] and table
                    // [4,5] add 10 to cell [0][0].
                    if(playerCard == tableCard) actionPriority[(i+1)%2][j] += 10;

                    // Each kempsProbAfterSwap term uses the table as it would be after the swap
                    // (the given card plus the untaken table card) and weighs the seats one, two
                    // and three ahead by -5, -3 and +1 in this branch.
                    actionPriority[i][j] -= 5* (kempsProbAfterSwap(actualPlayer, nextPlayer(actualPlayer), new int[] {playerCard, this.game.getTable().getCards().get((j+1)%2)}));

                    actionPriority[i][j] -= 3* (kempsProbAfterSwap(actualPlayer, nextPlayer(nextPlayer(actualPlayer)), new int[] {playerCard, this.game.getTable().getCards().get((j+1)%2)}));

                    actionPriority[i][j] += (kempsProbAfterSwap(actualPlayer, nextPlayer(nextPlayer(nextPlayer(actualPlayer))), new int[] {playerCard, this.game.getTable().getCards().get((j+1)%2)}));

                } else{
                    if(playerCard == tableCard) actionPriority[(i+1)%2][j] += 10;

                    // In this branch the weights for the seats one, two and three ahead are -5, +3
                    // and +1.
                    actionPriority[i][j] -= 5* (kempsProbAfterSwap(actualPlayer, nextPlayer(actualPlayer), new int[] {playerCard, this.game.getTable().getCards().get((j+1)%2)}));
                    actionPriority[i][j] += 3* (kempsProbAfterSwap(actualPlayer, nextPlayer(nextPlayer(actualPlayer)), new int[] {playerCard, this.game.getTable().getCards().get((j+1)%2)}));
                    actionPriority[i][j] += (kempsProbAfterSwap(actualPlayer, nextPlayer(nextPlayer(nextPlayer(actualPlayer))), new int[] {playerCard, this.game.getTable().getCards().get((j+1)%2)}));
                }
            }
        }      
        return getMaxPriorityIdx(actionPriority);
    }

    /**
     * Fraction of the pairs currentPlayer still thinks kempsPlayer may hold that share a card with
     * the given table pair; e.g. candidates [1,2], [3,4], [2,5] give 3/3 = 1.0 against {2,3} and
     * 1/3 against {4,4}. An empty candidate list gives 0.0/0, which is NaN.
     */
    private double kempsProbAfterSwap(Player currentPlayer, Player kempsPlayer, int[] cards) {
        int total = 0;
        double kemps = 0;

        for(List<Integer> k: currentPlayer.getKnowledge().get(kempsPlayer.getName())) {
            if(k.get(0) == cards[0] || k.get(0) == cards[1] || k.get(1) == cards[0] || k.get(1) == cards[1]) kemps +=1;
            total++;
        }
        
        return kemps/total;
    }

    /**
     * Row-major scan with a strict comparison, so the first cell holding the maximum wins; e.g.
     * {{-2, 3}, {3, 1}} gives {0, 1}.
     */
    private int [] getMaxPriorityIdx(double[][] array) {
		int max_idx_x = 0,  
			max_idx_y = 0;  
					  
			// Iterate in the 2D array
			// to calculate maximum element index
			for (int i = 0; i < array.length; i++)  
			{  
				for (int j = 0; j < array[i].length; j++)  
				{  
					// If the current element is
					// greater than max, update
					// max_idx_x and max_idx_y
					if (array[i][j] > array[max_idx_x][max_idx_y])  
					{  
						max_idx_x = i;
						max_idx_y = j;
					}  
				}  
			}
            return new int [] {max_idx_x, max_idx_y};
    }

    /**
     * The player two seats after actualPlayer is the one told about this swap; e.g. from index 3
     * the sum 5 wraps to 5 % 4 = 1.
     */
    private void updateknowledge(List<Integer> cardTransaction, ArrayList<Player> players,  Player previousPlayer,  Player previousFromPreviousPlayer, int previousCardTransaction){
        int indexPlayerToUpdate = this.game.getPlayers().indexOf(this.actualPlayer) + 2;
        if(indexPlayerToUpdate >= this.game.getN_players()){
            indexPlayerToUpdate = indexPlayerToUpdate % this.game.getN_players();
        }
        Player playerToUdate = this.game.getPlayers().get(indexPlayerToUpdate);
        
        this.game.updatePlayerknowledge(previousFromPreviousPlayer, previousPlayer, actualPlayer, playerToUdate, cardTransaction, previousCardTransaction);
    
    }

    /**
     * A real pair always posts the secret-word signal; otherwise the player bluffs if
     * thinkForBluffing, given the opponents, agrees, and failing that if randomBluffing does.
     */
    private void giveSignal(Player actualPlayer) {
        if(this.actualPlayer.hasPair()) this.game.playersayKempSignal(this.actualPlayer);
        else if(actualPlayer.thinkForBluffing(this.game.getOponents(this.actualPlayer))) {
            this.game.playerBluffKemps(actualPlayer);
        } else if(actualPlayer.randomBluffing()) {
            this.game.playerBluffKemps(this.actualPlayer);
        }
    }

    public Game getGame(){
        return this.game;
    }

    public Player getActualPlayer() {
        return this.actualPlayer;
    }

    /**
     * Prints the player's name and the card taken from the table.
     */
    private void printStatus(List<Integer> cardTransaction) {
        System.out.println(this.actualPlayer.getName() + " " + cardTransaction.get(1));
    }

    /**
     * "kemps" wins only if the partner holds a pair, "antiKemps" wins if either opponent holds
     * one, and any other reaction string is a loss.
     */
    private String kempsReactionResult(Player actualPlayer, String kempsReaction) {
        
        if (kempsReaction.equals("kemps")){
            System.out.println("-----------INIT");
            System.out.println("Actual" +this.getActualPlayer().getName());
            System.out.println("Partnet"+ this.getGame().getPartner(this.getActualPlayer()).getName());
            System.out.println(game.getPartner(this.actualPlayer).hasPair());
            System.out.println("-----------END");
            if(this.game.getPartner(this.actualPlayer).hasPair()){
                return "win";
            } else {
                return "lose";
            }
        }else if (kempsReaction.equals("antiKemps")){
            if(this.game.getOponents(this.actualPlayer).get(0).hasPair()){
                return "win";
            } else if(this.game.getOponents(this.actualPlayer).get(1).hasPair()){
                return "win";
            } else{
                return "lose";
            }
        }
        return "lose";
    }

    /**
     * Returns p's candidate pairs for name after passing them through Game.filterDuplicateds.
     */
    public ArrayList<List<Integer>> getFilteredKnowledge(Player p, String name){
        return this.game.filterDuplicateds(p.getKnowledge().get(name));
    }
}
