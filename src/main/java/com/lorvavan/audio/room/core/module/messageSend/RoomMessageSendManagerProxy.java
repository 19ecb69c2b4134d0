/*
 * Forwards image, text and room message sends to a replaceable delegate sender, so callers can
 * hold this proxy before a real sender exists. When no delegate is set, each send reports failure
 * through its callback instead of dropping the request silently.
 */
package com.lorvavan.audio.room.core.module.messageSend;

import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import textmsg.TextMessageRequest;

import app.bridge.ServiceHelper;

import app.chat.send.ChatMessageSender;

public class RoomMessageSendManagerProxy
		implements ChatMessageSender, LifecycleObserver {

	/**
	 * Null until other code assigns it; while it is null, every send calls its callback with
	 * false, and a null callback is simply skipped.
	 */
	public ChatMessageSender delegate;

	/**
	 * Reacts to lifecycle destruction but does nothing; the delegate is neither cleared nor
	 * released here.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
	}

	@Override
	public void sendImage(ChatImageContent imageContent, Consumer<Boolean> consumer) {
		if (delegate != null) {
			delegate.sendImage(imageContent, consumer);
		} else if (consumer != null) {
			consumer.accept(false);
		}
	}

	@Override
	public void sendMessage(TextMessageRequest message, Consumer<Boolean> consumer) {
		if (delegate != null) {
			delegate.sendMessage(message, consumer);
		} else if (consumer != null) {
			consumer.accept(false);
		}
	}

	@Override
	public void sendRoomMessage(ServiceHelper message, Consumer<Boolean> consumer) {
		if (delegate != null) {
			delegate.sendRoomMessage(message, consumer);
		} else if (consumer != null) {
			consumer.accept(false);
		}
	}
}
