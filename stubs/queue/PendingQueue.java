// Stand-in for Firebase components' lazy set (package-private in the shipped SDK; the app's code names it
// queue.PendingQueue): providers wait in a list until the values are first asked for.
package queue;

import java.util.List;

import com.google.firebase.inject.Provider;

public class PendingQueue {
    public List<Provider<?>> providers = new java.util.ArrayList<>();
    public List<Object> values;
}
