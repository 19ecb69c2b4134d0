package app.text;

import app.widget.TagFlowLayout;

import java.util.List;

/**
 * Callback if item selection changes
 */
public interface SelectionListener {
    /**
     * @param selectedItems current selected items
     */
    void onSelectionChanged(TagFlowLayout tagFlowLayout, List<Integer> selectedItems);
}
