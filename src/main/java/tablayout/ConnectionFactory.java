package tablayout;

/** What a color palette may be built from; the default palette takes none. */
public interface ConnectionFactory {
}
