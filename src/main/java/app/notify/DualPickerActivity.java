/*
 * Shows a floating settings screen for a notification block-time window. onCreate reads the
 * block-time switch state and a stored start and end time from PrefsStore, and hands this activity
 * to the close, switch and submit listener classes. It then writes a "start, separator, end"
 * summary, which is hidden when the switch is off. setupWheels fills a pair of VerticalWheelView
 * pickers from the two TextWheelAdapter fields and attaches the shared itemSelectedListener. The
 * listener and the adapter together keep the chosen row at text size 26 and its neighbours at 18,
 * with colours and labels built from byte arrays at run time.
 */
package app.notify;

import app.widget.BaseGalleryView;
import app.widget.VerticalWheelView;
import app.widget.WheelContainer;
import app.widget.WheelItemText;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SwitchCompat;

import app.crash.PrefsStore;
import app.settings.notify.BlockTimeCheckedListener;
import app.settings.notify.CloseBlockActivityClickListener;
import app.settings.notify.ShowTimeDialogClickListener;
import app.storage.KvStore;
import app.session4.SessionManager;
import app.ui7.FloatingActivity;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

public class DualPickerActivity extends FloatingActivity {
    /**
     * onCreate loads this from getNotifiStartHour, so it holds the start hour; startMonth holds
     * the start minute, and endYear and endMonth hold the end hour and end minute.
     */
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public SwitchCompat toggleSwitch;
    public View submitButton;
    public LMTextView summaryText;
    /**
     * Holds the stored block-time flag read in onCreate; it sets the switch's initial state and
     * whether summaryText is shown.
     */
    public boolean switchChecked;
    /**
     * A static final field without an initializer must be assigned exactly once in a static block;
     * the block below sets it to 0.
     */
    public static final int defaultPosition;
    /**
     * setupWheels always uses this adapter for its start wheel and endYearAdapter for its end
     * wheel, so each wheel shows whatever rows these fields yield.
     */
    public TextWheelAdapter startYearAdapter;
    public VerticalWheelView startYearWheel = null;
    public VerticalWheelView startMonthWheel = null;
    public TextWheelAdapter endYearAdapter;
    public VerticalWheelView endYearWheel = null;
    public VerticalWheelView endMonthWheel = null;

    /**
     * Each entry is produced by DecoderHolder.decode from two byte arrays while the activity
     * object is constructed, before onCreate runs, and stays fixed for the life of the instance.
     */
    public String[] yearLabels={
            DecoderHolder.decode(new byte[]{-104, -74},new byte[]{}),
            DecoderHolder.decode(new byte[]{(byte) 136,(byte)45},new byte[]{(byte)184,(byte)28}),
            DecoderHolder.decode(new byte[]{(byte)62,(byte)106},new byte[]{(byte)14,(byte)88}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{46,88},new byte[]{30,108}),
            DecoderHolder.decode(new byte[]{(byte)196, (byte) 117},new byte[]{(byte)244,(byte)64}),
            DecoderHolder.decode(new byte[]{3, 60},new byte[]{}),
            DecoderHolder.decode(new byte[]{7, 33},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{(byte)194,(byte)248}),
            DecoderHolder.decode(new byte[]{(byte)189, (byte) 64},new byte[]{(byte)141,(byte)121}),
            DecoderHolder.decode(new byte[]{46, 77},new byte[]{31,125}),
            DecoderHolder.decode(new byte[]{},new byte[]{19,33}),
            DecoderHolder.decode(new byte[]{-60, -37},new byte[]{}),
            DecoderHolder.decode(new byte[]{19,74},new byte[]{34,121}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{20,38}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{- 90, 100},new byte[]{- 105,92}),
            DecoderHolder.decode(new byte[]{29, 127},new byte[]{44, 70}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{- 20, 50},new byte[]{- 34,3}),
            DecoderHolder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{})
    };

    /**
     * Built the same way as yearLabels, once per activity instance, from a longer list of
     * byte-array pairs.
     */
    public String[] monthLabels={
            DecoderHolder.decode(new byte[]{-12, 124},new byte[]{-60, 76}),
            DecoderHolder.decode(new byte[]{28, 30},new byte[]{44, 47}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-9, 124},new byte[]{-57, 72}),
            DecoderHolder.decode(new byte[]{-76, 37},new byte[]{-124, 16}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-36, 123},new byte[]{-20, 67}),
            DecoderHolder.decode(new byte[]{-110, -85},new byte[]{}),
            DecoderHolder.decode(new byte[]{-20, -20},new byte[]{}),
            DecoderHolder.decode(new byte[]{61,118},new byte[]{12, 71}),
            DecoderHolder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decode(new byte[]{24,119},new byte[]{41,68}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-110, -36},new byte[]{-93, -23}),
            DecoderHolder.decode(new byte[]{- 113, 125},new byte[]{- 66, 75}),
            DecoderHolder.decode(new byte[]{- 98, - 28},new byte[]{- 81, - 45}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{- 77, 93},new byte[]{- 126, 100}),
            DecoderHolder.decode(new byte[]{},new byte[]{27, 32}),
            DecoderHolder.decode(new byte[]{79,87},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-101, -13},new byte[]{-87, -57}),
            DecoderHolder.decode(new byte[]{-124, -96}, new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-101, -51},new byte[]{-87, -6}),
            DecoderHolder.decode(new byte[]{- 125, 9},new byte[]{- 79, 49}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{- 75, 56},new byte[]{- 122, 8}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-24, 32},new byte[]{-37, 18}),
            DecoderHolder.decode(new byte[]{-8, 5},new byte[]{-53, 54}),
            DecoderHolder.decode(new byte[]{-40, 12},new byte[]{-21, 56}),
            DecoderHolder.decode(new byte[]{-66, 90},new byte[]{-115, 111}),
            DecoderHolder.decode(new byte[]{- 9, - 7},new byte[]{- 60, - 49}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-122, -107},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{-35, -11}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{- 65, - 63},new byte[]{- 117, - 11}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{-48, -41}),
            DecoderHolder.decode(new byte[]{-96, 45},new byte[]{-108, 26}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{-51, 16},new byte[]{-7, 41}),
            DecoderHolder.decode(new byte[]{-120, 67},new byte[]{-67,115}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{},new byte[]{}),
            DecoderHolder.decode(new byte[]{- 8, 40},new byte[]{- 51, 27}),
            DecoderHolder.decode(new byte[]{-69, -63},new byte[]{-114, -11}),
            DecoderHolder.decode(new byte[]{},new byte[]{-119, -78}),
            DecoderHolder.decode(new byte[]{},new byte[]{-18, -7}),
            DecoderHolder.decode(new byte[]{},new byte[]{-55, -24}),
            DecoderHolder.decode(new byte[]{},new byte[]{29, 43}),
            DecoderHolder.decode(new byte[]{62, 125},new byte[]{11, 68})
    };

    static {
        defaultPosition = 0;
    }

    /**
     * Gives a start/end pair of wheels the same setup: cyclic scrolling, adapters, initial
     * positions, the shared listener and unselected alpha, then styles the selected row of each.
     * startPos and endPos are row indexes into the two adapters.
     */
    public final void setupWheels(VerticalWheelView start, VerticalWheelView end, int startPos, int endPos) {
        start.setScrollCycle(true);
        end.setScrollCycle(true);
        start.setAdapter(startYearAdapter);
        end.setAdapter(endYearAdapter);

        // The initial positions are set after the adapters, so they refer to rows those adapters
        // supply.
        start.setSelectedPosition(startPos, true);
        end.setSelectedPosition(endPos, true);

        // The listener is attached after the initial selection, and the selected rows are styled
        // directly below instead of through it.
        start.setOnItemSelectedListener(this.itemSelectedListener);
        end.setOnItemSelectedListener(this.itemSelectedListener);

        start.setUnselectedAlpha(0.5f);
        end.setUnselectedAlpha(0.5f);

        ((WheelItemText) start.getSelectedView()).setTextSize(26.0f);
        // XOR-decode the highlight colour of the start wheel
        byte[] startColor = {};
        // The loop XORs each byte with the key byte at index k and resets k to 0 when it reaches
        // the key length, so the two-byte key repeats: a four-byte input uses key indexes 0, 1, 0,
        // 1. The bytes are changed in place, read as UTF-8 and passed to Color.parseColor, which
        // throws IllegalArgumentException for text that is not a colour.
        byte[] startKey = {31, 52};
        for (int i = 0, k = 0; i < startColor.length; i++, k++) {
            if (k >= startKey.length) {
                k = 0;
            }
            startColor[i] ^= startKey[k];
        }
        ((WheelItemText) start.getSelectedView()).setTextColor(Color.parseColor(new String(startColor, StandardCharsets.UTF_8)));
        ((WheelItemText) end.getSelectedView()).setTextSize(26.0f);
        // XOR-decode the highlight colour of the end wheel
        byte[] endColor = {};
        // Same repeating-key XOR as for the start wheel, with its own two-byte key.
        byte[] endKey = {46, 71};
        for (int i = 0, k = 0; i < endColor.length; i++, k++) {
            if (k >= endKey.length) {
                k = 0;
            }
            endColor[i] ^= endKey[k];
        }
        ((WheelItemText) end.getSelectedView()).setTextColor(Color.parseColor(new String(endColor, StandardCharsets.UTF_8)));
    }



    /**
     * Shared by both wheels from setupWheels: it enlarges and recolours the newly selected row and
     * shrinks its immediate neighbours back to size 18, so only the selected row keeps the large
     * style.
     */
    public WheelContainer.OnWheelItemSelectedListener itemSelectedListener = new WheelContainer.OnWheelItemSelectedListener() {
        @Override
        public void onNothingSelected(WheelContainer<?> wheelContainer) {
            ((WheelItemText) wheelContainer.getChildAt(0)).setTextSize(26.0f);
            // XOR-decode the highlight colour
            byte[] colorBytes = {};
            // When nothing is selected, the first child row gets the selected size and a decoded
            // colour; the key index wraps at 2, the key length.
            byte[] colorKey = {-52, -55};
            for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                colorBytes[i] ^= colorKey[k];
            }
            ((WheelItemText) wheelContainer.getChildAt(0)).setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        }

        // Assumes every row view is a WheelItemText, which holds for rows made by
        // TextWheelAdapter.getView.
        @Override
        public void onItemSelected(WheelContainer<?> wheelContainer, View view, int position, long id) {
            WheelItemText wi = (WheelItemText) view;
            wi.setTextSize(26.0f);
            wi.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            String label = (String) wi.getText();
            // The tag is parsed as the row's child index; a missing tag throws
            // NullPointerException and a non-numeric tag throws NumberFormatException.
            String positionStr = view.getTag().toString();
            int val = Integer.parseInt(positionStr);
            // Only neighbours that exist are reset. With 5 children, val 4 skips this branch and
            // val 0 skips the next, so getChildAt is never called with 5 or -1.
            if (val < wheelContainer.getChildCount() - 1) {
                ((WheelItemText) wheelContainer.getChildAt(val + 1)).setTextSize(18.0f);
                ((WheelItemText) wheelContainer.getChildAt(val + 1)).setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            }
            if (val > 0) {
                ((WheelItemText) wheelContainer.getChildAt(val - 1)).setTextSize(18.0f);
                ((WheelItemText) wheelContainer.getChildAt(val - 1)).setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            }
        }
    };


    /**
     * Serves an array of labels as WheelItemText rows. Each new row is 50 dp tall, full width,
     * centred and at size 18; row 0 gets the selected style when selectedText matches a decoded
     * label.
     */
    public class TextWheelAdapter extends BaseAdapter {
        public int itemHeight = 50;
        public String[] items = null;
        public String selectedText;

        public TextWheelAdapter(String[] items2, String selectedItem) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the 50 is converted from dp to pixels: at
            // density 2.0 itemHeight becomes 100, and the int cast drops any fraction.
            this.itemHeight = (int) TypedValue.applyDimension(1, (float) this.itemHeight, DualPickerActivity.this.getResources().getDisplayMetrics());
            this.items = items2;
            // selectedText is later compared with equals in getView, so it has to be non-null
            // there.
            this.selectedText = selectedItem;
        }

        @Override
        public int getCount() {
            // A null array yields an empty wheel instead of an exception.
            if (this.items != null) {
                return this.items.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns a freshly built row view, not the label string, because it passes null as
            // the recycled view.
            return getView(position, null, null);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * A recycled itemView is reused as is; only a new row gets the default size, colour,
         * height and centring. A recycled row therefore keeps the style it was last given, such as
         * the size-26 highlight set by the listener.
         */
        @Override
        public View getView(int position, View itemView, ViewGroup container) {
            WheelItemText wheelView = (WheelItemText) itemView;
            if (itemView == null) {
                wheelView = new WheelItemText(DualPickerActivity.this);
                // -1 is MATCH_PARENT, so each row spans the wheel's width.
                wheelView.setLayoutParams(new BaseGalleryView.LayoutParams(-1, this.itemHeight));
                wheelView.setTextSize(18.0f);
                // XOR-decode the default item colour
                byte[] colorBytes = {};
                // Same repeating-key XOR as elsewhere, with the key index wrapping at 2.
                byte[] colorKey = {2, -24};
                for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    colorBytes[i] ^= colorKey[k];
                }
                wheelView.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                // 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with
                // CENTER_VERTICAL (16).
                wheelView.setGravity(17);
                itemView = wheelView;
            }
            // Row 0 is given the selected style when selectedText equals the decoded label, so
            // that row looks chosen as soon as it is built.
            if (this.selectedText.equals(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})) && position == 0) {
                wheelView.setTextSize(26.0f);
                wheelView.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            }
            if (this.selectedText.equals(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})) && position == 0) {
                wheelView.setTextSize(26.0f);
                wheelView.setTextColor(Color.parseColor(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            }
            if (wheelView == null) {
                wheelView = (WheelItemText) itemView;
            }
            // The label is set on every call, for new and recycled rows alike; a position outside
            // items throws ArrayIndexOutOfBoundsException.
            wheelView.setText(items[position]);
            return itemView;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because every findViewById below looks up a view in it.
        setContentView((int) R.layout.as);
        // XOR-decode the prefix of the store name
        byte[] nameBytes = {};
        byte[] nameKey = {38, -25};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        // The store name is a decoded prefix followed by the current session id, so different
        // session ids give different KvStore names.
        KvStore.create(this, new StringBuilder().append(new String(nameBytes, StandardCharsets.UTF_8)).append(SessionManager.instance.getSessionId()).toString());
        PrefsStore.getInstance(this).isNotifiManagerSpNotifiOpened();
        this.switchChecked = PrefsStore.getInstance(this).isNotifiBlockTime();
        int isEarlier = 0;
        // The four stored values are read in a fixed set (start hour, start minute, end hour, end
        // minute) and feed the summary built below.
        this.startYear = PrefsStore.getInstance(this).getNotifiStartHour();
        this.startMonth = PrefsStore.getInstance(this).getNotifiStartMin();
        this.endYear = PrefsStore.getInstance(this).getNotifiEndHour();
        this.endMonth = PrefsStore.getInstance(this).getNotifiEndMin();
        // Each listener object is built with this activity, so the click and switch handling lives
        // in those classes.
        findViewById(R.id.axm).setOnClickListener(new CloseBlockActivityClickListener(this));
        this.toggleSwitch = (SwitchCompat) findViewById(R.id.cpk);
        this.toggleSwitch.setChecked(this.switchChecked);
        this.toggleSwitch.setOnCheckedChangeListener(new BlockTimeCheckedListener(this));
        this.submitButton = findViewById(R.id.cpb);
        this.submitButton.setOnClickListener(new ShowTimeDialogClickListener(this));
        this.summaryText = (LMTextView) findViewById(R.id.cpg);
        StringBuilder sbVar = new StringBuilder();
        // The summary reads formatTime(start), then the separator, then formatTime(end). The
        // separator is a single byte, so only the first key byte is applied to it.
        sbVar.append(NotifySettingsActivity.formatTime(this.startYear, this.startMonth));
        // XOR-decode the separator between both times
        byte[] separatorBytes = {-79};
        byte[] separatorKey = {-100, -54};
        for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            separatorBytes[i] ^= separatorKey[k];
        }
        sbVar.append(new String(separatorBytes, StandardCharsets.UTF_8));
        sbVar.append(NotifySettingsActivity.formatTime(this.endYear, this.endMonth));
        this.summaryText.setAppText(sbVar.toString());
        LMTextView bazulView = this.summaryText;
        if (!this.switchChecked) {
            isEarlier = 8;
        }
        // isEarlier holds a View visibility: 0 is VISIBLE when the stored flag was on, and 8 is
        // GONE when it was off, so no summary space is kept.
        bazulView.setVisibility(isEarlier);
    }
}
