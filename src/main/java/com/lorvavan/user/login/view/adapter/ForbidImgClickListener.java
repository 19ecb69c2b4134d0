/*
 * Opens ImageDetailActivity for one image of a ForbidImgAdapter. On click it reads the adapter's
 * context and the URL at the captured position, puts the URL and a null string into the intent
 * under two extra keys, and starts the activity. Both keys are built at run time by XORing byte
 * arrays with a repeating two-byte mask and decoding them as UTF-8.
 */
package com.lorvavan.user.login.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.chat.letter.ImageDetailActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ForbidImgClickListener implements View.OnClickListener {
    public final ForbidImgAdapter adapter;
    public final int position;

    public ForbidImgClickListener(ForbidImgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        // The list is read at click time, so a position captured before the list shrank can throw
        // IndexOutOfBoundsException.
        String imgUrl = adapter.forbidImgUrls.get(position);
        Intent intent = new Intent();
        intent.setClass(context, ImageDetailActivity.class);
        // XOR-decoded extra keys
        byte[] urlKeyData = {58, -27, 43, -62, 51, -14, 60, -4, 51, -62, 42, -17, 54};
        byte[] urlKeyMask = {95, -99};
        int i = 0;
        int k = 0;
        // The mask index wraps every two bytes, so byte i is XORed with urlKeyMask[i % 2].
        while (i < 13) {
            if (k >= 2) {
                k = 0;
            }
            urlKeyData[i] ^= urlKeyMask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(urlKeyData, charset), imgUrl);
        byte[] extraKeyData = {102, 66, 119, 101, 109, 95, 119, 101, 118, 72, 111};
        byte[] extraKeyMask = {3, 58};
        int j = 0;
        int m = 0;
        while (j < 11) {
            if (m >= 2) {
                m = 0;
            }
            extraKeyData[j] ^= extraKeyMask[m];
            j++;
            m++;
        }
        // The cast selects the putExtra(String, String) overload, which stores an explicit null
        // under the second key.
        intent.putExtra(new String(extraKeyData, charset), (String) null);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the detail screen in its current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
