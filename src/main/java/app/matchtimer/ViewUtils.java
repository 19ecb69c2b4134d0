/*
 * Finds a view by resource name through ResourceUtils, and appends two strings to a builder,
 * storing its text under a key.
 */
package app.matchtimer;

import android.view.View;

import java.util.HashMap;

import app.resource.ResourceUtils;

public final class ViewUtils {
  public static View findViewByName(View parentView, String packageName, String resourceType) {
    return parentView.findViewById(ResourceUtils.getIdentifier(parentView.getContext(), packageName, resourceType));
  }
  
  public static StringBuilder appendAndStore(StringBuilder builder, String part1, String part2, HashMap map, String key) {
    builder.append(part1);
    builder.append(part2);
    map.put(key, builder.toString());
    // The passed builder keeps the appended text, the map entry replaces any earlier value for
    // key, and the returned builder is empty.
    return new StringBuilder();
  }
}
