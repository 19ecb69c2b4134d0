/*
 * Notified when a whisper source of a given type is chosen, together with its list node.
 */
package app.whisper.contract;

import app.media.SortableNode;

import com.galvatix.video.chat.whisper.presenter.WhisperContracts;

public interface WhisperSourceListener {

  void onSourceSelected(WhisperContracts.SOURCE type, SortableNode listNode);
}
