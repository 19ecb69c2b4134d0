/*
 * Pairs two strings, reports whether both are filled in, and compares pairs by the first string
 * alone.
 */
package app.text3;

import android.text.TextUtils;

public class NamePair {
    public String first;
    public String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either value being null or
     * empty makes this false.
     */
    public boolean isComplete() {
        return TextUtils.isEmpty(first) == false && TextUtils.isEmpty(second) == false;
    }

    @Override
    public boolean equals(Object o) {
        NamePair other = (NamePair) o;
        return this.first.equals(other.first);
    }
}
