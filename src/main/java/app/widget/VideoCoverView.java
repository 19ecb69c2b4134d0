package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture laid over a video while it is not playing; tapping it starts or resumes the video.
 */
public class VideoCoverView extends AppCompatImageView {

    public VideoCoverView(Context context) {
        super(context);
    }

    public VideoCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
