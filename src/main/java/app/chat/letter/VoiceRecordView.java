/*
 * Recording overlay inflated into this FrameLayout; it switches between a cancel hint and a normal
 * hint and forwards volume levels to a VolumeBarView.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

public class VoiceRecordView extends FrameLayout {

    public VolumeBarView volumeView;
    /**
     * Starts false; setCancel returns early when the value is unchanged, so a first call with
     * false leaves both hints as inflated.
     */
    public boolean isCancel = false;
    public View cancelHint;
    public View normalHint;

    public VoiceRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoiceRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.aec, this);
        cancelHint = findViewById(R.id.dcn);
        volumeView = this.findViewById(R.id.dih);
        normalHint = findViewById(R.id.aem);
    }

    public void setCancel(boolean isCancel){
        if(isCancel == this.isCancel){
            return;
        }
        this.isCancel = isCancel;
        // After any change, exactly one of the two hints is visible.
        cancelHint.setVisibility(isCancel ? VISIBLE : GONE);
        normalHint.setVisibility(this.isCancel ? GONE : VISIBLE);
    }

    public void setVolume(int volume){
        // A layout without this view leaves volumeView null, and volume updates are then ignored.
        if(volumeView != null){
            volumeView.setVolume(volume);
        }
    }
}
