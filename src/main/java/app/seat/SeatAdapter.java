/*
 * Supplies the seat cells of a RecyclerView from the items list, where each SeatItem pairs a
 * layout type with a GroupAudioUser. The view type is the ordinal of the item's layout type, and
 * onCreateViewHolder turns it back into a layout resource for a CommonViewHolder that carries the
 * adapter's listener. A full bind draws either an occupied seat (avatar, optional frame, mute and
 * host marks, nickname) or an empty seat (an icon chosen by the lock and highlighted flags, plus a
 * numbered label). A bind whose payload equals updatePayload only refreshes the talk ripple.
 * Callers change items and notify the adapter themselves, because nothing here modifies the list.
 */
package app.seat;

import app.resource.ResourceHelper;
import app.widget.SafeImageView;
import app.bridge.ChatUtils;
import debug.DebugConfig;
import ui.style.ColorParser;
import click.ImageClickListener;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示房间座位的Recyclerview的adapter
 * <p>
 * 包括展示各个位置的主播图像以及主持人标记。
 */
public class SeatAdapter extends RecyclerView.Adapter {

    /**
     * Payload marker for partial rebinds. A payload equal to this exact string makes the
     * three-argument onBindViewHolder refresh only the talk ripple instead of redrawing the whole
     * seat.
     */
    public static final String updatePayload;
    /**
     * Copied into each holder when the holder is created, so it must be assigned before the
     * RecyclerView creates holders. Reassigning it later does not reach holders that already
     * exist.
     */
    public SeatActionListener listener = null;
    /** Whether anyone may take a free seat without applying (set by the room's beam presenter). */
    public boolean freeMic;
    /**
     * Room-level layout handed to every holder. The per-item view types come from
     * SeatItem.layoutType instead.
     */
    public final LayoutType layoutType;
    /**
     * Read on each full bind to choose the icon of unlocked empty seats. A change only shows after
     * the affected items are rebound.
     */
    public boolean highlighted;
    /**
     * Backing list for the item count, view types and binds. Whoever mutates it must notify the
     * adapter.
     */
    public final ArrayList<SeatItem> items = new ArrayList<>();

    static {
        byte[] firstText = {61, 25, 51};
        byte[] firstKey = {127, 93};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            firstText[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        new String(firstText, StandardCharsets.UTF_8);
        // updatePayload is made by XOR-ing each of the 23 bytes with a two-byte key used in turn
        // (even indexes use the first key byte, odd indexes the second) and reading the result as
        // UTF-8.
        byte[] payloadBytes = {-49, -124, -43, -98, -44, -114, -26, -98, -55, -113, -40, -97, -36, -76, -40, -123, -48,
                -122, -40, -97, -48, -124, -41};
        byte[] payloadKey = {-71, -21};
        int payloadIndex = 0;
        int payloadKeyIndex = 0;
        while (payloadIndex < 23) {
            if (payloadKeyIndex >= 2) {
                payloadKeyIndex = 0;
            }
            payloadBytes[payloadIndex] ^= payloadKey[payloadKeyIndex];
            payloadIndex++;
            payloadKeyIndex++;
        }
        updatePayload = new String(payloadBytes, StandardCharsets.UTF_8);
    }

    /**
     * 构造Adapter
     *
     * @param layoutType 默认类型
     */
    public SeatAdapter(LayoutType layoutType, RoomUserRole layoutRole, boolean enableLimit, boolean highlighted) {
        // Only layoutType and highlighted are stored; items starts empty and listener starts null.
        this.layoutType = layoutType;
        this.layoutType.getRoomType();
        this.highlighted = highlighted;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an id follows the seat slot and not the user sitting in
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder decodes this ordinal back with LayoutType.values()[viewType], so both
        // sides must keep using the same enum.
        return items.get(position).layoutType.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which always builds a CommonViewHolder, so
        // this cast holds.
        BaseSeatViewHolder baseSeatViewHolder = (BaseSeatViewHolder) holder;
        byte[] firstText = {-72, 112, -86, 118, -65, 36, -92, 106, -119, 109, -91, 96, -99, 109, -82, 115, -125, 107,
                -89, 96, -82, 118, -21, 36, -69, 107, -72, 109, -65, 109, -92, 106, -21, 57, -21};
        byte[] firstKey = {-53, 4};
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < 35) {
            if (firstKeyIndex >= 2) {
                firstKeyIndex = 0;
            }
            firstText[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstText, StandardCharsets.UTF_8);
        byte[] secondText = {108, 48, 45, 43, 36, 59, 35, 60, 41, 120, 113, 120};
        byte[] secondKey = {76, 88};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < 12) {
            if (secondKeyIndex >= 2) {
                secondKeyIndex = 0;
            }
            secondText[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondText, StandardCharsets.UTF_8);
        holder.hashCode();
        int logLevel = DebugConfig.level;

        // The adapter-wide highlighted flag is passed in, so all empty seats share one icon state.
        baseSeatViewHolder.bind(position, items.get(position).user, highlighted);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutType type = layoutType;
        // viewType picks the item layout per seat, but the holder below receives the adapter's own
        // layoutType. That value is the one bind uses for its game-room check.
        View view = ChatUtils.inflate(parent, LayoutType.values()[viewType].getItemLayoutId(), parent, false);
        RecyclerView.ViewHolder holder = new CommonViewHolder(view, type);
        // 设置监听者
        ((BaseSeatViewHolder) holder).listener = listener;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseSeatViewHolder baseSeatViewHolder = (BaseSeatViewHolder) holder;
        // With no payloads, the default implementation delegates to the two-argument
        // onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(baseSeatViewHolder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Only a String equal to updatePayload triggers the partial refresh. Any other
                // payload is ignored and the view stays as it was, and each repeated marker
                // repeats the refresh.
                if (payload instanceof String && TextUtils.equals((String) payload, updatePayload)) {
                    baseSeatViewHolder.bindPartial(baseSeatViewHolder, items.get(position));
                }
            }
        }
    }

    /**
     * Contract between the adapter and its holders: bind draws a whole seat, and bindPartial
     * refreshes what a payload update needs. listener is filled in by onCreateViewHolder.
     */
    public abstract static class BaseSeatViewHolder extends RecyclerView.ViewHolder {
        public SeatActionListener listener = null;

        /**
         * layoutType is accepted for subclasses; this base constructor does not store it.
         */
        public BaseSeatViewHolder(@NonNull View itemView, LayoutType layoutType) {
            super(itemView);
        }

        public abstract void bindPartial(BaseSeatViewHolder baseSeatViewHolder, SeatItem seatItem);

        public abstract void bind(int position, GroupAudioUser user, boolean highlighted);

    }

    public static class CommonViewHolder extends BaseSeatViewHolder {
        /**
         * Flag value this holder passes to ImageClickListener for every click.
         */
        public static final int NO_FLAG = 0;
        public SeatView seatView;
        public LMTextView nicknameView;
        public final LayoutType layoutType;

        public CommonViewHolder(@NonNull View itemView, LayoutType layoutType) {
            super(itemView, layoutType);

            // Both views are looked up once per holder and then reused across binds.
            seatView = itemView.findViewById(R.id.gi);
            nicknameView = itemView.findViewById(R.id.dfc);

            this.layoutType = layoutType;
        }

        @Override
        public void bindPartial(BaseSeatViewHolder viewHolder, SeatItem seatItem) {
            // viewHolder is ignored and only the seat's user is read, so a partial update reflects
            // that user's latest talk and mute state.
            updateTalkAnimation(seatItem.user);
        }

        @Override
        public void bind(int position, final GroupAudioUser groupAudioUser, boolean highlighted) {

            // A user in a call is drawn as an occupied seat; otherwise the seat is drawn empty
            // with a numbered label.
            if (groupAudioUser.isVcallIng()) {
                seatView.setSeatIconVisible(false);
                seatView.setHeadImageVisible(true);
                SafeImageView headImageView = seatView.headImage.portraitView;
                if (headImageView != null) {
                    // The face is loaded with drawable uy as the fallback. The portrait view may
                    // be absent, hence the null check.
                    headImageView.loadImage(groupAudioUser.getFace(), R.drawable.uy, null, true);
                }
                // Frame colours are set only when the holder's layoutType is not a game room type.
                if (!RoomInfo.RoomType.isGame(layoutType.getRoomType())) {
                    try {
                        String cpFace = groupAudioUser.getCpFace();
                        // colors[0] stays 0, which is a fully transparent colour int; colors[1] is
                        // parsed below, which gives setFrameImage two colours.
                        int[] colors = new int[2];
                        colors[0] = 0;
                        StringBuilder colorBuilder = new StringBuilder();
                        // The prefix and separator bytes become strings through the same repeating
                        // two-byte XOR used for updatePayload.
                        byte[] prefixBytes = {-44};
                        byte[] prefixKey = {-9, -53};
                        int prefixKeyIndex = 0;
                        int prefixIndex = 0;
                        while (prefixIndex < 1) {
                            if (prefixKeyIndex >= 2) {
                                prefixKeyIndex = 0;
                            }
                            prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                            prefixIndex++;
                            prefixKeyIndex++;
                        }
                        colorBuilder.append(new String(prefixBytes, StandardCharsets.UTF_8));
                        String cpFaceColor = groupAudioUser.getCpFaceColor();
                        byte[] separatorBytes = {-33};
                        byte[] separatorKey = {-13, 53};
                        int separatorIndex = 0;
                        int separatorKeyIndex = 0;
                        while (separatorIndex < 1) {
                            if (separatorKeyIndex >= 2) {
                                separatorKeyIndex = 0;
                            }
                            separatorBytes[separatorIndex] ^= separatorKey[separatorKeyIndex];
                            separatorIndex++;
                            separatorKeyIndex++;
                        }
                        // cpFaceColor is split on the separator, and its second part is appended
                        // to the prefix before Color.parseColor. A null value, a missing separator
                        // or an unparsable result throws, and the catch then skips setFrameImage
                        // for this bind.
                        colors[1] = Color.parseColor(colorBuilder.append(
                                cpFaceColor.split(new String(separatorBytes, StandardCharsets.UTF_8))[1]).toString());
                        seatView.setFrameImage(cpFace, R.drawable.uy, colors);
                    } catch (Exception e) {
                    }
                }
                seatView.headImage.setTagLabels(groupAudioUser.getHeadFrameType(), groupAudioUser.getHeadFrameUrl());
                seatView.setMuteVisible(groupAudioUser.isMute() ? View.VISIBLE : View.GONE);
                seatView.setSeatHostIndentVisible(groupAudioUser.isHost() ? View.VISIBLE : View.GONE);
                seatView.setRippleColor(ColorParser.parseColorOrDefault(groupAudioUser.getWaveColor(), ColorParser.getColor2(R.color.pc)));
                nicknameView.setAppText(groupAudioUser.getNickname());
                // The selected state is true for occupied seats and false for empty ones.
                nicknameView.setSelected(true);
            } else {
                seatView.setSeatIconVisible(true);
                seatView.setHeadImageVisible(false);
                // A locked seat always shows btf. The highlighted flag only chooses between bta
                // and btb for unlocked seats.
                if (groupAudioUser.isLocked()) {
                    seatView.setSeatIconResource(R.drawable.btf);
                } else {
                    if (highlighted) {
                        seatView.setSeatIconResource(R.drawable.bta);
                    } else {
                        seatView.setSeatIconResource(R.drawable.btb);
                    }
                }
                // The label uses string boc with a one-based number: position 0 shows 1, and
                // position 7 shows 8.
                nicknameView.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.boc, position + 1));
                nicknameView.setSelected(false);
                seatView.startRippleAnimation();
                // Mute and host marks are cleared so that a recycled holder shows none of the
                // previous occupant's marks.
                seatView.setMuteVisible(View.GONE);
                seatView.setSeatHostIndentVisible(View.GONE);
            }

            // Runs after both branches, so the ripple matches the talk and mute state after every
            // full bind.
            updateTalkAnimation(groupAudioUser);

            // One listener instance serves both the seat and the head image, so a tap on either
            // reports the same position and user.
            ImageClickListener listener = new ImageClickListener(this,  position, groupAudioUser, NO_FLAG);
            seatView.setOnClickListener(listener);
            seatView.getHeadImageView().setOnClickListener(listener);

        }

        /**
         * The ripple starts at once only for a user who is in a call, talking and not muted. Every
         * other case goes through startRippleAnimation, which posts its task after a delay.
         */
        public void updateTalkAnimation(GroupAudioUser user) {
            if (user.isVcallIng()) {
                if (user.isTalk() && !user.isMute()) {
                    seatView.rippleView.startRipple();
                } else {
                    seatView.startRippleAnimation();
                }
            } else {
                seatView.startRippleAnimation();
            }
        }
    }


    /**
     * One entry of the adapter's list: layoutType feeds getItemViewType, and user feeds bind and
     * bindPartial. Both fields are mutable, so a change needs a notify before it shows.
     */
    public static class SeatItem {
        public LayoutType layoutType;
        public GroupAudioUser user;

        public SeatItem(LayoutType layoutType, GroupAudioUser user) {
            this.layoutType = layoutType;
            this.user = user;
        }
    }

    public interface SeatActionListener {
        void onSeatClick(int position, GroupAudioUser user, boolean flag);
    }


}
