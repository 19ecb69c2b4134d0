/*
 * Holds the icon and title views of one list row, looked up once when the holder is built so
 * binding does not search the row again.
 */
package app.ui.privilege;

import app.widget.ShapeImageView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class BaseItemHolder extends RecyclerView.ViewHolder {

    public ShapeImageView iconView;
    public LMTextView titleText;

    public BaseItemHolder(@NonNull View itemView) {
        super(itemView);

        iconView = (ShapeImageView) itemView.findViewById(R.id.aow);
        titleText = (LMTextView) itemView.findViewById(R.id.cwk);
    }
}
