/*
 * A holder built with no row view, passing null to BaseItemHolder.
 */
package app.ui.privilege;

public class EmptyItemHolder extends BaseItemHolder {
    protected EmptyItemHolder() {
        super(null);
    }
}
