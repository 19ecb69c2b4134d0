/*
 * Extends the base row holder with a name text and a badge image, found in the same row view right
 * after the base class finds the icon and title.
 */
package app.ui.privilege;

import app.widget.ShapeImageView;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class ItemHolder extends BaseItemHolder {

    public LMTextView nameText;
    public ShapeImageView badgeView;

    public ItemHolder(@NonNull View itemView) {
        super(itemView);

        nameText = (LMTextView) itemView.findViewById(R.id.cvj);
        badgeView = (ShapeImageView) itemView.findViewById(R.id.aov);
    }
}
