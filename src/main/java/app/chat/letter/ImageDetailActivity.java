/*
 * Floating screen that shows one chat image and closes when the close button is tapped. onCreate
 * picks the URL from Intent extras, and a non-empty plain string extra wins. Otherwise it parses a
 * JSON extra and prefers that JSON's second field over the first when the second is non-empty. The
 * chosen URL, or null if neither extra gave one, goes to loadImage with a placeholder drawable.
 */
package app.chat.letter;

import app.widget.RoundRectImageView3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.live.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui7.FloatingActivity;

import codec.DecoderHolder;

public class ImageDetailActivity extends FloatingActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public RoundRectImageView3 avatarView;
    public View closeButton;
    /**
     * chat image message url
     */
    public String imageUrl;
    /**
     * chat image message json
     */
    public String text, jsonPayload;

    /**
     * Registered only on closeButton, so any click it receives ends the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl);

        avatarView = findViewById(R.id.ain);
        closeButton = findViewById(R.id.ati);
        closeButton.setOnClickListener(this);

        text = getIntent().getStringExtra(DecoderHolder.decoder.decode(new byte[]{},
            new byte[]{}));
        jsonPayload = getIntent()
            .getStringExtra(DecoderHolder.decoder.decode(new byte[]{},
                new byte[]{}));
        // An empty JSON extra lands in the empty branch and leaves imageUrl null.
        if(!TextUtils.isEmpty(text)){
            imageUrl = text;
        }else if (TextUtils.isEmpty(jsonPayload)) {
        } else {
            try {
                JSONObject json = new JSONObject(jsonPayload);
                // optString returns an empty string for a missing key, which the emptiness check
                // below treats as absent.
                String url = json.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                String originalUrl = json.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
                if (TextUtils.isEmpty(originalUrl)) {
                    imageUrl = url;
                } else {
                    imageUrl = originalUrl;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        avatarView.loadImage(imageUrl, R.drawable.ro);
    }
}
