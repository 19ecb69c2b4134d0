/*
 * Shows a level meter of six bar views, lighting bars 0 through the level and hiding the rest. A
 * Handler drives the refreshes: message 1 picks a random level every 500 ms, and message 0 polls
 * getAudioLight every 500 ms and redraws only when the level changes. Each message reschedules
 * itself, so a loop keeps repeating once its first message is sent.
 */
package app.chat.letter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvavan.live.R;

public class LightBarView extends RelativeLayout {

    public Context context;
    public View[] bars = new View[6];

    public int level = 0;
    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so this view
     * must be created on a thread that has one, normally the UI thread.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshHandler.sendEmptyMessageDelayed(1, 500);
                // Math.random in [0, 1) times 6 gives 0 to 5, so bar 0 is always shown.
                level = (int) (Math.random() * bars.length);
                setLight(level);
            } else if (msg.what == 0) {
                refreshHandler.sendEmptyMessageDelayed(0, 500);
                int level = getAudioLight();
                // Comparing first skips visibility updates when the level has not changed.
                if (LightBarView.this.level != level) {
                    LightBarView.this.level = level;
                    setLight(level);
                }
            }
        }
    };

    public LightBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LightBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        addView(View.inflate(this.context, R.layout.tv, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bars[0] = findViewById(R.id.dff);
        bars[1] = findViewById(R.id.dfg);
        bars[2] = findViewById(R.id.dfh);
        bars[3] = findViewById(R.id.dfi);
        bars[4] = findViewById(R.id.dfj);
        bars[5] = findViewById(R.id.dfk);
    }

    public void setLight(int num) {
        // Clamps num: values above 6 become 6, which shows every bar, and negative values become
        // 0, which still shows bar 0.
        if (num > bars.length) {
            num = bars.length;
        } else if (num < 0) {
            num = 0;
        }

        for (int i = 0; i < bars.length; i++) {
            // Bar i is visible when i is at most num; level 2 shows bars 0, 1 and 2 and hides bars
            // 3 to 5.
            if (i > num) {
                bars[i].setVisibility(GONE);
            } else {
                bars[i].setVisibility(VISIBLE);
            }
        }
    }

    public int getAudioLight() {
        return 0;
    }

}
