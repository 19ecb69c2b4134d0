package app.manager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The names of the managers that registered with one context, in the order they came.
 */
public class ManagerHolder {
    public final Set<String> managers = new LinkedHashSet<>();

    public void register(String name) {
        managers.add(name);
    }
}
