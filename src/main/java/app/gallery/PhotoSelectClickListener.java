/*
 * Click handler for one photo tile that toggles its item in the adapter's selectedItems, which
 * viewMode caps. Deselecting hides the check mark and disables the mask. Selecting stores the
 * selection order in the item's width and shows both. A click past the cap only shows a toast.
 * After any change the host's confirm button is updated: it is clickable only with a selection,
 * and its colour and label follow the count.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import com.lorvavan.letter.Gallery.adapter.PhotoSelectAdapter;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectViewHolder;
import com.lorvavan.live.R;

import app.gallery.model.MediaEntry;
import gallery.PhotoSelectCallback;
import app.resource.ResourceHelper;
import ui.style.ColorParser;
import app.text.ConvertHelper;
import app.text.UiHelper;
import app.live.config.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class PhotoSelectClickListener implements View.OnClickListener {
  public final PhotoSelectAdapter adapter;
  public final MediaEntry item;
  public final PhotoSelectViewHolder viewHolder;

  public PhotoSelectClickListener(PhotoSelectAdapter adapter, MediaEntry item,
      PhotoSelectViewHolder viewHolder) {
    this.adapter = adapter;
    this.item = item;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(View v) {
    PhotoSelectAdapter photoSelectAdapter = adapter;
    MediaEntry item = this.item;
    PhotoSelectViewHolder viewHolder = this.viewHolder;
    if (photoSelectAdapter.selectedItems.contains(item)) {
      photoSelectAdapter.selectedItems.remove(item);
      viewHolder.maskView.setEnabled(false);
      viewHolder.checkIcon.setVisibility(View.GONE);
    } else {
      // viewMode is the selection limit. For example, with viewMode 9 and nine items selected, a
      // tenth click formats "9" into R.string.fg, shows it as a toast and returns before the
      // confirm button is touched.
      if (photoSelectAdapter.selectedItems.size() >= photoSelectAdapter.viewMode) {
        ToastUtils.showToastText(photoSelectAdapter.context, ResourceHelper.getInstance()
            .getFormattedString(R.string.fg,
                ConvertHelper.appendIntString(new StringBuilder(), photoSelectAdapter.viewMode, "")),
            Toast.LENGTH_SHORT);
        return;
      } else {
        photoSelectAdapter.selectedItems.add(item);
        // width holds the 1-based place in the selection, so the third item picked gets 3.
        // Removing an item does not renumber the ones picked after it.
        item.width = photoSelectAdapter.selectedItems.size();
        viewHolder.maskView.setEnabled(true);
        viewHolder.checkIcon.setVisibility(View.VISIBLE);
      }
    }
    if (photoSelectAdapter.listener != null) {
      int size = photoSelectAdapter.selectedItems.size();
      // The listener must be a PhotoSelectCallback, because the cast is unchecked.
      PhotoSelectCallback callback = (PhotoSelectCallback) photoSelectAdapter.listener;
      callback.host.confirmButton.setClickable(size > 0);
      if (size > 0) {
        callback.host.confirmButton.setTextColor(ColorParser.getColor2(R.color.ch));
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLabel(R.string.tv, builder);
        // The label is the R.string.tv text, a one-character decoded separator, the count, then a
        // one-character decoded suffix. Each single byte is XOR-ed with only the first key byte,
        // since the loop runs once.
        byte[] bytes = {2};
        byte[] key = {42, 91};
        int i = 0;
        int j = 0;
        while (i < 1) {
          if (j >= 2) {
            j = 0;
          }
          bytes[i] ^= key[j];
          i++;
          j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder countBuilder = builder.append(new String(bytes, charset)).append(size);
        byte[] bytes2 = {116};
        byte[] key2 = {93, -41};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 1) {
          if (j2 >= 2) {
            j2 = 0;
          }
          bytes2[i2] ^= key2[j2];
          i2++;
          j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        String label = countBuilder.append(new String(bytes2, charset2)).toString();
        callback.host.confirmButton.setAppText(label);
      } else {
        // With nothing selected, the button returns to the plain R.string.tv text in the
        // R.color.cl colour.
        callback.host.confirmButton.setTextColor(ColorParser.getColor2(R.color.cl));
        callback.host.confirmButton.setAppText(R.string.tv);
      }
    }
  }
}
