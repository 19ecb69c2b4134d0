/*
 * Keeps a seek bar and a tick label view, both inflated from one layout, in step. Dragging snaps
 * the bar to one of five fixed positions, turns that position into an index from 0 to 4,
 * highlights that tick and reports the index to the listener. setCursorIndex goes the other way,
 * from an index to a bar position.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

public class CursorSeekLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public TickRangeView tickView;
    public SeekBar seekBar;

    public interface CursorListener{
        void onCursorChanged(int cursor);
    }

    public int getCursorIndex(){
        return tickView.getCursorIndex();
    }

    public CursorListener listener;


    public CursorSeekLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorSeekLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent and then added with its own centered, full-width
        // params, so the params on the layout's root are not used.
        ViewGroup root = (ViewGroup) inflate(context, R.layout.ri, null);
        tickView = root.findViewById(R.id.bgi);
        seekBar = root.findViewById(R.id.cfb);
        seekBar.setOnSeekBarChangeListener(this);
        // The change listener is registered first, so this starting position goes through the
        // snapping in onProgressChanged and the tick view starts at index 0.
        seekBar.setProgress(1);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(root, lp);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is split into bands around the positions 1, 6, 11, 16 and 21. For example, 7
        // falls in 4 to 8, which gives index 1 and snaps the bar to 6. The snapped value comes
        // back into this method, lands in the same band and sets the same progress, so it settles.
        int result = 0;
        if(progress>=0 && progress < 4){
            result = 0;
            seekBar.setProgress(1);
        }
        if(progress>=4 && progress < 9){
            result = 1;
            seekBar.setProgress(6);
        }
        if(progress>=9 && progress < 14){
            result = 2;
            seekBar.setProgress(11);
        }
        if(progress>=14 && progress < 19){
            result = 3;
            seekBar.setProgress(16);
        }
        if(progress>=19){
            result = 4;
            seekBar.setProgress(21);
        }
        tickView.setCursorIndex(result);
        if(listener != null){
            listener.onCursorChanged(result);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The tick view gets i exactly as passed, while the bar clamps it: anything at or below 0 goes
     * to the first position and anything at or above 4 goes to the last. No listener callback is
     * made here unless the progress change itself triggers onProgressChanged.
     */
    public void setCursorIndex(int i) {
        tickView.setCursorIndex(i);
        if(i<=0){
            seekBar.setProgress(1);
        }
        if(i==1){
            seekBar.setProgress(6);
        }
        if(i==2){
            seekBar.setProgress(11);
        }
        if(i==3){
            seekBar.setProgress(16);
        }
        if(i>=4){
            seekBar.setProgress(21);
        }
    }

    public void setListener(CursorListener listener) {
        this.listener = listener;
    }
}
