package flagconfig;

/**
 * Holds the measurement flags; each flag's value can be set and read.
 */
public class FlagsProvider {

    public static final FlagsProvider instance = new FlagsProvider();

    public final Flag flag = new Flag();

    public Flag zza() {
        return flag;
    }

    public static class Flag {

        public long value;

        public Long value() {
            return value;
        }
    }
}
