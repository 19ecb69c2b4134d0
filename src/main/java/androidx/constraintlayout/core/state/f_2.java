package androidx.constraintlayout.core.state;

import app.crush.CrushProfile;
import app.widget3.LoginInputView;

import android.util.Pair;

import data.observable.ItemComparator;

import io.reactivex.functions.BiFunction;

/**
 * The app's stateless lambdas (lost in decompiling, placed in this package by the shrinker), one
 * static instance each; the kind picks the body.
 * q: view type of a relation list row, which each row carries in its type.
 * x: the gift panel's zipper: pairs its tab list with its extra group (both OptionalValues).
 * y: widget state listener of the login phone form, only held by it.
 */
public final class f_2 implements ItemComparator, LoginInputView.WidgetStateListener, BiFunction<Object, Object, Object> {
    public static final f_2 q = new f_2(0);
    public static final f_2 x = new f_2(1);
    public static final f_2 y = new f_2(2);

    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override // data.observable.ItemComparator
    public int compareItem(int position, Object item) {
        return ((CrushProfile) item).type;
    }

    @Override // io.reactivex.functions.BiFunction (x)
    public Object apply(Object tabs, Object extraGroup) {
        return new Pair<>(tabs, extraGroup);
    }
}
