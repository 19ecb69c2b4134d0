/*
 * Opens the chat room from the match-end screen with a task built from the match record, then
 * finishes the current activity. Nothing happens when there is no presenter.
 */
package app.videochat.listeners;

import android.view.View;

import app.chat.letter.ChatRoomActivity;
import app.dispatch3.TaskInfo;

import com.lorvavan.videochat.fragment.VideoChatMatchEndFragment;

public class MatchEndReportListener implements View.OnClickListener {
  private final VideoChatMatchEndFragment fragment;

  public MatchEndReportListener(final VideoChatMatchEndFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.matchPresenter != null) {
      TaskInfo taskInfo = TaskInfo.fromRecord(fragment.matchPresenter);
      taskInfo.fileType = 1;
      // Started before finishing, while the activity can still serve as the launch context.
      ChatRoomActivity.start(fragment.getActivity(), 0,
            taskInfo, 3, "");
      fragment.getActivity().finish();
    }
  }
}
