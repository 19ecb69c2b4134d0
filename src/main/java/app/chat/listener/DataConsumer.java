/*
 * Receives a value and acts on target according to kind. Kind 0 puts a contributor list on a
 * RoomRankFragment's rank button and is the consumer RoomRankFragment.loadContributors passes
 * along; any other kind treats target as a RoomWhisperDialog and the value as a SortableNode, and
 * opens a chat page from it.
 */
package app.chat.listener;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.whisper.RoomWhisperDialog;

import app.dispatch3.TaskInfo;
import app.context.AppGlobals;
import app.media.SortableNode;
import app.bridge2.AppBridge;

import java.util.List;
import java.util.Objects;

public final class DataConsumer implements Consumer {
  public final int kind;
  public final Object target;

  public DataConsumer(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object obj) {
    switch (kind) {
      case 0: {
        RoomRankFragment fragment = (RoomRankFragment) target;
        List result = (List) obj;
        // The list may be null, because CallbackTask kind 0 sends null on failure or a non-list
        // result.
        fragment.rankButton.setContributorData(result);
        return;
      }
    }

    // Every kind other than 0 falls through to here. obj must be non-null, because node.info is
    // read without a check, and requireNonNull throws if the dialog is null.
    LMDialogFragmentProxy dialog = (RoomWhisperDialog) target;
    SortableNode node = (SortableNode) obj;
    int defaultType = RoomWhisperDialog.DEFAULT_TYPE;

    Objects.requireNonNull(dialog);

    TaskInfo snapshot = node.info;
    // The chat page opens only when the node carries a TaskInfo and the dialog's context is an
    // Activity; otherwise the call does nothing.
    if (snapshot != null && dialog.context instanceof Activity) {
      AppGlobals.Settings2 settings = AppGlobals.settings;
      ((AppBridge) settings).openChatPage((Activity) dialog.context, 18, snapshot, 0);
    }
  }
}
