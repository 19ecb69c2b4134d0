package androidx.constraintlayout.core.state;

import app.crush.CrushProfile;

import com.lorvavan.match.dialog.MatchProhibitedBehaviorDialog;

import data.observable.ItemComparator;

/**
 * The app's stateless lambdas (lost in decompiling, placed in this package by the shrinker), one
 * static instance each; the kind picks the body.
 * p: view type of a relation record row, which each row carries in its type.
 * B: listener of the match's prohibited behaviour dialog, only held by it.
 */
public final class e_2 implements ItemComparator, MatchProhibitedBehaviorDialog.ProhibitedBehaviorListener {
    public static final e_2 p = new e_2(0);
    public static final e_2 B = new e_2(1);

    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override // data.observable.ItemComparator
    public int compareItem(int position, Object item) {
        return ((CrushProfile) item).type;
    }
}
