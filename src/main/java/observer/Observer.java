package observer;

/** An app-wide observer, held weakly in ObserverRegistry. */
public interface Observer {
}
