/*
 * Click handler for a cancel button: it steps back in the fragment's page history and, only when
 * there is nothing to go back to, passes a back request to the callback if one is set.
 */
package app.ui.tasks;

import android.view.View;

import app.h52.H5Fragment;

public class CancelClickListener implements View.OnClickListener
{
    public final H5Fragment owner;

    public CancelClickListener(H5Fragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        //返回上一页
        if (!owner.goBackIfPossible())//若本页面内没有更多的页面可显示
        {
            //若是弹框则关闭弹框
            if (owner.callback != null)
                owner.callback.onBackRequested();
        }
    }
}
