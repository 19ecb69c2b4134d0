/*
 * Runs one of four actions chosen by kind, casting target, payload and param to the types that
 * kind expects. Kind 0 sends a stage update to every registered listener. Kind 1 hands a
 * repository's cached item groups to a fetch callback. Kind 2 passes a chat image to the message
 * delegate and then sends it through the IM state machine. Any other kind processes a batch of
 * room join messages: it caches qualifying entries and turns visible joiners, other than the
 * room's own user, into track entries placed in a marquee list held near 100 items.
 */
package tasks;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.lorvavan.audio.im.IMStateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.chat4.BitmapCompressTask;
import app.chat4.ImSendListener;
import app.chat4.SendStatusCallback;
import app.chatroom.ChatRoomMsgPresenter;
import app.data.Dimensions;
import app.data.PageInfo;
import app.listener.registry.ListenerRegistry;
import app.model6.ItemGroup;
import app.remote.ConfigRepository;
import app.tabs2.ItemSlotManager;
import beam.parcel.BeamApplyInfo;
import codec.DecoderHolder;
import chat.message.ChatMessageManager;
import codec.StringDecoder;
import playerinfo.TrackInfo;
import app.log.FileLogger;

public final class DispatchTask implements Runnable {

    /**
     * Values 0, 1 and 2 pick the first three branches; any other value runs the join-message
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object param;

    public DispatchTask(Object target, Object payload, Object param, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.param = param;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BigSelriLioManager manager = (BigSelriLioManager) this.target;
                PageInfo pageInfo = (PageInfo) this.payload;
                Dimensions dimensions = (Dimensions) this.param;

                ListenerRegistry selriLioRegistry = manager.config;
                // The size is read once before the loop, so listeners added while it runs are not
                // called.
                int total = selriLioRegistry.listeners.size();
                for (int i = 0; i < total; ++i)
                    ((SelriLioListener) selriLioRegistry.listeners.get(i)).onStageUpdate(pageInfo, dimensions);
                break;
            }
            case 1: {
                ConfigRepository repository = (ConfigRepository) this.target;
                ConfigRepository.FetchCallback callback = (ConfigRepository.FetchCallback) this.payload;
                String country = (String) this.param;

                String logTag = ConfigRepository.LOG_TAG;

                Objects.requireNonNull(repository);

                // With a null callback the cache is not read, and the branch does nothing beyond
                // the null check on the repository.
                if (callback != null) {
                    Map<String, List<ItemGroup>> cache = repository.listCache;
                    ((com.facebook.appevents.codeless.a_2) callback).a(cache, country, -1);
                }

                break;
            }
            case 2: {
                BitmapCompressTask task = (BitmapCompressTask) this.target;
                ChatImageContent imageContent = (ChatImageContent) this.payload;
                Consumer consumer = (Consumer) this.param;

                ChatMessageManager manager = task.machine.messageHandler;
                // The delegate sees the image before it is sent; a null message handler skips that
                // step, but the image is still sent.
                if (manager != null)
                    ((ChatMessageManager) manager).delegate.handleChatImage(imageContent);

                IMStateMachine machine = task.machine;

                Objects.requireNonNull(machine);

                // The status callback and the send listener are both built from the same machine,
                // image content and consumer.
                machine.sendMessage(imageContent, new SendStatusCallback(machine, imageContent, consumer), new ImSendListener(machine, imageContent, consumer));
                break;
            }
            default: {
                ChatRoomMsgPresenter presenter = (ChatRoomMsgPresenter) this.target;
                ArrayList<VideoJoinChatRoomMsgContent> contents = (ArrayList<VideoJoinChatRoomMsgContent>) this.payload;
                BeamApplyInfo applyInfo = (BeamApplyInfo) this.param;

                Objects.requireNonNull(presenter);

                // An empty batch skips all processing, including the count update.
                if (!contents.isEmpty()) {
                    // count can only grow: it becomes pageSize minus one when that is larger, so
                    // pageSize 20 with count 5 gives 19, while count 25 stays 25.
                    presenter.count = Math.max(applyInfo.pageSize - 1, presenter.count);

                    for (int i = 0; i < contents.size(); ++i) {
                        VideoJoinChatRoomMsgContent content = contents.get(i);

                        // Entries are skipped unless the room presenter and its room config are
                        // present; roomId is read again for each entry.
                        if (presenter.presenter != null && presenter.presenter.getRoomConfig() != null) {
                            String roomId = presenter.presenter.getRoomId();

                            // An entry is cached by uid only when it has a uid and either a
                            // head-effect source or a nonzero invisible flag.
                            if (presenter.joinedRoomCache != null && content != null && !TextUtils.isEmpty(content.getUid()) && (!TextUtils.isEmpty(content.getHeadEffectSrc()) || content.getInVisible() != 0))
                                presenter.joinedRoomCache.put(content.getUid(), content);

                            // Invisible joiners are only logged with their uid and room id and
                            // never reach the marquee.
                            if (content != null && content.getInVisible() != 0) {
                                StringDecoder decoder = DecoderHolder.decoder;
                                FileLogger.logTagged("kewl-LogNoTag", decoder.decode(new byte[0], new byte[0]) + content.getUid() + decoder.decode(new byte[0], new byte[0]) + roomId + decoder.decode(new byte[0], new byte[0]));
                            } else {
                                // Missing common data gives 0; otherwise its version is narrowed
                                // to int and later stored as the track's height.
                                int carId = content.getCommonData() == null ? 0 : (int) content.getCommonData().version;
                                int contribution = content.getContributeV2();
                                String avatarUrl = content.getLogo();
                                String uid = content.getUid();
                                String name = content.getName();
                                String vipIconUrl = content.getType();
                                int verifyType = content.getVerifyType();
                                int position = content.getHeadEffect();
                                String source = content.getHeadEffectSrc();
                                boolean isNft = content.isNft();

                                // The room's own user, matched by uid, is never added to the
                                // marquee, and nothing is added when there is no marquee adapter.
                                if (presenter.presenter != null && !TextUtils.equals(presenter.presenter.getRoomConfig().userInfo.uid, uid) && presenter.marqueeAdapter != null) {
                                    TrackInfo trackInfo = new TrackInfo(uid, name, avatarUrl, vipIconUrl, verifyType, contribution);
                                    trackInfo.position = position;
                                    trackInfo.source = source;
                                    trackInfo.height = carId;
                                    trackInfo.enabled = isNft;

                                    ItemSlotManager slotManager = presenter.marqueeAdapter;

                                    Objects.requireNonNull(slotManager);

                                    StringDecoder decoder = DecoderHolder.decoder;
                                    decoder.decode(new byte[0], new byte[0]);
                                    decoder.decode(new byte[0], new byte[0]);

                                    int count = slotManager.items.size();
                                    // && binds tighter than ||, so an entry is handled when the
                                    // list has at most 100 items, or at any size when both
                                    // duration and height are at least 3; with 120 items, an entry
                                    // whose duration is below 3 is skipped.
                                    if (trackInfo.duration >= 3 && trackInfo.height >= 3 || count <= 100) {
                                        // indexOf uses TrackInfo's equals, so an equal entry
                                        // already in the list is replaced in place and its slot
                                        // updated instead of being added twice.
                                        int pos = slotManager.items.indexOf(trackInfo);

                                        if (pos != -1) {
                                            slotManager.items.set(pos, trackInfo);
                                            slotManager.updateSlots(pos);
                                        } else if (trackInfo.duration == 0) {
                                            if (count < 100) {
                                                if (!trackInfo.hasLabel())
                                                    slotManager.items.addLast(trackInfo);
                                                else if (slotManager.items.size() > 0 && slotManager.items.getLast().duration > 0)
                                                    slotManager.items.addLast(trackInfo);
                                                else
                                                    slotManager.items.add(slotManager.findInsertIndex(trackInfo), trackInfo);

                                                // refreshSlots gets the size before insertion, which
                                                // is the index an appended entry lands on.
                                                slotManager.refreshSlots(count);
                                            }
                                        } else {
                                            pos = slotManager.findInsertIndex(trackInfo);
                                            StringDecoder decoder2 = DecoderHolder.decoder;
                                            decoder2.decode(new byte[0], new byte[0]);
                                            decoder2.decode(new byte[0], new byte[0]);

                                            // Below 100 items the entry is simply inserted. At or
                                            // above the cap, the last item is dropped first, but
                                            // only when the new position lies inside the list:
                                            // with 100 items and pos 40, the item at 99 is removed
                                            // and the entry goes in at 40, while pos 100 adds
                                            // nothing.
                                            if (count < 100) {
                                                slotManager.items.add(pos, trackInfo);
                                                slotManager.refreshSlots(pos);
                                            } else if (pos < count) {
                                                count--;
                                                slotManager.items.remove(count);
                                                // Slots are updated for the removed index only when
                                                // it is one of the first three.
                                                if (count < 3)
                                                    slotManager.updateSlots(count);
                                                slotManager.items.add(pos, trackInfo);
                                                slotManager.refreshSlots(pos);
                                            }

                                            // This update runs on every nonzero-duration path,
                                            // including the full-list case where nothing was
                                            // inserted.
                                            slotManager.updateSlots(pos);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                int totalCount = applyInfo.totalCount;
                break;
            }
        }
    }
}
