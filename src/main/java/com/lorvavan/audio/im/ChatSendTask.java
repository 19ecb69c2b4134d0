/*
 * Runnable that sends one text message. It builds a self-authored chat message from the request
 * and passes it to the state machine's message sink with a flag. It then either reports
 * SensitiveWords at once or sends the message. On Success it hands the same message to the sink
 * again, and it always reports the final status.
 */
package com.lorvavan.audio.im;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;

import app.text3.NamePair;

import chat.message.ChatMessageManager;
import textmsg.TextMessageRequest;

public class ChatSendTask implements Runnable {

  public final IMStateMachine stateMachine;
  public final TextMessageRequest request;
  public final Consumer<IMStatusSendStatus> callback;

  public ChatSendTask(
      IMStateMachine stateMachine, TextMessageRequest request, Consumer<IMStatusSendStatus> callback) {
    this.stateMachine = stateMachine;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void run() {
    ChatMsgContent chatMsg = ChatMsgContent.createSelfChatMsg((String) request.text, (NamePair) request.sender);

    // The sink may be null, in which case the local display step is skipped but sending still goes
    // ahead.
    ChatMessageManager messageSink = stateMachine.messageSink;

    if (messageSink != null) {
      ChatMessageManager manager = (ChatMessageManager) messageSink;
      if (chatMsg != null) {
        manager.delegate.handleChatMsgWithFlag(chatMsg, true);
      }
    }

    // Sensitive requests are never sent; the caller only receives SensitiveWords.
    if (request.sensitive) {
      if (callback  != null) {
        callback.accept(IMStatusSendStatus.SensitiveWords);
      }

    } else {
      stateMachine.sendTxtMessage(
              chatMsg.createTxtMsgFromChatMsg((NamePair) request.sender),
          status -> {
            if (status == IMStatusSendStatus.Success) {
              // The sink is read again inside the callback, so the sink current when the status
              // arrives gets the message.
              ChatMessageManager currentSink = stateMachine.messageSink;
              if (currentSink != null) {
                ChatMessageManager currentManager = (ChatMessageManager) currentSink;
                if (chatMsg != null) {
                  currentManager.delegate.handleChatMsg(chatMsg);
                }
              }
            }

            // Every status reaches the caller, not only Success.
            if (callback != null) {
              callback.accept(status);
            }
          },
              null);
    }
  }
}
