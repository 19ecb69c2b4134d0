/*
 * Click handler bound to one adapter position. It forwards the clicked view and that position to
 * the adapter's itemClickListener and does nothing when none is set.
 */
package app.gallery;

import android.view.View;

import com.lorvavan.letter.Gallery.adapter.ImageRecycleAdapter;

public class ImageClickListener implements View.OnClickListener {
  public final int position;
  public final ImageRecycleAdapter adapter;

  public ImageClickListener(ImageRecycleAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onViewIndexChanged(view, position);
    }
  }
}
