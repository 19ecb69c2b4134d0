package app.chat.letter;

import android.os.Handler;
import android.text.TextUtils;

import app.bridge.DispatchTask;
import app.request6.SessionRequest.Result;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Result event carrying a token writes the token into the message's extra JSON and posts a
 * dispatch. Other events post a refresh.
 */
public class RongAttachListener implements EventCallback {
  public final LetterMessageHandler session;
  public final ChatMessage message;

  public RongAttachListener(LetterMessageHandler session, ChatMessage message) {
    this.session = session;
    this.message = message;
  }

  @Override public void onEvent(int eventType, Object data) {
    // Event 1 whose data is not a Result also takes the refresh branch.
    if (eventType == 1 && (data instanceof Result)) {
      Result state = (Result) data;
      // If the token or userId is empty, nothing is posted.
      if ((!TextUtils.isEmpty(state.token)) && (!TextUtils.isEmpty(message.userId))) {
        ChatMessage target = message;
        String json = target.extra;
        String token = state.token;
        String result = null;
        try {
          JSONObject object;
          // An empty extra starts a new object, so no parse error can occur.
          if (TextUtils.isEmpty(json)) {
            object = new JSONObject();
          } else {
            object = new JSONObject(json);
          }
          // The JSON key is stored XOR-encoded.
          byte[] encoded = {-117, -126, -98, -98, -116, -100, -98, -124, -102, -81, -100, -97, -111, -124, -102,
              -98, -117};
          byte[] key = {-1, -16};
          int index = 0;
          int keyIndex = 0;
          // The key alternates per byte. 17 must match the array length.
          while (index < 17) {
            if (keyIndex >= 2) {
              keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
          }
          Charset charset = StandardCharsets.UTF_8;
          object.put(new String(encoded, charset), token);
          result = object.toString();
        } catch (JSONException e) {
          // The extra data is cleared when it cannot be parsed.
        }
        // The dispatch is posted even when result is null.
        target.extra = result;
        Handler mainHandler = session.mainHandler;
        mainHandler
            .post(new DispatchTask(this, message, 2));
      }
    } else {
      session.mainHandler.post(new Runnable() {
        @Override public void run() {
          ((ChatAdapter) session.callback).refreshMessage(message, false);
        }
      });
    }
  }
}
