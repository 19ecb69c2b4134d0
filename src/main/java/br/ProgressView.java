/*
 * Inflates a layout with a progress bar and two text views and keeps references to them in public
 * fields for callers to update. The bar's maximum is set to 100.
 */
package br;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class ProgressView extends FrameLayout {

    public Context context;
    public ProgressBar progressBar;
    public LMTextView titleText, valueText;

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.rf, this);

        progressBar = findViewById(R.id.bvc);
        titleText = findViewById(R.id.dde);
        valueText = findViewById(R.id.ddq);

        // With a maximum of 100, callers pass progress values from 0 to 100.
        progressBar.setMax(100);
    }

}
