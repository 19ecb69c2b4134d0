package probe;

/**
 * A network probe and the listener type of its results.
 */
public class Probe {

    public interface ProbeListener {
    }
}
