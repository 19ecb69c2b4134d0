/*
 * Holds the context, list view and items that a countdown presenter shares.
 */
package app.countdown;

import android.content.Context;

import app.floating.GM;

import java.util.List;

public class ItemListState {
    public Context context;
    public GM view;
    public List<ItemEntry> items;
}
