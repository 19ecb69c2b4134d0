/*
 * Marker implementation with no state; its constructor ignores the reporter argument.
 */
package app.ui7;

import app.util3.ModuleMarker;

public class PlaceholderListener implements ModuleMarker {
    public PlaceholderListener(UsageReporter usageReporter) {
    }
}
