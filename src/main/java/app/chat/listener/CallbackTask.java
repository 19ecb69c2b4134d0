/*
 * Holds one deferred callback as a Runnable, with kind choosing what run() does and three general
 * slots (arg, target, payload) whose meaning depends on kind. Instances are posted to a Handler so
 * the stored result is delivered on that handler's thread; ResultForwarder posts kind 0 to the
 * view model's main handler this way. Kind 0 hands a list to a Consumer, 1 notifies a
 * DialogManager, 2 forwards a payment result, 3 routes a JsonRequest result to its session and
 * listener, 4 turns an upload outcome into stats or an error code, and any other value updates
 * seats through a HandlerCallback owner.
 */
package app.chat.listener;

import androidx.core.util.Consumer;

import app.checks.Assert;
import app.network4.JsonRequest;
import app.network4.ResponseListener;
import app.util5.EventCallback;
import app.stats4.StatsRecord;
import app.session4.Credential;
import app.session4.SessionManager;
import app.invite2.HandlerCallback;
import app.net.request.HttpHelper;
import app.payment.PayResultData;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.galvatix.money.pay.listener.PayStatusListner;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class CallbackTask implements Runnable {
  /**
   * Selects the branch in run(). No constructor checks it, so any value outside 0 to 4 goes to the
   * default branch, which casts target to HandlerCallback and payload to Credential.
   */
  public final int kind;
  public final int arg;
  public final Object target;
  public final Object payload;

  /**
   * The two general constructors store the same four fields; only the order of the int and first
   * Object parameter differs, so callers must match the slot each branch of run() reads.
   */
  public CallbackTask(int arg, Object target, Object payload, int kind) {
    this.kind = kind;
    this.arg = arg;
    this.target = target;
    this.payload = payload;
  }

  public CallbackTask(Object target, int arg, Object payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
    this.payload = payload;
  }

  /**
   * Fixes kind 1: the manager goes in target and the contract in payload, which is where case 1
   * reads them.
   */
  public CallbackTask(DialogManager manager, DialogContract contract, int arg) {
    this.kind = 1;
    this.target = manager;
    this.payload = contract;
    this.arg = arg;
  }

  /**
   * Fixes kind 3. The slots differ from their names here: the request is stored in payload and the
   * result in target, and case 3 reads them back from those same slots.
   */
  public CallbackTask(JsonRequest request, int status, Object result) {
    this.kind = 3;
    this.payload = request;
    this.arg = status;
    this.target = result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void run() {
    switch (kind) {
      case 0:
      {
        int status = this.arg;
        Object result = this.target;
        Consumer consumer = (Consumer) this.payload;

        // Any status other than 1, or a result that is not a List, delivers null, so the consumer
        // must accept null. For example status 1 with a String result calls accept(null).
        if (status == 1 && result instanceof List) {
          consumer.accept((List) result);
        } else {
          consumer.accept(null);
        }

        return;
      }
      case 1:
        ((DialogManager) target).notifyShown((DialogContract) payload, arg);
        return;
      case 2:
        PayStatusListner.runPaymentStatus((PayStatusListner) this.target, this.arg, (PayResultData) this.payload);
        return;
      case 3:
      {
        JsonRequest request = (JsonRequest) payload;
        int status = this.arg;
        Object result = this.target;

        // Decode the obfuscated argument name
        byte[] encoded = {-96, -59, -67, -34, -16, -99};
        // Each of the six bytes is XORed with the two-byte key in turn, keyIndex cycling 0, 1, 0,
        // 1; the resulting text is the message checkNotNull uses if the request is null.
        byte[] key = {-44, -83};
        int index = 0;
        int keyIndex = 0;
        while (index < 6) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          encoded[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Assert.checkNotNull(request, new String(encoded, charset));
        EventCallback session = request.session;
        // The session is told first, with the raw status and result, on success and failure alike,
        // before the listener is considered.
        if (session != null) {
          session.onEvent(status, result);
        }

        if (status == 1) {
          ResponseListener listener = request.callback5;
          if (listener != null) {
            // On success a null result throws NullPointerException with the decoded message, so
            // the listener is never called; the session has already received the event by then.
            if (result == null) {
              // Decode the obfuscated error message
              byte[] messageEncoded = {-27, -124, -25, -99, -85, -110, -22, -97, -27, -98, -1, -47, -23, -108,
                  -85, -110, -22, -126, -1, -47, -1, -98, -85, -97, -28, -97, -90, -97, -2, -99,
                  -25, -47, -1, -120, -5, -108, -85, -91, -85, -98, -19, -47, -24, -98, -26, -33,
                  -26, -112, -1, -110, -29, -124, -91, -102, -28, -123, -25, -104, -27, -33, -26,
                  -108, -8, -126, -22, -106, -18, -33, -55, -112, -8, -104, -24, -68, -18, -126,
                  -8, -112, -20, -108, -91, -99, -22, -100, -23, -107, -22, -36, -70, -43, -25,
                  -112, -26, -109, -17, -112, -90, -63};
              byte[] messageKey = {-117, -15};
              int messageIndex = 0;
              int messageKeyIndex = 0;
              // Same XOR loop over 98 bytes, alternating the two key bytes, so key[0] and key[1]
              // are each used 49 times.
              while (messageIndex < 98) {
                if (messageKeyIndex >= 2) {
                  messageKeyIndex = 0;
                }
                messageEncoded[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
              }
              Charset messageCharset = StandardCharsets.UTF_8;
              String message = new String(messageEncoded, messageCharset);
              throw new NullPointerException(message);
            }
            listener.onResult(1, result);
          }
        } else {
          // On failure the listener gets the original status, but the result is always replaced
          // with null.
          ResponseListener listener = request.callback5;
          if (listener != null) {
            listener.onResult(status, null);
          }
        }

        return;
      }
      case 4:
      {
        int status = this.arg;
        Object result = this.target;
        IMManager.UploadCallback callback = (IMManager.UploadCallback) this.payload;

        if (status == 1) {
          // With status 1, stats are delivered only when the session is not restricted and the
          // result is a StatsRecord; otherwise the callback gets onError with two nulls.
          if (!SessionManager.instance.getSession().isRestricted() && result instanceof StatsRecord) {
            if (callback != null) {
              callback.onStats((StatsRecord) result);
            }
          } else if (callback != null) {
            callback.onError(null, null);
          }
        } else {
          // A String equal to the built message gets RC_CONN_REFUSED. Every other failure gets
          // UNKNOWN.
          if (result instanceof String) {
            String message = (String) result;
            // Decode the obfuscated message to compare against
            byte[] encoded = {111, -109, 110, -109, 110, -105};
            byte[] key = {94, -93};
            int index = 0;
            int keyIndex = 0;
            while (index < 6) {
              if (keyIndex >= 2) {
                keyIndex = 0;
              }
              encoded[index] ^= key[keyIndex];
              index++;
              keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The built text is compared with the received message; a match with a non-null
            // callback reports RC_CONN_REFUSED and returns before the UNKNOWN report.
            if (new String(encoded, charset).equals(message) && callback != null) {
              callback.onError(null, RongIMClient.ErrorCode.RC_CONN_REFUSED);
              return;
            }
          }

          if (callback != null) {
            callback.onError(null, RongIMClient.ErrorCode.UNKNOWN);
          }
        }
        return;
      }
      default:
      {
        // Reached for every kind not handled above, so target and payload must hold a
        // HandlerCallback and a Credential.
        HandlerCallback callback = (HandlerCallback) this.target;
        int flag = this.arg;
        Credential credential = (Credential) this.payload;
        // The tip dialog is dismissed whatever the flag; only flag 1 removes the credential from
        // the seats and redraws with the changed userInfo, and the report below is sent in both
        // cases.
        callback.owner.dismissTipDialog();
        if (flag == 1) {
          callback.owner.userInfo.seats.remove(credential);
          callback.owner.refreshViews(callback.owner.userInfo);
        }

        HttpHelper.sendReport(null, "");
        return;
      }
    }
  }
}
