/*
 * Holds one text value taken from the constructor's name argument.
 */
package app.tag2;

public class TagHolder {
    public String text;
    
    public TagHolder(String name, int i) {
        text = name;
    }
}
