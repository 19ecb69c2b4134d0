/*
 * Runs one of several unrelated follow-up actions, chosen by type, on a target with two payload
 * objects whose classes depend on that type. Type 0 builds and delivers a local chat message, and
 * 2 shows a dialog fragment. Type 3 handles a page result in BigSelriLioManager, and 4 hides an
 * emotion view and drains queued seat interactions. Type 5 prepares an input view's animated span,
 * and 6 sets a photo thumbnail. Any other type, including 1, sends data to a web page fragment.
 * The casts throw ClassCastException when the payloads don't match the type.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterMessageHandler;
import app.data.Dimensions;
import app.data.PageInfo;
import app.dispatch3.TaskInfo;
import app.gallery.model.MediaEntry;
import messageflow.AttachStateRestarter;
import messageflow.DrawInvalidator;
import messageflow.MessageSpanHelper;
import app.net5.ItemPage;
import app.recharge2.WebPageFragment;
import app.request6.MessageRequest2;
import app.room.beam.AudioBeamHost;
import app.room.emotion.EmotionPresenter;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.text.SpanClickMovement;
import app.widget.BaseInputView;
import tasks.ActionTask;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy;
import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.video.chat.msgcontent.AudioInteractMsgContent;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectViewHolder;
import com.lorvavan.live.utils.CommonsSDK;

import java.util.Iterator;

public final class MultiActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;
    public final Object extra;

    public MultiActionRunnable(Object first, Object second, Object third, int type) {
        super();
        this.type = type;
        this.target = first;
        this.data = second;
        this.extra = third;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Builds the message the same way as DispatchRunnable3 type 0: sender fields from
                // the session, target and source fields from the task, and an initial sendState of
                // 0.
                LetterMessageHandler handler = (LetterMessageHandler) this.target;
                MessageRequest2 request = (MessageRequest2) this.data;
                TaskInfo task = (TaskInfo) this.extra;
                ChatMessage msg = new ChatMessage();
                RoomBean account = SessionManager.instance.getSession();
                msg.content = request.content;
                msg.msgType = request.msgType;
                msg.senderAvatar = account.avatarUrl;
                msg.senderFrame = account.avatarFrame;
                msg.senderId = account.uid;
                msg.receiverId = task.targetId;
                msg.senderLevel = account.level;
                msg.sendState = 0;
                msg.extra = request.tag;
                msg.sourceId = task.sourceId;
                msg.sourceName = task.sourceName;
                ((ChatAdapter) handler.callback).receiveMessage(msg);
                return;
            }
            case 2: {
                ((LMDialogFragmentStateProxy) this.target).showInternal((FragmentManager) this.data, ((String) this.extra));
                return;
            }
            case 3: {
                BigSelriLioManager selriLioManager = (BigSelriLioManager) this.target;
                PageInfo pageInfo = (PageInfo) this.data;
                Dimensions dimensions = (Dimensions) this.extra;

                String tag = BigSelriLioManager.LOG_TAG;
                // For a special page type, an open popup is dismissed unless the page index is 1.
                if (pageInfo.isSpecialType()) {
                    if (selriLioManager.layoutHelper != null) {
                        if (pageInfo.index != 1 && (selriLioManager.layoutHelper.popupWindow != null)) {
                            selriLioManager.layoutHelper.popupWindow.dismiss();
                        }
                    }
                }

                // A zero width skips reporting: the pending counter is raised and task code 0xC
                // (12) is posted instead. For example, width 0 returns here, while width 320 goes
                // on to report.
                int noWidth = dimensions.width == 0 ? 1 : 0;
                if (noWidth != 0) {
                    selriLioManager.pendingCount.incrementAndGet();
                    CommonsSDK.post(selriLioManager.mainHandler, new ActionTask(selriLioManager, 0xC, pageInfo, 0));
                    return;
                }

                // The steps run in order: report, then progress with dimensions.depth, then task
                // code 13 posted to the main handler, so the posted task runs after both updates.
                selriLioManager.reportResult(pageInfo, dimensions);
                selriLioManager.notifyProgress(pageInfo, dimensions.depth);
                CommonsSDK.post(selriLioManager.mainHandler, new ActionTask(selriLioManager, 13, pageInfo, 0));

                return;
            }
            case 4: {
                ViewGroup container = (ViewGroup) this.data;
                ImageView imageView = (SimpleDraweeView) this.extra;
                // 8 is View.GONE, so both views stop taking up layout space.
                container.setVisibility(8);
                imageView.setVisibility(8);
                EmotionPresenter presenter = (EmotionPresenter) this.target;
                AudioBeamHost beamHost = presenter.presenter.getSeatManager();
                if (beamHost != null) {
                    // Show queued interactions whose seat view has become free
                    Iterator<AudioInteractMsgContent> iterator = presenter.queuedInteractMsgs.iterator();
                    while (iterator.hasNext()) {
                        AudioInteractMsgContent content = iterator.next();
                        // A seat view that is GONE is treated as free. Messages whose seat view is
                        // still visible stay queued for a later pass.
                        ViewGroup group = beamHost.getBeamView(content.getUid());
                        if (group != null && group.getVisibility() == 8) {
                            presenter.playInteractAnimation(group, content);
                            // Removing through the iterator lets the queue shrink during the loop
                            // without a ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                }
                return;
            }
            case 5: {
                MessageSpanHelper helper = (MessageSpanHelper) this.target;
                BaseInputView input = (BaseInputView) this.data;
                AnimatedDrawable2 drawable = (AnimatedDrawable2) this.extra;
                // The movement method is set even without a drawable, so links in the input still
                // respond to touch.
                input.setLinkTouchMovementMethod(new SpanClickMovement());
                if (drawable != null) {
                    // Bounds are set to the intrinsic size, because a Drawable with default empty
                    // bounds draws nothing.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // Single-frame drawables stay static. Only multi-frame ones get a
                    // DrawInvalidator, start animating, and get an AttachStateRestarter on the
                    // input.
                    if (drawable.getFrameCount() > 1) {
                        drawable.setDrawListener(new DrawInvalidator(helper, input));
                        drawable.start();
                        input.addOnAttachStateChangeListener(new AttachStateRestarter(helper, drawable, input));
                    }
                }
                return;
            }
            case 6: {
                PhotoSelectViewHolder holder = (PhotoSelectViewHolder) this.target;
                MediaEntry entry = (MediaEntry) this.data;
                Bitmap bitmap = (Bitmap) this.extra;
                // The thumbnail view's tag must still equal this entry's path, so a holder reused
                // for another entry never shows a late bitmap; a null bitmap is ignored.
                if (holder.thumbView.getTag() != null && holder.thumbView.getTag().equals(entry.path) && bitmap != null) {
                    holder.thumbView.setImageBitmap(bitmap);
                }
                return;
            }
            default: {
                ((WebPageFragment) this.target).sendDataToWeb((String) this.data, ((ItemPage) this.extra));
            }
        }
    }
}
