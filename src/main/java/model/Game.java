/*
 * Holds the state of a four-player game with a ten-card deck of values 1 to 5, two of each:
 * two-card hands, a two-card table, each player's seen cards and knowledge, and the signal and
 * call tables. The constructor deals through startGame, which must run cardsAssigment,
 * initSeenCards and initKnowledgeAssigment in that order. Knowledge maps a name to every two-card
 * hand that name may still hold. getCombinatory rebuilds it from seen cards, where 0 means
 * unknown. Signals posted with secret or random words are read by kempsReaction to choose between
 * a kemps call, an anti-kemps call and nothing.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.paukov.combinatorics.Factory;
import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.combination.simple.SimpleCombinationGenerator;

public class Game{

    //Global information
    private ArrayList<Integer> cards;
    /**
     * Seat order matters: getPartner pairs indices 0-3 and 1-2, and Controller rotates turns in
     * this order.
     */
    private ArrayList<Player> players;
    private Table table;

    /**
     * Number of distinct card values; each appears twice, giving cardsAmount cards.
     */
    private int cardsNumber;
    private int cardsAmount; 
    private int n_players;

    //Kemps
    private Hashtable<String, String> signals;
    /**
     * Last call made by each player, KEMPS or ANTI_KEMPS, seeded with "None".
     */
    private Hashtable<String, String> kempsCall;

    //Final labels
    private final String KEMPS = "kemps";
    private final String ANTI_KEMPS = "antiKemps";
    private final String NOTHING = "nothing";

    public Game(){
        this.cardsNumber = 5;
        this.cardsAmount = 10;
        this.n_players = 4;

        //Create cards for game
        this.cards = new ArrayList<Integer>(cardsNumber);

        // Two copies of each value from 1 to cardsNumber, so 0 never appears as a card and can
        // mark an unknown one.
        for(int i = 1; i<=cardsNumber; i++){
            this.cards.add(i);
            this.cards.add(i);
        }

        this.table = new Table();
        this.players = new ArrayList<>(n_players);

        this.signals = new Hashtable<String, String>();
        this.kempsCall = new Hashtable<String, String>();
        //Initializes players, call next methods to assign the cards and the knowledge of the cards.
        for(int i = 1; i<=n_players; i++){
            // Players at indices 0 and 3 share one constructor argument and the other two share
            // another, matching the partner pairs of getPartner.
            if(i == 1 || i == 4) players.add(new Player(Integer.toString(i), "Tomato"));
            else players.add(new Player(Integer.toString(i), "Potato"));

            String playerName = "Player"+Integer.toString(i);
            // Signal and call tables start as "None" under the key "Player" plus the seat number.
            this.signals.put(playerName, "None");
            this.kempsCall.put(playerName, "None");

        }

        // Deals and seeds knowledge right away, so a new Game is ready for its first turn.
        startGame();
    }


    /**
     * Shuffles the full deck and deals it in order, two cards per player and then two to the
     * table; 4 x 2 + 2 uses all 10 cards.
     */
    public void cardsAssigment(){
        int cardCounter = 0;
        Collections.shuffle(cards);

        for (Player p: players) {
            p.getCards().add(cards.get(cardCounter));
            cardCounter++;
            p.getCards().add(cards.get(cardCounter));
            cardCounter++;
        }

        table.getCards().add(cards.get(cardCounter)); 
        cardCounter++;
        table.getCards().add(cards.get(cardCounter)); 
        cardCounter++;
    }


    /**
     * Each player knows its own hand exactly. For every other player and the table it starts from
     * one candidate list computed against seat (index + 2) % 3, e.g. 0 → 2, 1 → 0, 2 → 1, 3 → 2.
     */
    public void initKnowledgeAssigment(){

         ArrayList<List<Integer>> combinatoriArray = new ArrayList<>();

         for(Player pA: players){
            combinatoriArray =  getCombinatory(pA, players.get((players.indexOf(pA)+2)%3));

            for(Player pB: players){
                if(pA == pB){
                    ArrayList<List<Integer>> cardsKnowledge = new ArrayList<List<Integer>>();
                    cardsKnowledge.add(pA.getCards());
                    pA.getKnowledge().put(pA.getName(), cardsKnowledge);
                }else{
                    // One list object is shared by every other player's entry and "Table";
                    // updatePlayerknowledge replaces entries with new lists rather than editing
                    // them in place.
                    pA.getKnowledge().put(pB.getName(), combinatoriArray);   
                    pA.getKnowledge().put("Table", combinatoriArray);
                }
            
            }
         }   
    }

    /**
     * Unknown cards are recorded as [0, 0], and a player's own entry is its hand list, which
     * Controller edits in place during swaps. Arrays.asList lists are fixed-size but settable, and
     * updatePlayerknowledge relies on set.
     */
    public void initSeenCards(){
        for(Player pA: players){
            for(Player pB: players){
                if(pA != pB){
                    //Player
                    pA.getSeenCards().put(pB.getName(), Arrays.asList(0,0));
                }
                else{
                    pA.getSeenCards().put(pB.getName(), pB.getCards());
                }
            }
            //Table
            pA.getSeenCards().put("Table", Arrays.asList(0,0));
        }
    }

    private void printKnowledge(Player p) {
        System.out.print(p.getName() + ":");
        Utils.printHashTable(p.getKnowledge());
    }

    private void printSeenCards(Player p) {
        System.out.print(p.getName() + ":");
        Utils.printHashTable(p.getSeenCards());
    }

    private void printAllPlayersKnowledge() {
        for (Player p : getPlayers()) {
            printKnowledge(p);
            System.out.print("\n");
        }
    }

    private void printAllPlayersSeenCards() {
        for (Player p : getPlayers()) {
            printSeenCards(p);
            System.out.print("\n");
        }
    }

    /**
     * Order matters: seen cards read the dealt hands, and getCombinatory builds knowledge from the
     * seen cards.
     */
    public void startGame(){
        this.cardsAssigment();

        this.initSeenCards();

        this.initKnowledgeAssigment();
    }

    public ArrayList<Integer> getCards() {
        return this.cards;
    }

    public ArrayList<Player> getPlayers(){
        return this.players;
    }


    public Table getTable() {
        return this.table;
    }

    public int getCardsNumber() {
        return cardsNumber;
    }

    public int getCardsAmount() {
        return cardsAmount;
    }

    public int getN_players() {
        return n_players;
    }

    /**
     * Refreshes knowledge after a swap for up to four players: the two previous players, the
     * active player, and playerToUdate, which records the swap through addWatchedCard. A null
     * revealed or seen-revealed player skips its block.
     */
    public void updatePlayerknowledge(Player seenRevealedPlayer, Player revealedPlayer, Player activePlayer, Player playerToUdate, List<Integer> cardsTransaccion, Integer previousCardTransaction){

        if(revealedPlayer != null){

            // The Table entry is computed against the active player's seen entry, and only
            // afterwards is the seen Table set to [previousCardTransaction, 0].
            ArrayList<List<Integer>> tableCombinatory =  getCombinatory(revealedPlayer, activePlayer);

            (revealedPlayer.getSeenCards().get("Table")).set(0, previousCardTransaction);
            (revealedPlayer.getSeenCards().get("Table")).set(1, 0);
            
            revealedPlayer.getKnowledge().remove("Table");
            revealedPlayer.getKnowledge().put("Table", tableCombinatory);

            for (Player p: players) {
                if(!p.getName().equals(revealedPlayer.getName())){
                    //Player has seen the card revealed 
                    ArrayList<List<Integer>> combinatory =  getCombinatory(revealedPlayer, p);

                    revealedPlayer.getKnowledge().remove(p.getName());
                    revealedPlayer.getKnowledge().put(p.getName(), combinatory);
                }
            }   
        }


        if(seenRevealedPlayer != null){
            // The older revealed player forgets the table, so its seen Table returns to [0, 0].
            ArrayList<List<Integer>> tableCombinatory =  getCombinatory(seenRevealedPlayer, activePlayer);

            (seenRevealedPlayer.getSeenCards().get("Table")).set(0, 0);
            (seenRevealedPlayer.getSeenCards().get("Table")).set(1, 0);
            
            seenRevealedPlayer.getKnowledge().remove("Table");
            seenRevealedPlayer.getKnowledge().put("Table", tableCombinatory);

            for (Player p: players) {
                if(!p.getName().equals(seenRevealedPlayer.getName())){
                    //Player has seen the card revealed 
                    ArrayList<List<Integer>> combinatory =  getCombinatory(seenRevealedPlayer, p);

                    seenRevealedPlayer.getKnowledge().remove(p.getName());
                    seenRevealedPlayer.getKnowledge().put(p.getName(), combinatory);
                }
            }   
        }
        
        
        //Cards from the last transaction

        playerToUdate.addWatchedCard(cardsTransaccion, activePlayer);

        (activePlayer.getSeenCards().get("Table")).set(0, this.getTable().getCards().get(0));
        (activePlayer.getSeenCards().get("Table")).set(1, this.getTable().getCards().get(1));

        // The active player has just seen both table cards, so its Table knowledge becomes the
        // single current pair.
        activePlayer.getKnowledge().remove("Table");
        ArrayList<List<Integer>> initTableKnowledge = new ArrayList<List<Integer>>();
        initTableKnowledge.add(Arrays.asList(0,0));
        activePlayer.getKnowledge().put("Table", new ArrayList<List<Integer>>(initTableKnowledge));
        activePlayer.getKnowledge().get("Table").set(0,Arrays.asList(this.getTable().getCards().get(0),this.getTable().getCards().get(1)));
        
        //Cards from each other
        for (Player p: players) {
            // Both the active player and playerToUdate rebuild their view of every other player;
            // getCombinatory reads watched cards after addWatchedCard has run.
            if(!p.getName().equals(activePlayer.getName())){
                //Player has seen the card revealed 
                ArrayList<List<Integer>> combinatory =  getCombinatory(activePlayer, p);

                activePlayer.getKnowledge().remove(p.getName());
                activePlayer.getKnowledge().put(p.getName(), combinatory);
            }
            if(!p.getName().equals(playerToUdate.getName())){
                //Player has seen the card revealed 
                ArrayList<List<Integer>> combinatory =  getCombinatory(playerToUdate, p);

                playerToUdate.getKnowledge().remove(p.getName());
                playerToUdate.getKnowledge().put(p.getName(), combinatory);
            }
        }   

        (activePlayer.getSeenCards().get("Table")).set(0, 0);
        (activePlayer.getSeenCards().get("Table")).set(1, 0);
    }

    /**
     * Lists every two-card hand playerA thinks playerB may hold; a seen entry with no 0 is fully
     * known and returned as the only candidate.
     */
    private ArrayList<List<Integer>> getCombinatory(Player playerA, Player playerB){
         ArrayList<List<Integer>> combinatory = new ArrayList<>();

        if(!playerA.getSeenCards().get(playerB.getName()).contains(0)){
            combinatory.add(playerA.getSeenCards().get(playerB.getName()));
            return combinatory;
        }

         // Starts from a copy of the deck and drops each card playerA has watched; remove gets an
         // Integer, so it drops one copy by value, not by position.
         ArrayList<Integer> cardsVector = new ArrayList<Integer>(this.cards);

         //Remove the watched cards
         for(Integer card: playerA.getListWachedCards()) {
            cardsVector.remove(card);
         }

         // Create the initial vector
         ICombinatoricsVector<Integer> initialVector = Factory.createVector(cardsVector);

         // Create a simple combination generator to generate 2-combinations of the initial vector
         Generator<Integer> combinationGenerator = new SimpleCombinationGenerator<Integer>(initialVector, 2);
         // Collect all possible combinations

         for (ICombinatoricsVector<Integer> vector : combinationGenerator.generateAllObjects()) {
            // Combinations are taken by position, so equal values repeat pairs; e.g. ten cards
            // give C(10,2) = 45 pairs, and with two 1s and two 3s the pair of 1 and 3 appears four
            // times.
            combinatory.add(vector.getVector());  
         }

         //Check for single information
         if(playerA.getSeenCards().get(playerB.getName()).get(0) != 0){
            // A known first card narrows the list to pairs containing it. Filtering iterates the
            // original while removing from a copy, and each duplicate triggers its own remove, so
            // every non-matching pair leaves.
            ArrayList<List<Integer>> combinatoryCopy = new ArrayList<List<Integer>>(combinatory);
            for(List<Integer> cards: combinatory){
                if(!cards.contains(playerA.getSeenCards().get(playerB.getName()).get(0))){
                    combinatoryCopy.remove(cards);
                }
            }
            return combinatoryCopy;
         }   
         
         return combinatory;
    }


    /**
     * Replaces the player's signal with its secret word, which partnerCorrectSignal compares
     * against.
     */
    public void playersayKempSignal(Player actualPlayer) {
        this.signals.remove(actualPlayer.getName());
        this.signals.put(actualPlayer.getName(), actualPlayer.getSecretWord());
        
    }


    /**
     * "None" is the value oponentSignal treats as no signal.
     */
    public void removeLastPlayerSignal(Player p) {
        this.signals.remove(p.getName());
        this.signals.put(p.getName(), "None");
    }

    /**
     * Only the check for "None" in oponentSignal sees this random word, so to it a bluff looks
     * like any other signal.
     */
    public void playerBluffKemps(Player actualPlayer) {
        this.signals.remove(actualPlayer.getName());
        this.signals.put(actualPlayer.getName(), actualPlayer.getRandomWord());
    }

    public Object getKemps() {
        return this.signals;
    }
    
    /**
     * A partner signal matching actualPlayer's secret word takes priority and records KEMPS.
     * Otherwise only the first signalling opponent, A before B, is considered. For A, checkProbs
     * must agree or NOTHING is returned. For B, ANTI_KEMPS is returned either way but recorded in
     * kempsCall only when checkProbs agrees.
     */
    public String kempsReaction(Player actualPlayer) {
        Player oponentA = this.getOponents(actualPlayer).get(0);
        Player oponentB = this.getOponents(actualPlayer).get(1);

        if(partnerCorrectSignal(actualPlayer)){
            this.kempsCall.remove(actualPlayer.getName());
            this.kempsCall.put(actualPlayer.getName(), KEMPS);
            System.out.println("AAAA");

            return sayKemps();
        }else if(oponentSignal(oponentA)){
            if(actualPlayer.checkProbs(oponentA)){
                this.kempsCall.remove(actualPlayer.getName());
                this.kempsCall.put(actualPlayer.getName(), ANTI_KEMPS);
                System.out.println("BBB"+this.kempsCall.get(actualPlayer.getName()));
                return sayAntiKemps();

            }
        } else if(oponentSignal(oponentB)){
            if(actualPlayer.checkProbs(oponentB)){
                this.kempsCall.remove(actualPlayer.getName());
                this.kempsCall.put(actualPlayer.getName(), ANTI_KEMPS);
                System.out.println("CCC"+this.kempsCall.get(actualPlayer.getName()));
                return sayAntiKemps();
            } else{
                return sayAntiKemps();
            }
        } 
        return NOTHING;
    }

    private boolean partnerCorrectSignal(Player p){
        // True only when the partner's current signal equals p's own secret word.
        return this.getSignals().get(this.getPartner(p).getName()).equals(p.getSecretWord());
    }

    /**
     * Fixed pairs 0-3 and 1-2; a player not in the list gives null.
     */
    public Player getPartner(Player p) {
        int playerIndex = this.getPlayers().indexOf(p);
        Player playerPartner = null;

        if(playerIndex == 0) playerPartner = this.getPlayers().get(3);
        else if(playerIndex == 1) playerPartner = this.getPlayers().get(2);
        else if(playerIndex == 2) playerPartner = this.getPlayers().get(1);
        else if(playerIndex == 3) playerPartner = this.getPlayers().get(0);

        return playerPartner;
    }


    public Hashtable<String, String> getSignals() {
        return this.signals;
    }


    private String sayAntiKemps() {
        return ANTI_KEMPS;
    }

    private String sayKemps() {
        return KEMPS;
    }


    /**
     * Any value other than "None" counts, whether a secret word or a bluff.
     */
    private boolean oponentSignal(Player oponent) {
        return !this.getSignals().get(oponent.getName()).equals("None");
    }


    /**
     * Seats 0 and 3 face 1 and 2; every other index, including -1 for a player not in the list,
     * faces 0 and 3.
     */
    public ArrayList<Player> getOponents(Player p){
        int playerIndex = this.getPlayers().indexOf(p);
        ArrayList <Player> opponents = new ArrayList<Player>();

        if(playerIndex == 0 || playerIndex == 3) {
            opponents.add(players.get(1));
            opponents.add(players.get(2));
        }
        else{
            opponents.add(players.get(0));
            opponents.add(players.get(3));            
        }

        return opponents;
    }

    public Hashtable<String, String> getKempsCall() {
        return this.kempsCall;
    }

    public String getKEMPS() {
        return KEMPS;
    }
    public String getANTI_KEMPS() {
        return ANTI_KEMPS;
    }
    public String getNOTHING() {
        return NOTHING;
    }



    /**
     * Delegates to Utils.filterArrayList; Controller uses it when returning a player's knowledge.
     */
    public ArrayList<List<Integer>> filterDuplicateds(ArrayList<List<Integer>> list){
        return Utils.filterArrayList(list);
    }


    /**
     * Replaces the whole call table with the given one.
     */
    public void setKempsCall(Hashtable<String, String> kempsCall) {
        this.kempsCall = kempsCall;
    }


}
