package app.input;

/**
 * A piece of text (an emoji's code) that an input box inserts at its cursor (util4.AppUtils.insertText).
 */
public class InsertableText {

    public String text;

    public InsertableText(String text) {
        this.text = text;
    }
}
