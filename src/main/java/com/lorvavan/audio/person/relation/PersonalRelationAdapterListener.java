/*
 * Implements the personal relation adapter's item action listener and keeps the fragment passed at
 * construction in a final field.
 */
package com.lorvavan.audio.person.relation;

public class PersonalRelationAdapterListener implements PersonalRelationAdapter.OnItemActionListener {

    public final PersonalRelationFrg personalRelationFragment;

    public PersonalRelationAdapterListener(PersonalRelationFrg frg) {
        this.personalRelationFragment = frg;
    }

}
