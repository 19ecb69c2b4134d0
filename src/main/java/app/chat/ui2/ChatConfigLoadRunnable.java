/*
 * Background task that reads two cached files named by the storage manager and parses each as
 * JSON. The first file yields Slot entries, and only those whose value lies in a fixed set are
 * kept. The second file yields LiveBulletin items, which replace the contents of the loader's
 * shared callbacks list under a lock on the loader. Both parsers stop quietly when the text is
 * empty, the status field is not 200 or an expected array is missing. JSON errors are only
 * printed.
 */
package app.chat.ui2;

import codec.DecoderHolder;
import android.text.TextUtils;

import app.feed2.LiveBulletin;
import app.model.Slot;
import util.AppUtils;
import codec.StringDecoder;

import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ChatConfigLoadRunnable implements Runnable {
  
  public final StorageManager loader;
  
  public ChatConfigLoadRunnable(StorageManager chatDataLoader) {
    this.loader = chatDataLoader;
  }
  
  /**
   * Each file is read only if it exists, so a missing file skips its parser without error. The
   * config file is always handled before the bulletin file.
   */
  public void run() {
    if (AppUtils.isFileExists(StorageManager.getCacheDir(loader))) {
      String s = AppUtils.readFileToString(StorageManager.getCacheDir(loader));
      
      parseConfigJson(s);
    }
    if (AppUtils.isFileExists(StorageManager.getLogDir(loader))) {
      String s1 = AppUtils.readFileToString(StorageManager.getLogDir(loader));
      
      parseBulletinJson(s1);
    }
  }
  
  /**
   * Requires a status of 200 and an array, then builds a Slot from each array element and passes
   * it to append, which decides whether it is kept.
   */
  private void parseConfigJson(String s) {
    if (TextUtils.isEmpty(s)) return;
    
    try {
      JSONObject jsonobject = new JSONObject(s);
      byte[] statusKey = {};
      byte[] statusMask = {26, -108};
      int maskIndex = 0;
      int keyIndex = 0;
      // XOR the key bytes with the repeating two-byte mask
      while (keyIndex < statusKey.length) {
        if (maskIndex >= 2) {
          maskIndex = 0;
        }
        statusKey[keyIndex] ^= statusMask[maskIndex];
        keyIndex++;
        maskIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      int status
          = jsonobject.optInt(new String(statusKey, charset));
      // Any status other than 200 ends parsing with no slots. This includes a missing field, which
      // optInt reports as 0.
      if (status != 200) {
        return;
      }
      JSONArray jsonarray;
      List<Slot> list;
      JSONObject dataObject;
      
      list = new ArrayList<>();
      
      byte[] listKey = {};
      byte[] listMask = {-88, -125};
      int listKeyIndex = 0;
      int listMaskIndex = 0;
      // XOR the key bytes with the repeating two-byte mask
      while (listKeyIndex < listKey.length) {
        if (listMaskIndex >= 2) {
          listMaskIndex = 0;
        }
        listKey[listKeyIndex] ^= listMask[listMaskIndex];
        listKeyIndex++;
        listMaskIndex++;
      }
      Charset listCharset = StandardCharsets.UTF_8;
      jsonarray = jsonobject.optJSONArray(new String(listKey, listCharset));
      // A missing array or an empty one leaves nothing to build, so the method returns before the
      // loop.
      if (jsonarray == null) {
        return;
      }
      
      int length = jsonarray.length();
      if (length <= 0) return;
      
      for (int i = 0; i < length; i++) {
        // getJSONObject throws JSONException for an element that is not an object. That jumps to
        // the catch below and skips all remaining elements.
        dataObject = jsonarray.getJSONObject(i);
        if (dataObject == null) continue;
        
        Slot slot = new Slot();
        StringDecoder decoder = DecoderHolder.decoder;
        // Only the integer read into slot.value decides whether append keeps the slot. The string
        // reads that follow leave the slot unchanged.
        slot.value = dataObject.optInt(
            decoder.decode(new byte[]{}, new byte[]{82, -52}));
        dataObject.optString(
            decoder.decode(new byte[]{}, new byte[]{}));
        dataObject.optString(
            decoder.decode(new byte[]{}, new byte[]{}));
        dataObject.optString(
            decoder.decode(new byte[]{}, new byte[]{}));
        dataObject.optString(
            decoder.decode(new byte[]{}, new byte[]{}));
        String tag = CommonsSDK.TAG;
        
        append(list, slot);
      }
      
      
      return;
    } catch (JSONException jsonexception) {
      jsonexception.printStackTrace();
    }
    
    
  }
  
  /**
   * Adds the slot only when its value is 2, 4, 5, 6, 7 or 12. For example, a slot with value 3 is
   * dropped and one with value 7 is appended. Duplicates are not checked.
   */
  private void append(List<Slot> list, Slot slot) {
    boolean isValid = false;
    int type = slot.value;
    switch (type) {
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 12:
        isValid = true;
        break;
    }
    
    if (isValid) {
      list.add(slot);
    }
    
    
  }

  /**
   * Requires a status of 200 and a data object holding a non-empty array. Each object element
   * becomes a LiveBulletin via LiveBulletin.create. Elements that are not objects are skipped,
   * because optJSONObject returns null for them.
   */
  private void parseBulletinJson(String s) {
    int j;
    JSONArray array;
    try {
      if (!TextUtils.isEmpty(s)) {
        JSONObject json = new JSONObject(s);
        
        StringDecoder decoder = DecoderHolder.decoder;
        String decoded1 = decoder.decode(new byte[]{}, new byte[]{102, -70});
        int a = json.optInt(decoded1);
        if (a == 200) {
          JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
          if (data != null) {
            String decoded2 = decoder.decode(new byte[]{}, new byte[]{});
            array = data.optJSONArray(decoded2);
            if (array != null) {
              j = array.length();
              if (j > 0) {
                List<LiveBulletin> arraylist = new ArrayList<>();
                for (int i = 0; i < j; i++) {
                  JSONObject item = array.optJSONObject(i);
                  if (item != null) {
                    arraylist.add(LiveBulletin.create(item));
                  }
                }
                // The new list is built before the lock is taken, so the lock on the loader is
                // held only while the callbacks are swapped. Clearing and refilling keeps the same
                // list instance for other holders. An empty array never reaches this block, so the
                // old contents stay.
                synchronized (loader) {
                  if (loader.callbacks == null) {
                    loader.callbacks = new ArrayList<>();
                  }
                  loader.callbacks.clear();
                  loader.callbacks.addAll(arraylist);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Any exception, including one thrown by LiveBulletin.create, abandons the whole update and
      // leaves the previous callbacks in place.
      e.printStackTrace();
    }
  }
}
