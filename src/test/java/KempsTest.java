/*
 * JUnit tests that run Controller and Game on a ten-card deck dealt two cards to each of four
 * players and two to the table. The deal helper overwrites those dealt cards in place to set up a
 * scenario before nextTurn is called. The tests check that no card is lost or duplicated, the seat
 * order and the one-for-one swap, signal outcomes, restarts, the contents of updateCards,
 * knowledge filtering, bluffing, and reactions to an opponent's signal. The last test checks the
 * lines that Main prints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import controller.Controller;
import model.Game;
import model.Player;

public class KempsTest {

    /**
     * Each value from 1 to 5 appears twice, so five hands of two cards hold exactly this multiset.
     */
    private static final List<Integer> DECK = Arrays.asList(1, 1, 2, 2, 3, 3, 4, 4, 5, 5);

    /** The four hands, then the table. */
    private static List<List<Integer>> hands(Game game) {
        List<List<Integer>> hands = new ArrayList<List<Integer>>();
        // The players come first in getPlayers order, so index 4 is always the table; deal depends
        // on that order.
        for (Player p : game.getPlayers()) hands.add(p.getCards());
        hands.add(game.getTable().getCards());
        return hands;
    }

    /**
     * Asserts that every hand has exactly two cards, then returns all the values sorted, so a
     * comparison with DECK catches any card lost or copied by a turn.
     */
    private static List<Integer> sortedCards(Collection<? extends List<Integer>> hands) {
        List<Integer> all = new ArrayList<Integer>();
        for (List<Integer> hand : hands) {
            assertEquals(2, hand.size());
            all.addAll(hand);
        }
        Collections.sort(all);
        return all;
    }

    /**
     * Writes through the lists that getCards returns, so the new values are only seen if those
     * lists belong to the game; cards[i] goes to hand i, and row 4 goes to the table.
     */
    private static void deal(Game game, int[][] cards) {
        List<List<Integer>> hands = hands(game);
        for (int i = 0; i < cards.length; i++) {
            hands.get(i).set(0, cards[i][0]);
            hands.get(i).set(1, cards[i][1]);
        }
    }

    /**
     * Groups the values two at a time, so pairs(1, 2, 3, 3) gives [[1, 2], [3, 3]]; an odd count
     * would index past the end.
     */
    private static ArrayList<List<Integer>> pairs(int... values) {
        ArrayList<List<Integer>> pairs = new ArrayList<List<Integer>>();
        for (int i = 0; i < values.length; i += 2) pairs.add(Arrays.asList(values[i], values[i + 1]));
        return pairs;
    }

    private static Controller newGame() {
        Controller controller = new Controller();
        controller.initGame();
        return controller;
    }

    @Test
    public void newGameDealsTheWholeDeck() {
        assertEquals(DECK, sortedCards(hands(newGame().getGame())));
    }

    @Test
    public void turnSwapsOneHandCardWithOneTableCardInSeatOrder() {
        Controller controller = newGame();
        // The fifth turn is seat 0 again, which checks that play wraps from Player4 back to
        // Player1.
        for (int seat : new int[] {0, 1, 2, 3, 0}) {
            Player player = controller.getGame().getPlayers().get(seat);
            List<Integer> hand = new ArrayList<Integer>(player.getCards());
            List<Integer> table = new ArrayList<Integer>(controller.getGame().getTable().getCards());

            controller.nextTurn();

            assertEquals("Player" + (seat + 1), controller.getActualPlayer().getName());
            boolean swapped = false;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    // Accepts any swap of hand card i for table card j. With hand [3, 5] and table
                    // [5, 1], giving 3 and taking 5 leaves the hand [5, 5] and the table [1, 3]:
                    // each keeps its remaining card first and the new card second.
                    swapped |= player.getCards().equals(Arrays.asList(hand.get(1 - i), table.get(j)))
                            && controller.getGame().getTable().getCards().equals(Arrays.asList(table.get(1 - j), hand.get(i)));
                }
            }
            assertTrue(swapped);
            assertEquals(DECK, sortedCards(hands(controller.getGame())));
        }
    }

    @Test
    public void playerTakesTheTableCardThatMakesItsOwnPair() {
        Controller controller = newGame();
        // Player1 holds one 5 and the table holds the other, so taking the table's 5 is the only
        // way to make a pair.
        deal(controller.getGame(), new int[][] {{3, 5}, {1, 2}, {2, 3}, {4, 4}, {5, 1}});
        controller.nextTurn();

        assertEquals(Arrays.asList(5, 5), controller.getGame().getPlayers().get(0).getCards());
    }

    /** Player1 plays after its partner Player4 has signalled "Tomato". */
    private static String kempsCall(int[][] cards) {
        Controller controller = newGame();
        deal(controller.getGame(), cards);
        controller.getGame().playersayKempSignal(controller.getGame().getPlayers().get(3));
        return controller.nextTurn();
    }

    @Test
    public void kempsCallWinsOnlyWhenThePartnerHoldsAPair() {
        // Player4 holds [3, 3] in the winning deal and [3, 4] in the losing one; the calling
        // player's own cards are the same in both.
        assertEquals("win", kempsCall(new int[][] {{1, 2}, {1, 4}, {2, 5}, {3, 3}, {4, 5}}));
        assertEquals("lose", kempsCall(new int[][] {{1, 2}, {1, 3}, {2, 5}, {3, 4}, {4, 5}}));
    }

    @Test
    public void restartDealsANewGameStartingWithPlayer1() {
        Controller controller = newGame();
        controller.nextTurn();
        controller.nextTurn();
        Game old = controller.getGame();

        // After two turns of the old game, the restart must replace the Game object and make
        // Player1 move first again.
        controller.restartGame();
        controller.nextTurn();

        assertNotSame(old, controller.getGame());
        assertEquals("Player1", controller.getActualPlayer().getName());
    }

    @Test
    public void updateCardsListsEveryHandAndTheTable() {
        Controller controller = newGame();
        // The values in the map must add up to the whole deck, both before and after a turn.
        assertEquals(DECK, sortedCards(controller.updateCards().values()));

        controller.nextTurn();
        Hashtable<String, ArrayList<Integer>> cards = controller.updateCards();

        assertEquals(DECK, sortedCards(cards.values()));
        assertEquals(controller.getActualPlayer().getCards(), cards.get(controller.getActualPlayer().getName()));
        assertEquals(controller.getGame().getTable().getCards(), cards.get("Table"));
    }

    @Test
    public void filteredKnowledgeDropsMirroredDuplicates() {
        Controller controller = newGame();
        Player player = controller.getGame().getPlayers().get(0);
        player.getKnowledge().put("Player2", pairs(1, 2, 2, 1, 3, 3, 1, 2));

        // The pairs [1, 2], [2, 1], [3, 3], [1, 2] reduce to two entries, [2, 1] and [3, 3], so
        // repeats and reversed copies of a pair count once.
        List<List<Integer>> filtered = controller.getFilteredKnowledge(player, "Player2");

        assertEquals(2, filtered.size());
        assertEquals(new HashSet<List<Integer>>(pairs(2, 1, 3, 3)), new HashSet<List<Integer>>(filtered));

        player.getKnowledge().put("Player2", pairs(200, 200));
        // A list with a single pair comes back unchanged.
        assertEquals(pairs(200, 200), controller.getFilteredKnowledge(player, "Player2"));
    }

    @Test
    public void mainPlaysTheGivenNumberOfGames() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured so the printed lines can be counted; the finally block restores
        // System.out even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            Main.main(new String[] {"2"});
        } finally {
            System.setOut(out);
        }
        // Only the result lines match the pattern, so this counts the games that finished: two,
        // one for each game asked for.
        assertEquals(2, printed.toString().lines().filter(line -> line.matches("Player[1-4] (win|lose)")).count());
    }

    @Test
    public void activePlayerKnowsNoValueWhoseTwoCopiesItHasSeen() {
        Controller controller = newGame();
        // Player1 holds one 1 and one 2, the table the other two.
        deal(controller.getGame(), new int[][] {{1, 2}, {3, 4}, {3, 5}, {4, 5}, {1, 2}});
        controller.nextTurn();

        // Between them, Player1's hand and the table still hold both copies of 1 and 2 after the
        // swap, so no pair guessed for another player may contain those values.
        for (String other : new String[] {"Player2", "Player3", "Player4"}) {
            for (List<Integer> pair : controller.getActualPlayer().getKnowledge().get(other)) {
                assertFalse(other + " " + pair, pair.contains(1) || pair.contains(2));
            }
        }
    }

    @Test
    public void tableKnowledgeTwoTurnsAfterARevealComesFromThePlayersOwnSeenCards() {
        Controller controller = newGame();
        // Player1 swaps a 1 for a table card; Player2 then takes the table card that pairs its
        // hand, so it has seen both copies of that value while Player1 has seen one at most.
        deal(controller.getGame(), new int[][] {{1, 1}, {2, 3}, {4, 5}, {4, 5}, {2, 3}});
        for (int turn = 0; turn < 3; turn++) controller.nextTurn();

        HashSet<Integer> values = new HashSet<Integer>();
        // Collects every value in the pairs that Player1 records for the table after three turns;
        // together they must cover exactly 1 to 5.
        for (List<Integer> pair : controller.getGame().getPlayers().get(0).getKnowledge().get("Table")) values.addAll(pair);
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5)), values);
    }

    @Test
    public void bluffingFollowsTheOpponentsKnownPairs() {
        Game game = new Game();
        Player player = game.getPlayers().get(0);
        player.getCards().set(0, 1);
        player.getCards().set(1, 2);
        player.getKnowledge().put("Player2", pairs(1, 2, 3, 4));

        player.getKnowledge().put("Player3", pairs(3, 3, 4, 4));
        // Player1 holds [1, 2]; it bluffs when Player3's known pairs, [3, 3] and [4, 4], differ
        // from Player2's.
        assertTrue(player.thinkForBluffing(game.getOponents(player)));

        player.getKnowledge().put("Player3", pairs(1, 2, 3, 4));
        // Once Player3's known pairs match Player2's, [1, 2] and [3, 4], it does not bluff.
        assertFalse(player.thinkForBluffing(game.getOponents(player)));
    }

    /** Player1 reacts when only its opponent B, Player3, has signalled. */
    private static String reactToOpponentB(ArrayList<List<Integer>> knowledgeOfA, ArrayList<List<Integer>> knowledgeOfB) {
        Game game = new Game();
        Player player = game.getPlayers().get(0);
        player.getKnowledge().put("Player2", knowledgeOfA);
        player.getKnowledge().put("Player3", knowledgeOfB);
        game.playerBluffKemps(game.getPlayers().get(2));

        // Returns the reaction, then the entry recorded under Player1's name in getKempsCall.
        return game.kempsReaction(player) + " " + game.getKempsCall().get(player.getName());
    }

    @Test
    public void antiKempsOnOpponentBSignalIsRecordedOnItsOwnOdds() {
        // The reaction is antiKemps in both cases. The call is recorded only when it is Player3's
        // knowledge, not Player2's, that holds the pairs [3, 3] and [4, 4].
        assertEquals("antiKemps antiKemps", reactToOpponentB(pairs(1, 2, 3, 4), pairs(3, 3, 4, 4)));
        assertEquals("antiKemps None", reactToOpponentB(pairs(3, 3, 4, 4), pairs(1, 2, 3, 4)));
    }
}
