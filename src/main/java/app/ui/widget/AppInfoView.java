/*
 * Inflates a fixed layout holding count, badge, name and icon views, and setupView fills them from
 * a CommodityItem. setupView may switch the text colours, shows the badge only for a nonzero
 * parsed discount, and shows the price minus the discount when the price is larger. Touches go to
 * a ViewTouchHandler.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.format.ConnectionFactory;
import commodity.CommodityItem;
import app.touch.ViewTouchHandler;

public class AppInfoView extends RelativeLayout {
    public LMTextView countView;
    public LMTextView badgeView;
    public LMTextView nameView;
    public ImageView iconView;

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.aej, this);
        countView = (LMTextView) findViewById(R.id.bwq);
        badgeView = (LMTextView) findViewById(R.id.yz);
        nameView = (LMTextView) findViewById(R.id.bws);
        iconView = (ImageView) findViewById(R.id.bwo);

        setOnTouchListener(new ViewTouchHandler(this));
    }

    public void setupView(CommodityItem item) {
        // A null item leaves every view as it was.
        if (item == null) {
            return;
        }

        // set up color if need
        if (!TextUtils.isEmpty(item.colorType) && decode(new byte[]{-21}, new byte[]{-38, 77}).equals(item.colorType)) {
            // ColorStateList takes the first matching state set, so pressed gets dg and the empty
            // set, which matches any state, gives dh otherwise; putting the empty set first would
            // hide the pressed colour.
            int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
            int[] colors = new int[]{getResources().getColor(R.color.dg), getResources().getColor(R.color.dh)};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            badgeView.setTextColor(colorStateList);
            nameView.setTextColor(colorStateList);
            countView.setTextColor(colorStateList);
        }

        // offNum stays 0 when the discount is empty or not a number, so no subtraction happens
        // then.
        int offNum = 0;
        if (TextUtils.isEmpty(item.discount)) {
            badgeView.setVisibility(GONE);
        } else {
            try {
                offNum = Integer.parseInt(item.discount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (offNum == 0) {
                badgeView.setVisibility(GONE);
            } else {
                // The badge text is a decoded prefix followed by the raw discount string.
                ConnectionFactory.appendAndSetText(new StringBuilder().append(decode(new byte[]{64}, new byte[]{107, -27})), item.discount, badgeView);
            }
        }

        // Example: price "50" and discount "10" show 40. Price "5" with discount "10" shows 5. A
        // price that is not a number shows 0.
        int num = 0;
        try {
            num = Integer.parseInt(item.price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // minus off number when it is smaller than the count
        if (num > offNum) {
            num = num - offNum;
        }
        countView.setAppText(String.valueOf(num));
        nameView.setAppText(item.name);
    }

    // XOR-decodes an obfuscated UTF-8 string in place
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
