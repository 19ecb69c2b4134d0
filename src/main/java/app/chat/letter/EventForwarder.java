/*
 * Handles the result code of a send: it reports the request details through ServiceBridge, stamps
 * send and update times on the shared ChatMessage, then counts a success or a failure on the
 * owning LetterMessageHandler. Results reach the UI through the owner's callback, which is cast to
 * MessageSendHandler, so that callback must be of that type. buildMessage returns null on every
 * path.
 */
package app.chat.letter;

import app.analytics3.MessageBuilder;
import app.dispatch3.MessageCallback;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;
import app.request6.MessageRequest2;
import app.session4.SessionManager;
import app.stats4.StatsRecord;

public class EventForwarder implements MessageBuilder {

    public final LetterMessageHandler owner;

    public final long startedAt;

    public final ChatMessage stats;

    public EventForwarder(LetterMessageHandler owner, long startedAt,
                   ChatMessage stats) {
        this.owner = owner;
        this.startedAt = startedAt;
        this.stats = stats;
    }

    @Override
    public TaskInfo buildMessage(final int code, MessageRequest2 request) {
        int statusCode = code;
        // The details request is fired with a callback that ignores its result, so the outcome of
        // the report does not change anything that follows.
        ServiceBridge.getInstance().requestDetails(1,
                request.title, startedAt, request.expireTime,
                request.timestamp, request.content, code,
                new MessageCallback() {
                    @Override
                    public void onLoadFinished(boolean success) {

                    }
                });

        stats.sendTime = stats.updateTime = request.timestamp;
        // Only 262 leads to the success counter; every other code, including 100004, lands in the
        // else branch and bumps failCount.
        if (statusCode == 262) {

            final StatsRecord profile = request.profile;
            final boolean privileged = SessionManager.instance.getSession().isPrivileged();
            if (!privileged && profile != null) {
                if (profile.total == 0) {
                    // Limit check: with limit 5 and count 5 the request is refused with 100006,
                    // while a limit of 0 turns the check off. Returning here skips both counters.
                    if (profile.limit > 0 && profile.limit <= profile.count) {
                        if (owner.callback != null) {
                            ((MessageSendHandler) owner.callback).onMessageSent(100006,
                                    request);
                        }
                        return null;
                    }
                } else if (profile.flags == 100005) {
                    // Reached only when total is non-zero; the request is reported as 100005 and
                    // the recharge hook fires, again without touching either counter.
                    if (owner.callback != null) {
                        ((MessageSendHandler) owner.callback).onMessageSent(100005,
                                request);
                    }
                    if (owner.disconnectListener != null) {
                        owner.disconnectListener.onRechargeRequired();
                    }
                    return null;
                }
            }
            if (owner.callback != null) {
                ((MessageSendHandler) owner.callback).onMessageSent(262, request);
            }

            // a changed position resets both counters
            int position = request.position;
            // A lastStatus of -1 or a position of -1 never counts as a change. Example: lastStatus
            // 3 and position 5 zero both counters and store 5, and successCount then ends at 1.
            boolean limitChanged = owner.lastStatus != -1 && position != -1 &&
                    position != owner.lastStatus;
            if (limitChanged) {
                owner.successCount = owner.failCount = 0;
                owner.lastStatus = position;
            }

            ++owner.successCount;
        } else {

            if (statusCode == 100004) {
                if (owner.disconnectListener != null) {
                    owner.disconnectListener.onDisconnected();
                }
            }
            if (owner.callback != null) {
                ((MessageSendHandler) owner.callback).onMessageSent(statusCode, request);
            }
            ++owner.failCount;
        }
        return null;
    }
}
