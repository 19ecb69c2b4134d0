package app.analytics3;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a contact name into index tokens for the letter index of the contact list: runs of
 * Latin letters and digits (LATIN), Chinese characters as their upper-case pinyin (PINYIN), and
 * any other character on its own (UNKNOWN).
 */
public class ContactIndex {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    private static ContactIndex instance;

    private Transliterator transliterator;

    public static synchronized ContactIndex getInstance() {
        if (instance == null) {
            instance = new ContactIndex();
        }
        return instance;
    }

    /** One token: its kind, the characters it stands for, and its index text. */
    public static class ContactIndexEntry {
        public final int type;
        public final String source;
        public final String text;

        public ContactIndexEntry(int type, String source, String text) {
            this.type = type;
            this.source = source;
            this.text = text;
        }
    }

    public ArrayList<ContactIndexEntry> getTokens(String input) {
        ArrayList<ContactIndexEntry> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new ContactIndexEntry(LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            String source = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin = toPinyin(source);
                tokens.add(pinyin.isEmpty()
                        ? new ContactIndexEntry(UNKNOWN, source, source)
                        : new ContactIndexEntry(PINYIN, source, pinyin));
            } else {
                tokens.add(new ContactIndexEntry(UNKNOWN, source, source));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new ContactIndexEntry(LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private synchronized String toPinyin(String han) {
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(han).trim().toUpperCase(Locale.ROOT);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
