/*
 * Pairs a section title with its parsed profiles; profiles stays null when the source has no
 * profile array.
 */
package app.crush;

import java.util.List;

public class CrushSection {
    public String title;
    public List<CrushProfile> profiles;
}
