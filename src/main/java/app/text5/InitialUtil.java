package app.text5;

import java.util.ArrayList;
import java.util.Locale;

import app.analytics3.ContactIndex;

/**
 * The index letter of a contact name: the first letter of its first token (a Chinese name's
 * pinyin), or null when the name starts with no letter; the fallback is "#".
 */
public class InitialUtil {

    public static String getInitial(String name) {
        ArrayList<ContactIndex.ContactIndexEntry> tokens = ContactIndex.getInstance().getTokens(name);
        if (tokens.isEmpty()) {
            return null;
        }
        ContactIndex.ContactIndexEntry first = tokens.get(0);
        if (first.type == ContactIndex.UNKNOWN || first.text.isEmpty()) {
            return null;
        }
        char c = first.text.charAt(0);
        if (!Character.isLetter(c)) {
            return null;
        }
        return String.valueOf(c).toUpperCase(Locale.ROOT);
    }

    public static String getFallbackInitial(String name) {
        return "#";
    }
}
