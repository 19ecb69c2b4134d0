/*
 * Contract for a component whose height can be set and read, and which can be expanded.
 */
package app.player;

public interface Sizeable {

    void setHeight(int height);

    int getHeight();

    void setExpanded(boolean expanded);

}
