package q8;

/**
 * One encodation of the app's Data Matrix encoder (lost in decompiling): it encodes from the
 * context's position on, writing codewords and, when another encodation fits better, the switch.
 */
public interface c_2 {
    void k(d_2 context);
}
