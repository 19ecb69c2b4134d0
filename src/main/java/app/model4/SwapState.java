/*
 * Holds a current and a saved position and string list, which swap() exchanges; size and text are
 * untouched.
 */
package app.model4;

import java.util.ArrayList;

public class SwapState {

    public int position;
    public int savedPosition;
    public int size;
    public ArrayList<String> items = new ArrayList<String>();
    public ArrayList<String> savedItems = new ArrayList<String>();
    public String text = "";

    public void swap() {
        int i = position;
        position = savedPosition;
        savedPosition = i;

        // Only the list references move, so calling swap twice restores the original state.
        ArrayList<String> a = items;
        items = savedItems;
        savedItems = a;
    }

}
