/*
 * Click handler that asks the owning fragment to call a JavaScript function, passing an empty
 * string as its argument, and builds the function name from a byte table on each click.
 */
package app.ui.tasks;

import android.view.View;

import app.h52.H5Fragment;

import java.nio.charset.StandardCharsets;

public class ReportClickListener implements View.OnClickListener
{
    public final H5Fragment owner;

    public ReportClickListener(H5Fragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        byte[] data = {66, -64, 90, -13, 69, -58, 68, -43, 110, -44, 88, -43, 67, -49, 111, -51, 69, -62, 71};
        byte[] mask = {44, -95};
        // Each data byte is XORed in place with the mask byte at the same index modulo the mask
        // length, so the bytes only become the name after the loop.
        for (int i = 0, j = 0; i < data.length; i++, j++)
        {
            if (j >= mask.length)
                j = 0;
            data[i] ^= mask[j];
        }
        owner.callJsFunction(new String(data, StandardCharsets.UTF_8), "");
    }
}
