/*
 * Plain holder for the dialog's texts and its option list, with no behaviour of its own.
 */
package app.quality.option;

import java.util.List;

public class QualityOptionsData {

    public String title;
    public String description;
    public String hint;
    public String subtitle;
    public List<QualityOption> options;

}
