package slot;

/**
 * Provides what the gift slots show: a room's gift message handler hands itself to the gift
 * animator as the slots' resource provider.
 */
public interface SlotConfig {
}
