/*
 * Implements the black list adapter's item action listener and keeps the fragment passed at
 * construction in a final field.
 */
package com.lorvavan.audio.person.relation;

public class BlackListAdapterListener implements BlackLisAdapter.OnItemActionListener {

    public final BlackListFrg blackListFragment;

    public BlackListAdapterListener(BlackListFrg frg) {
        this.blackListFragment = frg;
    }

}
