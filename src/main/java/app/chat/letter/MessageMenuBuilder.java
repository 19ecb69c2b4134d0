/*
 * Collects the action entries and context for a message's popup menu; callers assign the message
 * and listener fields directly. addActions ignores a null list and returns the builder, so calls
 * can be chained.
 */
package app.chat.letter;

import android.content.Context;

import app.bridge.Coordinates;

import java.util.ArrayList;
import java.util.List;

public class MessageMenuBuilder {

	public List<Coordinates> actions = new ArrayList<Coordinates>();
	public MessageMenuBuilder.ActionListener listener;
	public ChatMessage item;
	public Context context;

	public MessageMenuBuilder(Context context) {
		this.context = context;
	}

	public MessageMenuBuilder addActions(List<Coordinates> list) {
		if (null != list) {
			this.actions.addAll(list);
		}
		return this;
	}

	public interface ActionListener {

	}
}
