/*
 * Runs the number of games given by the first argument on one Controller. After every turn it
 * prints the table that updateCards returns, and once a turn's result is not "nothing" it prints
 * the current player's name with that result.
 */
import controller.Controller;
import model.Utils;

/**
 * Starts the simulation. The optional first argument is how many games to play (default 1).
 */
public class Main {

    public static void main(String[] args) {
        int games = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        Controller controller = new Controller();

        for (int i = 0; i < games; i++) {
            // Only the first game uses initGame; each later game calls restartGame on the same
            // controller.
            if (i == 0) controller.initGame();
            else controller.restartGame();

            String result;
            do {
                result = controller.nextTurn();
                Utils.printHashTable(controller.updateCards());
            } while (result.equals("nothing"));

            System.out.println(controller.getActualPlayer().getName() + " " + result);
        }
    }
}
