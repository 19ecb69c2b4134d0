/*
 * Turns a send result into a TaskInfo report and updates the chat handler's send state. The report
 * copies fixed fields from the handler's currentUser template and takes content and expiry from
 * the request. It is logged and queued on the bridge's result consumer, and then the callback is
 * notified. For code 262, non-VIP quota checks may report 100006 or 100005 instead. Otherwise 262
 * updates the shared lastStatus, sendEnabled and successCount fields. Every other code increments
 * failCount.
 */
package app.chat.letter;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.MessageBuilder;
import app.dispatch3.LogUtils;
import app.dispatch3.MessageItem;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;
import app.imageload2.Metrics;
import app.report3.AsyncConsumer;
import app.request6.MessageRequest2;
import app.session4.SessionManager;

public class ResultHandler implements MessageBuilder {
  public final LetterMessageHandler session;
  public final Object extra;

  public ResultHandler(LetterMessageHandler session, Object extra) {
    this.session = session;
    this.extra = extra;
  }

  @Override public TaskInfo buildMessage(int resultCode, MessageRequest2 request) {
    // The extra field is set only when the profile's rawJson is non-empty.
    String userId = "";
    if (request.profile != null) {
      userId = request.profile.rawJson;
    }
    LetterMessageHandler handler = session;
    // Copy the shared report fields from the handler's template.
    TaskInfo message = new TaskInfo();
    message.scene = handler.fromType;
    TaskInfo template = handler.currentUser;
    message.senderId = template.senderId;
    message.receiverId = template.receiverId;
    message.senderType = template.senderType;
    message.receiverType = template.receiverType;
    message.messageType = template.messageType;
    message.content = request.content;
    message.expireTime = request.expireTime;
    message.channel = template.channel;
    message.sourcePage = template.sourcePage;
    message.entrance = template.entrance;
    message.traceId = template.traceId;
    if (!TextUtils.isEmpty(userId)) {
      try {
        // Malformed JSON only prints a stack trace and leaves extra unset, so the report is still
        // sent.
        message.extra = new JSONObject(userId).toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // The log name is stored XOR-encoded.
    byte[] encoded = {45, 53, 32, 44, 43, 40, 58, 27, 45, 57, 33, 47, 58, 19, 32, 60, 33, 14, 33, 15, 61, 63, 60, 19, 32,
        60, 33};
    byte[] key = {78, 90};
    int index = 0;
    int keyIndex = 0;
    // Each byte is XORed with the two key bytes in turn, and keyIndex wraps back to 0 after 1.
    while (index < 27) {
      if (keyIndex >= 2) {
        keyIndex = 0;
      }
      encoded[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    LogUtils.logResult(new String(encoded, charset), message);
    ServiceBridge bridge = ServiceBridge.getInstance();
    MessageItem item = new MessageItem(request, message, resultCode, request.timestamp);
    AsyncConsumer consumer = bridge.resultConsumer;
    // With no consumer registered, the item is dropped silently and processing continues.
    if (consumer != null) {
      consumer.enqueue(item);
    }
    if (resultCode == 262) {
      if (!SessionManager.instance.getSession().isVip()) {
        if (request.profile != null) {
          if (request.profile.total == 0) {
            // An exhausted quota returns early and skips the counters. For example, total 0, limit
            // 5 and count 5 report 100006.
            if (request.profile.limit > 0 && request.profile.limit <= request.profile.count) {
              if (session.callback != null) {
                ((MessageSendHandler) session.callback).onMessageSent(100006, request);
              }
              return message;
            }
          } else if (request.profile.flags == 100005) {
            if (session.callback != null) {
              ((MessageSendHandler) session.callback).onMessageSent(100005, request);
            }
            if (session.disconnectListener != null) {
              session.disconnectListener.onRechargeRequired();
            }
            return message;
          }
        }
      }
      if (session.callback != null) {
        ((MessageSendHandler) session.callback).onMessageSent(262, request);
      }
      handler = session;
      // Only the first success after sending is enabled records the baseline position, because the
      // flag is cleared here.
      if (handler.sendEnabled) {
        handler.lastStatus = request.position;
        handler.sendEnabled = false;
      }
      int status = request.position;
      int lastStatus = handler.lastStatus;
      // Counters restart when the status changes.
      if (lastStatus != -1 && status != -1 && status != lastStatus) {
        handler.successCount = 0;
        handler.failCount = 0;
        handler.lastStatus = status;
      }
      handler.successCount += 1;
      Metrics.record(16, handler.logId);
      LetterMessageHandler.logText(session, extra, 1);
    } else {
      // Code 100004 also triggers the disconnect listener before the callback.
      if (resultCode == 100004 && session.disconnectListener != null) {
        session.disconnectListener
            .onDisconnected();
      }
      if (session.callback != null) {
        ((MessageSendHandler) session.callback).onMessageSent(resultCode, request);
      }
      // Every code other than 262 counts as a failure, including 100004.
      session.failCount++;
    }
    return message;
  }
}
