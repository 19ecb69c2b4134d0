package app.uri;

/**
 * One selectable report tag: its label and whether it is selected.
 */
public class StatusInfo {
    public String label;
    public boolean enabled;
}
