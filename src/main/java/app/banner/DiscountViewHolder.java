/*
 * Binds one ParcelableRecord to a discount row. The selection state picks the badge drawable and
 * the text colors. The description is replaced by one of four localized status strings when it
 * matches a string produced by the shared decoder. The ratio of the extra field to the coverUrl
 * field is shown as a formatted discount. Clicks on clickArea go to a MultiClickListener created
 * with this holder and the bound position. Data of any other type returns early and leaves the
 * views as they were.
 */
package app.banner;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.ui3.MultiClickListener;
import app.ui3.ParcelableRecord;
import app.resource.ResourceHelper;
import app.view.listener.OnItemClickListener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DiscountViewHolder extends LMRecyclerViewHolder {
    public final LMAppCompatTextView discountView;
    public final LMAppCompatTextView statusView;
    public final LMAppCompatTextView nameView;
    public final LMAppCompatTextView subtitleView;
    public final View badgeView;
    public final View clickArea;

    public OnItemClickListener item;

    public DiscountViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.dbf);
        statusView = itemView.findViewById(R.id.dbe);
        subtitleView = itemView.findViewById(R.id.dbg);
        discountView = itemView.findViewById(R.id.dbd);
        badgeView = itemView.findViewById(R.id.dhb);
        clickArea = itemView.findViewById(R.id.jk);

    }

    @Override
    public void onBindItem(int position, int viewType, Object data, Object obj) {
        if (!(data instanceof ParcelableRecord)) {
            return;
        }

        ParcelableRecord record = (ParcelableRecord) data;
        // A selected row gets dark name and status text with an orange discount; an unselected row
        // shows all three texts in one light color.
        if (record.selected) {
            badgeView.setBackgroundResource(R.drawable.fl);
            nameView.setTextColor(0xFF171717);
            statusView.setTextColor(0xFF171717);
            discountView.setTextColor(0xFFFF7F00);
        } else {
            badgeView.setBackgroundResource(R.drawable.fn);
            nameView.setTextColor(0xFFFEDCBB);
            statusView.setTextColor(0xFFFEDCBB);
            discountView.setTextColor(0xFFFEDCBB);
        }
        // The name shows coverUrl, which is also parsed below as the original price that divides
        // the price.
        nameView.setAppText(record.coverUrl);
        String status = record.description;
        // Each candidate is decoded and compared with TextUtils.equals. A description matching
        // none of them, or a null one, is displayed unchanged.
        StringDecoder decoder = DecoderHolder.decoder;
        if (TextUtils.equals(decoder.decode(new byte[]{103}, new byte[]{}), status)) {
            status = ResourceHelper.getInstance().getString(R.string.bkz);
        } else if (TextUtils.equals(decoder.decode(new byte[]{108}, new byte[]{1, 34}), status)) {
            status = ResourceHelper.getInstance().getString(R.string.bkx);
        } else if (TextUtils.equals(decoder.decode(new byte[]{71}, new byte[]{}), status)) {
            status = ResourceHelper.getInstance().getString(R.string.bky);
        } else if (TextUtils.equals(decoder.decode(new byte[]{-79}, new byte[]{-43, -33}), status)) {
            status = ResourceHelper.getInstance().getString(R.string.bkw);
        }
        statusView.setAppText(status);
        subtitleView.setText(record.extra);

        String price = record.extra;
        String orgPrice = record.coverUrl;
        String str_discount = "";
        // The discount is only computed when both price strings are non-empty; otherwise
        // str_discount stays empty and the discount view is hidden.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(orgPrice)) {
            // Builds a marker string by XOR with a repeating two-byte key. When the price contains
            // it, a second XOR-built string is removed from the price before parsing.
            byte[] markerBytes = {74};
            byte[] markerKey = {110, 15};
            int index = 0;
            int keyIndex = 0;
            while (index < markerBytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                markerBytes[index] ^= markerKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (price.contains(new String(markerBytes, charset))) {
                byte[] removeBytes = {-33};
                byte[] removeKey = {-5, -101};
                int removeIndex = 0;
                int removeKeyIndex = 0;
                while (removeIndex < removeBytes.length) {
                    if (removeKeyIndex >= 2) {
                        removeKeyIndex = 0;
                    }
                    removeBytes[removeIndex] ^= removeKey[removeKeyIndex];
                    removeIndex++;
                    removeKeyIndex++;
                }
                Charset removeCharset = StandardCharsets.UTF_8;
                price = price.replace(new String(removeBytes, removeCharset), "");
            }
            // Discount equals price divided by original, rounded to two decimals half-up. For
            // example, "8" and "10" give 0.8, displayed as "0.8". A non-numeric value, or an
            // original of "0" (an infinite or NaN quotient that BigDecimal rejects), throws; the
            // exception is swallowed and the view is hidden.
            try {
                float p = Float.valueOf(price.trim());
                float o = Float.valueOf(orgPrice);
                double dis = p / o;
                BigDecimal bigDecimal = new BigDecimal(dis);
                BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                str_discount = String.valueOf(bigDecimal2.doubleValue());

            } catch (Exception e) {

            }
        }

        if (!TextUtils.isEmpty(str_discount)) {
            discountView.setAppText(
                    ResourceHelper.getInstance().getFormattedString(R.string.agr, str_discount)
            );
            discountView.setVisibility(View.VISIBLE);
        } else {
            discountView.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a click reports the position from the
        // latest bind.
        clickArea.setOnClickListener(new MultiClickListener(this, position, 0));

    }


}
