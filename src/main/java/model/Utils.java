/*
 * Static helpers for card data: printing a table's entries, reducing a list of two-card pairs to
 * unique pairs where reversed pairs count as one, and counting matches of a pair.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Utils {
    public static void printArrayList() {

    }

    public static void printHashTable(Hashtable table) {
        Set entrySet = table.entrySet();
        Iterator it = entrySet.iterator();
       
        while (it.hasNext()) {
            System.out.println("-" + it.next() + " ");
        }
    }


    /**
     * Duplicates go first via the HashSet; then each pair [a,b] with a≠b whose reverse is still
     * present is removed. Example: [[1,2],[2,1]] becomes [[2,1]], because once [1,2] is gone,
     * [2,1] no longer matches.
     */
    static ArrayList<List<Integer>> filterArrayList(ArrayList<List<Integer>> list) {
        
        HashSet<List<Integer>> listToSet = new HashSet<List<Integer>>(list);
        ArrayList<List<Integer>> uniqueItems = new ArrayList<List<Integer>>(listToSet);
        for (List<Integer> i : list) {
            if (uniqueItems.contains(Arrays.asList(i.get(0), i.get(1))) 
            && uniqueItems.contains(Arrays.asList(i.get(1), i.get(0))) && !i.get(0).equals(i.get(1))) {
                uniqueItems.remove(Arrays.asList(i.get(0), i.get(1)));
            } 
        }
        return uniqueItems;
    }

    public static int countNumberEqual(ArrayList<List<Integer>> itemList, List<Integer> itemToCheck) {
        int count = 0;
        for (List<Integer> i : itemList) {
            // List.equals compares element by element, so [1,2] and [2,1] count separately.
            if (i.equals(itemToCheck)) {
                ++count;
            }
        }
        return count; 
     }
}
