package ox;

/**
 * Lifecycle contract with a parameterless prepare step and a matching parameterless release step.
 */
public interface Lifecycle2 {
    void prepare();
    void release();
}
