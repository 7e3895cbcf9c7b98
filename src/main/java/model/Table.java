package model;

import java.util.ArrayList;

/**
 * Table in our game
 */
public class Table {
    /**list of integers representing the cards on the table */
     private ArrayList<Integer> cards;
     /**Integer representing the number of the cards - two*/
     private int cardsAmount;

     /**
      * method to construct the amount of two cards on the table
      */
    public Table() {
        // Stays 2 regardless of how many cards the list holds; the list starts empty.
        cardsAmount = 2;
        cards = new ArrayList<Integer>(cardsAmount);
    }
     
    /**
     * this method shows  the cards inside the table
     * @return a list of integers representing that
     */
     public ArrayList<Integer> getCards() {
        return cards;
    }
     
     /**
     * this method shows  the cards amount of the table
     * @return an integer representing that
     */
    public int getCardsAmount() {
        return cardsAmount;
    }
}
