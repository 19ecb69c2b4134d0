/*
 * Adapts a list to row views with the view-holder pattern: subclasses name a layout and create a
 * holder, and the adapter inflates, tags and reuses rows, then binds the item at each position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.resource.ResourceUtils;

public abstract class BaseFragmentAdapter<T> extends BaseArrayAdapter {
  public LayoutInflater inflater;

  public BaseFragmentAdapter(Context context, List list) {
    super(context, list);
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Only a fresh row inflates the layout found by name and gets a new holder stored in its tag.
    // A recycled row reuses that tag, so every recycled row must have come from this method.
    ViewHolder holder = null;
    if (convertView == null) {
      final int layoutResId = ResourceUtils.getLayoutId(mContext, getLayoutName());
      convertView = inflater.inflate(layoutResId, null);
      holder = createViewHolder(mContext, convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.bind(mList.get(position), position);
    return convertView;
  }

  public abstract ViewHolder createViewHolder(Context context, View convertView);

  public abstract String getLayoutName();

  public static abstract class ViewHolder<T> {
    public Context context;
    public View itemView;

    public ViewHolder(Context context, View itemView) {
      this.context = context;
      this.itemView = itemView;
    }

    public abstract void bind(T item, int position);
  }


}
