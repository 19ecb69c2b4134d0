/*
 * A List of items that also exposes the JSONArray behind it.
 */
package app.json2;

import java.util.List;

import org.json.JSONArray;

public interface JsonArrayList<T> extends List<T> {
    JSONArray getInnerJSONArray();
}
