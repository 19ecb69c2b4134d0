/*
 * Tells a list diff whether two Account2 items are the same entry by comparing only their key
 * fields.
 */
package ry;

import android.text.TextUtils;

import com.lorbenix.lmcommoncomponent.data.LMCompare;

import app.ad.Account2;

public class TextMessageComparator implements LMCompare<Account2> {
    @Override
    public LMCompare.RESULT_TYPE compare(Account2 newItem, Account2 oldItem) {
        if (newItem == null || oldItem == null) {
            return LMCompare.RESULT_TYPE.UNEQUAL;
        }

        // diff by key only
        if (!TextUtils.isEmpty(newItem.key)
                        && newItem.key.equals(oldItem.key)) {
            return LMCompare.RESULT_TYPE.EQUAL;
        }

        return LMCompare.RESULT_TYPE.UNEQUAL;
    }
}
