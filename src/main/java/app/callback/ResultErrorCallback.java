package app.callback;

import androidx.annotation.NonNull;

import app.bridge.ChatUtils;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.login.PhoneVerifyActivity;
import t6.d_2;

public class ResultErrorCallback implements d_2 {
    public final PhoneVerifyActivity activity;

    public ResultErrorCallback(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull Exception e) {

         StringDecoder decoder = DecoderHolder.decoder;
         String tag = decoder.decode(new byte[]{}, new byte[]{});
         StringBuilder message = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(e);
         ChatUtils.logEncodedMessage(decoder, new byte[]{-83}, new byte[]{-16, 55}, message, tag);

    }
}
