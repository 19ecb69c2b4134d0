package measurement;

/**
 * Supplies the current value of one measurement flag.
 */
public interface EventListener2 {

    Object zza();
}
