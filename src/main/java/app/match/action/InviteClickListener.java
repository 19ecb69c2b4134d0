/*
 * Click handler that records a count through EventReporter, builds a URL string from a byte array
 * and opens it through RoomWebLinks with the presenter's application context.
 */
package app.match.action;

import android.content.Context;
import android.view.View;

import com.lorvavan.match.persenter.MatchPresenter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.exposure.EventReporter;
import app.web.RoomWebLinks;

public class InviteClickListener implements View.OnClickListener {

    public final MatchPresenter presenter;

    public InviteClickListener(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Reporting comes first, so it runs on every click before the URL is built or opened.
        EventReporter.saveCounts(2, 355);
        Context appContext = presenter.appContext;
        byte[] data = {};
        byte[] key = {-30, -45};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR: each data byte is XORed in place with the key byte at keyIndex, which
        // wraps to 0 after the last key byte, so the two key bytes alternate across the data.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed bytes are read as UTF-8 to give the URL passed on below.
        String url = new String(data, charset);
        RoomWebLinks.openLanguagePage(appContext, url);
    }
}
