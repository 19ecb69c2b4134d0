/*
 * Holds the status and the listener shared by FacebookLogin, which sets the listener in launch,
 * and LoginResultHandler, which calls it; a static block decodes a string once when the class
 * loads.
 */
package app.login3;

import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LoginState {
  public int status = 0;
  
  public EventCallback listener = null;
  
  static {
    // decodes an XOR-encoded string; the result is not kept
    byte[] data = {-38, -89, -1, -93, -2, -87, -13, -83, -48, -87, -5, -81, -14};
    byte[] key = {-100, -58};
    int length = data.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    while (index < length) {
      if (keyIndex >= keyLength)
        keyIndex = 0; 
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    } 
    Charset charset = StandardCharsets.UTF_8;
    new String(data, charset);
  }
  
  /**
   * Empty marker interface implemented by LoginResultHandler.
   */
  public interface LoginCallback {}
}
