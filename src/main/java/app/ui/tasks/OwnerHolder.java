/*
 * Holds the H5Fragment that a JsCallBack acts on, so each runnable in this package can reach it.
 */
package app.ui.tasks;

import app.callback3.JsCallBack;
import app.h52.H5Fragment;

public class OwnerHolder implements JsCallBack
{
    public final H5Fragment owner;

    public OwnerHolder(H5Fragment owner)
    {
        this.owner = owner;
    }
}
