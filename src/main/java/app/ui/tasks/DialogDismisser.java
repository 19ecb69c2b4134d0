/*
 * Adapts DismissCallback to a PriroRaFragment dialog, so close requests and back requests from the
 * page both simply dismiss it.
 */
package app.ui.tasks;

import app.h52.PriroRaFragment;

public class DialogDismisser implements DismissCallback
{
    public final PriroRaFragment dialog;

    public DialogDismisser(PriroRaFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCloseRequested()
    {
        dialog.dismiss();
    }

    @Override
    public void onBackRequested()
    {
        dialog.dismiss();
    }
}
