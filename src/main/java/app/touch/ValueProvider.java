package app.touch;

/**
 * Source of a selector's values: getSelectedValue gives how many values it offers.
 */
public interface ValueProvider {
    int getSelectedValue();
}
