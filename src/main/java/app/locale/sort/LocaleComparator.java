package app.locale.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.parcel2.MatchUserInfo;

/**
 * Orders contacts by their index letter (MatchUserInfo.uid), as the device's language sorts text.
 */
public class LocaleComparator implements Comparator {
    public final Collator collator = Collator.getInstance(Locale.getDefault());

    @Override
    public int compare(Object lhs, Object rhs) {
        String left = ((MatchUserInfo) lhs).uid;
        String right = ((MatchUserInfo) rhs).uid;
        return collator.compare(left == null ? "" : left, right == null ? "" : right);
    }
}
