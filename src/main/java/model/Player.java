package model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Player in our Game
 */
public class Player {
    /**Array of Integers representing the Cards of the player */
    private ArrayList<Integer> cards;
    //KeyOpponent Value cards
    /**Array of lists with a String Key representing the cards that the player has in the middle of the game, 
     * and a list of two elements with the possible cards it has or that he has shown in the table of that opponent*/
    private Hashtable<String,ArrayList<List<Integer>>> knowledge;
    //KeyOpponent <cardTransaction[startCard,finishCard]>
    /**Array of lists of in theirs showed cards, first b index represents the card taken from his destination and second b the 
     * card that he has put on the table destiny.  */
    private Hashtable<String,List<Integer>> seenCards;
    /**integer representing the amount of cards that the player has */
    private int cardsAmount;
    /**parameter representing the name of the player*/
    private String name;
    /**parameter that reprents the word of the player*/
    private String secretWord;
    /** list of strings that represent some random words*/
    private ArrayList<String> randomWords;

    /**
     * method that constructs an object of the class player with the next parameters 
     * @param pName
     * @param secretWord
     */
    
    public Player(String pName, String secretWord) {
        this.secretWord = secretWord;
        cardsAmount = 2;
        // The capacity of two only sizes the list; it starts empty, so hasPair and any index read
        // need two cards added first.
        cards = new ArrayList<Integer>(cardsAmount);
        knowledge = new Hashtable<String,ArrayList<List<Integer>>>();
        // Entries in knowledge and seenCards are keyed by getName(), so keys must carry the
        // "Player" prefix added here.
        name = "Player" + pName;
        seenCards = new Hashtable<String, List<Integer>>();
        randomWords = new ArrayList<String>();
        randomWords.add("Strawerry");
        randomWords.add("Lemon");
        randomWords.add("Tulip");
        randomWords.add("Peach");
        randomWords.add("Coconut");
    }

    /**
     * this method allows you to obtain the card list of each player
     * @return a list of cards 
     */
    public ArrayList<Integer> getCards() {
        return cards;
    }

    /**
     * this method allows you to obtain the knowledge of othe players of each player
     * @return list of cards that the player knows
     */
    public Hashtable<String,ArrayList<List<Integer>>> getKnowledge() {
        return knowledge;
    }

    /**
     * this method is to get the cards amount 
     * @return an integer representing the amount of cards
     */
    public int getCardsAmount() {
        return cardsAmount;
    }

    /**
     * this method allows you to get the name of the player
     * @return a string representing the name of the player
     */
    public String getName() {
        return name;
    }

    /**
     * this method allows you to obtain the cards that the player has seen
     * @return a hashtable of Array lists representing that
     */
    public Hashtable<String, List<Integer>> getSeenCards() {
        return seenCards;
    }

    /**
     * this method allows you to add a card to the pile of that other players card
     * @param cardsTransaccion  the card transaction: taken card and card put on the table
     * @param actualPlayer the current player of the game
     */
    public void addWatchedCard(List<Integer> cardsTransaccion,  Player actualPlayer) {
       
        // Requires a two-slot entry under the current player's name. A 0 marks a slot with no card
        // seen. With both slots empty, the card put down fills slot 0.
        if (seenCards.get(actualPlayer.getName()).get(0) == 0 && seenCards.get(actualPlayer.getName()).get(1) == 0) {
            //sin cartas vistas
            seenCards.get(actualPlayer.getName()).set(0, cardsTransaccion.get(1)) ;

        } else if ((seenCards.get(actualPlayer.getName()).get(0) != 0 &&
                seenCards.get(actualPlayer.getName()).get(1) != 0)) {
            //si estan las dos cartas llenas
            if (cardsTransaccion.get(0) == seenCards.get(actualPlayer.getName()).get(0)) {
                // Both slots known: the card put down replaces the slot that matches the card
                // taken. If neither slot matches, nothing changes.
                seenCards.get(actualPlayer.getName()).set(0, cardsTransaccion.get(1));
            } else if (cardsTransaccion.get(0) == seenCards.get(actualPlayer.getName()).get(1)) {
                seenCards.get(actualPlayer.getName()).set(1, cardsTransaccion.get(1));

            }

        } else if (seenCards.get(actualPlayer.getName()).get(0) != 0) {
            // Only slot 0 known: a taken card that differs from it means the card put down fills
            // slot 1.
            if (seenCards.get(actualPlayer.getName()).get(0)!= cardsTransaccion.get(0)) {
                seenCards.get(actualPlayer.getName()).set(1,cardsTransaccion.get(1));
            } else {
                //X ya se ha visto antes y X corta y pega -> dudoso
                int descartedCard = cardsTransaccion.get(0);
                // The taken card equals the known one. It is overwritten only when fewer than two
                // entries across all players hold it.
                if (cardNotTwoTimesInsideWatchedCards(descartedCard)) {
                    seenCards.get(actualPlayer.getName()).set(0,cardsTransaccion.get(1));
                }
        
            }
        } else if (seenCards.get(actualPlayer.getName()).get(1) != 0) {
            // Mirror of the slot 0 case, with slot 1 known.
            if (seenCards.get(actualPlayer.getName()).get(1)!= cardsTransaccion.get(0)) {
                seenCards.get(actualPlayer.getName()).set(0,cardsTransaccion.get(1));
            } else {
                //X ya se ha visto antes y X corta y pega -> dudoso
                int descartedCard = cardsTransaccion.get(0);
                if (cardNotTwoTimesInsideWatchedCards(descartedCard)) {
                    seenCards.get(actualPlayer.getName()).set(1,cardsTransaccion.get(1));
                }
        
            }
        } 
        // This player's own entry is always replaced by its cards list itself, so it counts in the
        // scans below and in getListWachedCards.
        seenCards.remove(getName());
        seenCards.put(getName(), getCards());
       
    }

    /**
     * this method checks whether a card is absent from the seen cards
     * @param descartedCard integer representing the descarted card
     * @return true if the card is not inside the watched cards, false otherwise
     */
    private boolean cardNotInsideWatchedCards(int descartedCard) {
        Set<String> set = seenCards.keySet();
        Iterator<String> itr = set.iterator();

        while (itr.hasNext()) {
            String str = itr.next();
            // Only the first two slots of each entry are read, so every entry needs at least two.
            if (seenCards.get(str).get(0) == descartedCard || seenCards.get(str).get(1) == descartedCard) {
                return false;
            }
        }

        return true;
    }

    /**
     * this method checks whether a card appears in fewer than two players' watched cards
     * @param descartedCard integer representing the descarted card
     * @return false if the card has been seen in two players' watched cards, true otherwise
     */
    private boolean cardNotTwoTimesInsideWatchedCards(int descartedCard) {
        int countTimes = 0;
        Set<String> set = seenCards.keySet();
        Iterator<String> itr = set.iterator();

        while (itr.hasNext()) {
            String str = itr.next();
            // Counts entries, not slots: an entry holding the card in both slots adds one.
            if (seenCards.get(str).get(0) == descartedCard || seenCards.get(str).get(1) == descartedCard ) {
                ++countTimes;
                if (countTimes == 2) {
                    return false;
                }
            }
        }

        return true;
    }
   
    /**
     * this method allows us to use an algorithm that makes per the lists of Player to Player B watched cards
     * @return a list of watched cards
     */
    public ArrayList<Integer> getListWachedCards() {
        // Flattens every entry, keeping duplicates and 0 slots, in Hashtable key order. For
        // example {A:[3,0], B:[4,4]} gives four items.
        ArrayList<Integer> watchedCards = new ArrayList<Integer>();
        Set<String>  set = seenCards.keySet();
        Iterator<String> itr = set.iterator();
        
        while (itr.hasNext()) {
            String str = itr.next();
            for (Integer card: seenCards.get(str)) {
                 watchedCards.add(card);
            }
        }
         return watchedCards;
    }

    /**
     * this method checks whether the cards in position 0 and 1 are equal
     * @return boolean that shows if has pairs or not  
     */
    public boolean hasPair() {
        // Needs two cards in hand.
        return cards.get(0) == cards.get(1);
    }

    public String getSecretWord() {
        return this.secretWord;
    }

    public boolean thinkForBluffing(ArrayList<Player> players){
        for (Player opponent: players) {
            // Throws if knowledge has no entry for an opponent's name.
            ArrayList<List<Integer>> oponentKnowledge = knowledge.get(opponent.getName());
            double kempsProb = 0;
            for (List<Integer> k : oponentKnowledge) {
                kempsProb += giveProbs(opponent);
            }
            // An empty knowledge list gives 0.0/0, which is NaN; NaN is never above 0.2.
            double prob = kempsProb / oponentKnowledge.size();
            if (prob > 0.2) {
                return true;
            }
        }
        return false;
    }

    public boolean randomBluffing() {
         Random rnd = new Random();
         // Values 0 and 1 out of ten give a 20% chance, the same 0.2 threshold used for the
         // probabilities.
         return rnd.nextInt(10) < 2;
                
    }

    public ArrayList<String> getRandomWords() {
        return randomWords;
    }

    public String getRandomWord() {
        Random rnd = new Random();
        return getRandomWords().get(rnd.nextInt(getRandomWords().size()));
    }

    
    public boolean checkProbs(Player opponentA) {
        ArrayList<List<Integer>> oponentKnowledge = knowledge.get(opponentA.getName());
        int total = 0;
        int kemps = 0;

        for (List<Integer> k : oponentKnowledge) {
            // Counts entries whose two cards are equal. For [[2,2],[3,5],[4,4],[1,6],[7,8]], 2/5 =
            // 0.4, which returns true.
            if (k.get(0) == k.get(1)) {
                ++kemps;
            }
            ++total;
        }
        // An empty list gives 0.0/0 = NaN, so the result is false.
        double prob = (double) kemps / total;

        return prob > 0.2;
        
          
    }

    public double giveProbs(Player opponentA) {
        ArrayList<List<Integer>> oponentKnowledge = knowledge.get(opponentA.getName());
        int total = 0;
        int kemps = 0;

        for (List<Integer> k : oponentKnowledge) {
            if (k.get(0) == k.get(1)) {
                ++kemps;
            }
            ++total;
        }
        // Same ratio as checkProbs, returned raw; NaN for an empty list.
        return (double) kemps / total;
          
    }
}
