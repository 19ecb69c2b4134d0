/*
 * Handles clicks on the PK game view's controls by branching on the clicked view's id and working
 * with state held on the shared PkGameView host: opponentUser, listener, callback, panelView,
 * pkInfo and selfVid. Depending on the id it builds an opponent user card, reports an event
 * through MsgReportUtil, submits a follow request whose callbacks hide the follow icon, or passes
 * a string to the host's MemoryDialog callback. The bsc and bsd ids take the last branch, which
 * reads a RankedHost from the view's tag. Ids that match no branch do nothing.
 */
package app.live.room;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvavan.game.pk.pkgame.message.PKGameHostRankContent;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.ui.dialog2.MemoryDialog;
import app.config2.RemoteConfig;
import codec.StringDecoder;
import data.model.SourceInfo;
import app.imageload.PkBattleView;
import app.model4.DownloadInfo;
import app.model4.MediaItem;
import app.profile.UserCardArgs;
import app.relation.RelationCallback;
import app.relation.RelationRequest;
import app.chat.ui.MsgReportUtil;
import app.report3.TrackEvent;
import codec.DecoderHolder;
import app.session4.SessionManager;
import app.text.CommonHelper;

public class LiveRoomClickListener implements View.OnClickListener {
    public final PkGameView host;

    public LiveRoomClickListener(PkGameView pkGameView) {
        this.host = pkGameView;
    }

    @Override
    public void onClick(View view) {
        // Every branch below keys off this id, so a new control needs its own comparison in this
        // chain.
        int id = view.getId();
        if (id == R.id.btd) {
            // With no opponent loaded there is nothing to build a card from, so the click is
            // ignored.
            if (this.host.opponentUser == null) {
                return;
            }
            MediaItem opponentInfo = this.host.opponentUser;
            // The opponent's id, name and avatar come from MediaItem's title, host and subtitle
            // fields, and the room id comes from vid.
            String userId = opponentInfo.title;
            String userName = opponentInfo.host;
            String userFace = opponentInfo.subtitle;
            UserCardArgs cardArgs = new UserCardArgs(userId, userName, userFace, null, 2, 0, 1);
            cardArgs.fromPk = true;
            cardArgs.roomId = opponentInfo.vid;
        } else if (id == R.id.bsm) {
            PkGameView.PkListener listener = this.host.listener;
        } else {
            int i = 0;
            // This branch reads a remote config value whose section and key strings are built from
            // byte arrays at run time before the lookup.
            if (id == R.id.btb) {
                byte[] sectionBytes = {};
                byte[] sectionMask = {-2, 18};
                int index = 0;
                int maskIndex = 0;
                // Each byte is XORed with the two-byte mask in turn, and maskIndex wraps back to 0
                // after 1. Byte 0 uses mask[0], byte 1 uses mask[1], and byte 2 uses mask[0]
                // again.
                while (index < sectionBytes.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    sectionBytes[index] ^= sectionMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String section = new String(sectionBytes, charset);
                // The key string is built the same way as the section, with its own two-byte mask.
                byte[] keyBytes = {};
                byte[] keyMask = {-121, 29};
                int keyIndex = 0;
                int keyMaskIndex = 0;
                while (keyIndex < keyBytes.length) {
                    if (keyMaskIndex >= 2) {
                        keyMaskIndex = 0;
                    }
                    keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
                    keyIndex++;
                    keyMaskIndex++;
                }
                Charset keyCharset = StandardCharsets.UTF_8;
                // Build the user card unless the remote config value is 2
                if (((RemoteConfig.getInt(section, new String(keyBytes, keyCharset), 1) == 2 ? 1 : i) ^ 1) != 0) {
                    MediaItem opponentInfo = this.host.opponentUser;
                    String userId = opponentInfo.title;
                    String userName = opponentInfo.host;
                    String userFace = opponentInfo.subtitle;
                    UserCardArgs cardArgs = new UserCardArgs(userId, userName, userFace, null, 2, 0, 1);
                    cardArgs.fromPk = true;
                    cardArgs.roomId = opponentInfo.vid;
                } else {
                    PkGameView.PkListener listener = this.host.listener;
                }
            } else if (id != R.id.bsc && id != R.id.bsd) {
                // The self-side event 16 is reported only when a listener is attached to the host.
                if (id == R.id.atd) {
                    PkGameView pkGameView = this.host;
                    if (pkGameView.listener != null) {
                        MsgReportUtil.reportEvent(16, 1, pkGameView.selfVid, 0);
                    }
                } else if (id != R.id.chc && id != R.id.chb && id != R.id.cha) {
                    // Serves below as the fallback when the session id is null.
                    String empty = "";
                    // The dke, dkd and dkc ids fall to the else branch that reports on the
                    // opponent. The chc, chb and cha ids reach the later else branch that reports
                    // on self.
                    if (id != R.id.dke && id != R.id.dkd && id != R.id.dkc) {
                        if (id == R.id.bsh) {
                            PkGameView.PkListener listener = this.host.listener;
                        } else if (id == R.id.btc) {
                            // This branch follows the opponent. It records a tracking event with
                            // ids for both sides and then submits a relation request for the
                            // opponent's id.
                            String opponentId = this.host.opponentUser.title;
                            String selfId = SessionManager.instance.getSessionId();
                            byte[] eventNameBytes = {};
                            StringDecoder decoder = DecoderHolder.decoder;
                            // Each event name and key string comes from DecoderHolder's decoder,
                            // which is given a pair of byte arrays.
                            String eventName = decoder.decode(eventNameBytes, new byte[]{});
                            TrackEvent event = new TrackEvent(eventName);
                            // The event is marked as not realtime and persistent.
                            event.setRealtime(false);
                            event.setPersistent(true);
                            String firstKey = decoder.decode(new byte[]{}, new byte[]{});
                            event.values.put(firstKey, Integer.valueOf(2));
                            String secondKey = decoder.decode(new byte[]{}, new byte[]{});
                            event.values.put(secondKey, Integer.valueOf(20));
                            // A null opponent id or session id is stored as an empty string, so
                            // the stored values are never null.
                            event.putValue(decoder.decode(new byte[]{}, new byte[]{}),
                                    opponentId == null ? "" : opponentId);
                            event.putValue(decoder.decode(new byte[]{}, new byte[]{}),
                                    selfId != null ? selfId : empty);
                            String thirdKey = decoder.decode(new byte[]{}, new byte[]{});
                            event.values.put(thirdKey, Integer.valueOf(0));
                            event.putValue(decoder.decode(new byte[]{},
                                    new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                            String targetId = this.host.opponentUser.title;
                            // Both callback methods post the same UI work: the follow icon on the
                            // battle panel is hidden once the request reports back. The panel and
                            // the icon are each null-checked because the panel may not exist when
                            // the response arrives.
                            RelationCallback callback = new RelationCallback() {
                                @Override
                                public void onResult(Object data, boolean done) {
                                    LiveRoomClickListener.this.host.uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PkBattleView battleView = LiveRoomClickListener.this.host.panelView;
                                            if (battleView != null) {
                                                ImageView followView = battleView.followIcon;
                                                if (followView != null) {
                                                    followView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFinish(Object data, boolean done) {
                                    LiveRoomClickListener.this.host.uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PkBattleView battleView = LiveRoomClickListener.this.host.panelView;
                                            if (battleView != null) {
                                                ImageView followView = battleView.followIcon;
                                                if (followView != null) {
                                                    followView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                                    PkGameView pkGameView = LiveRoomClickListener.this.host;
                                    TextUtils.equals(pkGameView.selfUid, pkGameView.opponentUser.title);
                                }
                            };
                            int mode = RelationRequest.mode;
                            // The task targets the opponent id read just above, with the callback
                            // defined here.
                            RelationRequest.Task.submit(new RelationRequest.Task(10000, targetId, 0, 11, "", callback), true);
                        } else if (id == R.id.awa) {
                            PkGameView.PkListener listener = this.host.listener;
                        } else if (id == R.id.dha) {
                            PkGameView pkGameView = this.host;
                            DownloadInfo roomInfo = pkGameView.pkInfo;
                            if (roomInfo == null) {
                                return;
                            }
                            SourceInfo entry = roomInfo.source;
                            if (entry != null) {
                                MemoryDialog.OnEventListener actionHandler = pkGameView.callback;
                                if (actionHandler != null) {
                                    actionHandler.onEvent(entry.json == null ? null : entry.json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                                }
                            }
                        }
                    } else {
                        // This throws NullPointerException right away if the host is null, before
                        // any field is read.
                        Objects.requireNonNull(this.host);
                        if (this.host.opponentUser != null) {
                            // Event 27 is reported with a string built from the opponent's vid,
                            // and only when an opponent is loaded.
                            MsgReportUtil.reportEvent(27, 1, CommonHelper.appendTwoStrings(new StringBuilder(), this.host.opponentUser.vid, ""), 1);
                        }
                    }
                } else {
                    Objects.requireNonNull(this.host);
                    // Event 27 is reported here with the viewer's own vid instead of the
                    // opponent's.
                    MsgReportUtil.reportEvent(27, 1, this.host.selfVid, 1);
                }
            } else {
                Object tag = view.getTag();
                // Rank entry views carry their RankedHost as the view tag. Other tags, or no
                // callback, are ignored.
                if (tag != null && tag instanceof PKGameHostRankContent.RankedHost && this.host.callback != null) {
                    PKGameHostRankContent.RankedHost hostRank = (PKGameHostRankContent.RankedHost) tag;
                    // Both parts are required. An entry with an empty prefix or suffix sends
                    // nothing.
                    if (!TextUtils.isEmpty(hostRank.prefix) && !TextUtils.isEmpty(hostRank.suffix)) {
                        MemoryDialog.OnEventListener actionHandler = this.host.callback;
                        StringBuilder builder = new StringBuilder().append(hostRank.prefix);
                        // The separator placed between prefix and suffix is built with the same
                        // two-byte XOR mask loop used above.
                        byte[] separatorBytes = {};
                        byte[] separatorMask = {107, -44};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < separatorBytes.length) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            separatorBytes[index] ^= separatorMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        actionHandler.onEvent(builder.append(new String(separatorBytes, charset)).append(hostRank.suffix).toString());
                    }
                }
            }
        }
    }
}
