/*
 * Maps Facebook login outcomes 1 to 4 onto codes for the LoginState listener, and records a stat
 * under 500/2 with a decoded message for outcomes 1, 3 and 4. Outcome 2 becomes listener code 1,
 * which FacebookLogin turns into a task start. Outcomes 1, 3 and 4 send code 2 or 5, both of which
 * FacebookLogin forwards to its caller as code 2. isLoginFlow picks the message and, for outcome
 * 3, the listener code; any other outcome is ignored.
 */
package app.login3;

import app.context.AppGlobals;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LoginResultHandler implements LoginState.LoginCallback {
  public final LoginState loginState;
  
  /**
   * FacebookLogin always passes true.
   */
  public final boolean isLoginFlow;
  
  public LoginResultHandler(LoginState loginState, boolean isLoginFlow) {
    this.loginState = loginState;
    this.isLoginFlow = isLoginFlow;
  }
  
  public void onEvent(int eventType, Object eventData) {
    if (eventType == 1) {
      EventCallback eventCallback = this.loginState.listener;
      if (eventCallback != null)
        eventCallback.onEvent(2, eventData); 
      // the messages are stored XOR-encoded and decoded on use
      byte[] data = {56, 66, 30, 64, 23, 98, 26, 65, 10, 85, 12, 68, 95, 66, 26, 68, 10, 66, 17, 16, 17, 69, 19, 92};
      byte[] key = {127, 48};
      int index = 0;
      int keyIndex = 0;
      // The fixed bound 24 equals the array length; keyIndex wraps after two bytes, so even bytes
      // use key[0] and odd bytes key[1].
      while (index < 24) {
        if (keyIndex >= 2)
          keyIndex = 0; 
        data[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      } 
      Charset charset = StandardCharsets.UTF_8;
      AppGlobals.recordStat(500, 2, new String(data, charset));
    } else if (eventType == 2) {
      // Listener code 1 with no payload makes FacebookLogin start the task with a new RoomBean.
      EventCallback eventCallback = this.loginState.listener;
      if (eventCallback != null)
        eventCallback.onEvent(1, null); 
    } else if (eventType == 3) {
      // The listener must be set here and in outcome 4; unlike outcomes 1 and 2, there is no null
      // check.
      if (this.isLoginFlow) {
        byte[] data = {54, -67, 54, -67, 55, -83, 53, -83, 105, -29, 69, -20, 104, -18, 99, -31};
        byte[] key = {6, -115};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
          if (keyIndex >= 2)
            keyIndex = 0; 
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        } 
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        this.loginState.listener.onEvent(2, message);
        AppGlobals.recordStat(500, 2, message);
      } else {
        byte[] data = {6, -89, 6, -89, 7, -73, 7, -73, 89, -7, 117, -10, 88, -12, 83, -5};
        byte[] key = {54, -105};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
          if (keyIndex >= 2)
            keyIndex = 0; 
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        } 
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        // The non-login flow sends code 5, which FacebookLogin's listener handles the same as code
        // 2.
        this.loginState.listener.onEvent(5, message);
        AppGlobals.recordStat(500, 2, message);
      } 
    } else if (eventType == 4) {
      String empty = "";
      if (this.isLoginFlow) {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] data = {-97, 111, -97, 111, -98, 127, -101, 127};
        byte[] key = {-81, 95};
        int index = 0;
        int keyIndex = 0;
        while (index < 8) {
          if (keyIndex >= 2)
            keyIndex = 0; 
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        } 
        Charset charset = StandardCharsets.UTF_8;
        // The decoded prefix is followed by eventData's text, or nothing when eventData is null.
        String message = stringBuilder.append(new String(data, charset)).append((eventData != null) ? eventData.toString() : empty).toString();
        this.loginState.listener.onEvent(2, message);
        AppGlobals.recordStat(500, 2, message);
      } else {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] data = {-115, -13, -115, -13, -116, -29, -113, -29};
        byte[] key = {-67, -61};
        int index = 0;
        int keyIndex = 0;
        while (index < 8) {
          if (keyIndex >= 2)
            keyIndex = 0; 
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        } 
        Charset charset = StandardCharsets.UTF_8;
        String message = stringBuilder.append(new String(data, charset)).append((eventData != null) ? eventData.toString() : empty).toString();
        // Both flows send code 2 here; only the decoded prefix differs.
        this.loginState.listener.onEvent(2, message);
        AppGlobals.recordStat(500, 2, message);
      } 
    } 
  }
}
