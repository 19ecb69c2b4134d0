/*
 * Failure listener for a Play services task started from the phone verify screen. It builds a tag
 * and a message prefix through the shared decoder, appends the exception, and passes both to
 * ChatUtils.logDecoded.
 */
package app.callback;

import androidx.annotation.NonNull;

import app.bridge.ChatUtils;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.login.PhoneVerifyActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class ResultErrorCallback implements OnFailureListener {
    public final PhoneVerifyActivity activity;

    public ResultErrorCallback(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {

         StringDecoder decoder = DecoderHolder.decoder;
         String tag = decoder.decode(new byte[]{}, new byte[]{});
         // Appending e uses its toString, so both the exception's class name and its message go
         // into the text.
         StringBuilder message = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e);
         ChatUtils.logDecoded(decoder, new byte[]{-83}, new byte[]{-16, 55}, message, tag);

    }
}
