package app.payment2;

/**
 * Interface for classes that provide tab information.
 */
public interface TabProvider {

    String getTabName();

    String getTabNumber();
}
