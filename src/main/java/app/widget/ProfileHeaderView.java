/*
 * Inflates layout R.layout.qe into this ConstraintLayout and looks up its image and text views by
 * id into local variables.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class ProfileHeaderView extends ConstraintLayout {

    public ProfileHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated views as children of this view, which is
        // why the findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.qe, this);

        SafeImageView imageView = findViewById(R.id.bdl);
        SafeImageView imageView1 = findViewById(R.id.bea);
        LMTextView textView = findViewById(R.id.beb);
        LMTextView textView1 = findViewById(R.id.bdn);
        ShapeImageView shapeImageView = findViewById(R.id.bhh);
        SafeImageView imageView2 = findViewById(R.id.bdm);
        ShapeImageView shapeImageView1 = findViewById(R.id.bot);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
