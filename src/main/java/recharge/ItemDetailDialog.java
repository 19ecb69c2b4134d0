/*
 * Shows a popup with the details of one PageEntry, centred vertically and filling the width.
 * onPreCreate binds the icon, price and title views from the entry given to the constructor, and
 * wires both the close image and the close label to dismiss the dialog. createDialogDelegate
 * supplies the layout and placement that the window uses.
 */
package recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import app.text.CommonHelper;
import app.ui3.PageEntry;
import app.widget.ShapeImageView;

public class ItemDetailDialog
    extends LMDialogFragmentProxy {

  public LMAppCompatTextView closeLabel;
  public ShapeImageView icon;
  public LMAppCompatTextView priceView;
  public LMAppCompatTextView titleView;
  /**
   * Entry to display, set only by the constructor; it may be null.
   */
  public PageEntry item;

  public ItemDetailDialog(PageEntry item) {
    this.item = item;
  }

  @Override
  public void onPreCreate(Bundle savedInstanceState) {
    icon = (ShapeImageView) findViewById3(R.id.aiv);
    closeLabel = (LMAppCompatTextView) findViewById3(R.id.cxb);
    priceView = (LMAppCompatTextView) findViewById3(R.id.dak);
    titleView = (LMAppCompatTextView) findViewById3(R.id.ctl);
    ShapeImageView closeImage = (ShapeImageView) findViewById3(R.id.asb);

    closeImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    closeLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    // With no entry, the views are left as inflated. With an entry, the icon loads from coverUrl,
    // the price view shows the entry's count and the title view shows its title.
    if (item != null) {
      icon.loadImage(item.coverUrl, -1,
          null);
      priceView.setAppText(item.count);
      titleView.setAppText(item.title);
    }
  }

  @Override
  public DialogContract createDialogDelegate(Context context) {
    DialogContract.Builder builder = CommonHelper.newDialog(context,  R.layout.wo);
    // Gravity centres the window vertically and stretches it across the full width.
    builder.gravity = Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL;
    return builder.build();
  }
}
