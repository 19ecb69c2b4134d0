/*
 * Binds room backgrounds into RecyclerView rows that show a thumbnail, used markers, a badge, a
 * title and an action text. onBindViewHolder puts each item into one of four cases, tried in
 * order: time-limited, default, free or priced. It then sets the badge, title text, color and font
 * to match. Colors and date patterns are kept as XOR-encoded bytes that decode turns into strings
 * on each bind, and each bind attaches new click listeners carrying the row's item and flags.
 */
package com.lorvavan.audio.room.home.background;

import app.bridge.ChatUtils;
import app.widget.ImageView2;
import app.widget.ServerImageView;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.bean.RoomBackgroundInfo;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RoomBackgroundAdapter extends RecyclerView.Adapter {

    /**
     * Read by every count and bind; changing it without a notify call leaves the RecyclerView
     * showing stale rows.
     */
    public List<RoomBackgroundInfo> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from the id's hashCode, so a null id throws NullPointerException here.
        return items.get(position).getId().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.rt, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        RoomBackgroundInfo backgroundInfo = items.get(position);
        viewHolder.thumbnail.loadImage(backgroundInfo.getSmallImg(), -1);

        long expiredTime = backgroundInfo.getExpirationTime();
        boolean isDefaultBg = backgroundInfo.isDefault();
        boolean isFreeBg = backgroundInfo.isFree();
        boolean isUsedBg = backgroundInfo.getUsed();
        // Time-limited needs a positive expiration and a non-free item; an expiration of 0 falls
        // through to the default, free and price checks.
        boolean isValueBg = expiredTime > 0 && !isFreeBg;

        viewHolder.usedMark.setVisibility(isUsedBg ? View.VISIBLE : View.GONE);
        viewHolder.selectedMark.setVisibility(isUsedBg ? View.VISIBLE : View.GONE);

        // Tested before isDefaultBg, so a non-free default item with a positive expiration shows
        // its expiry date rather than the default label.
        if (isValueBg) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setImageResource(R.drawable.bjn);

            // Treats the expiration as epoch seconds: 1,700,000,000 becomes 1,700,000,000,000
            // milliseconds.
            long expiredDate = expiredTime * 1000;
            long currentDate = System.currentTimeMillis();
            // Both calendars use the device's default time zone, so whether the expiry counts as
            // today depends on the device setting.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentDate);
            int curYear = cal.get(Calendar.YEAR);
            int curMonth = cal.get(Calendar.MONTH) + 1;
            int curDay = cal.get(Calendar.DAY_OF_MONTH);
            cal = Calendar.getInstance();
            cal.setTimeInMillis(expiredDate);
            int annualYear = cal.get(Calendar.YEAR);
            int annualMonth = cal.get(Calendar.MONTH) + 1;
            int annualDay = cal.get(Calendar.DAY_OF_MONTH);

            String pattern;
            // One pattern is used when the expiry falls on today's date, the other for any other
            // day.
            if (curYear == annualYear && curMonth == annualMonth && curDay == annualDay) {
                pattern = decode(new byte[]{119, 5, 5, 32, 82, 119, 76, 62}, new byte[]{63, 77});
            } else {
                pattern = decode(new byte[]{96, 23, 96, 23, 52, 35, 84, 67, 125, 10}, new byte[]{25, 110});
            }
            Date curDate = new Date(expiredDate);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            String dateString = sdf.format(curDate);
            viewHolder.title.setAppText(dateString);
            // Color.parseColor throws IllegalArgumentException on an unrecognized string, so every
            // decoded color must stay a valid color literal.
            viewHolder.title.setTextColor(Color.parseColor(decode(new byte[]{1, -125, 99, -125, 100, -125, 100, -125, 100}, new byte[]{34, -59})));
            viewHolder.title.setTypeface(Typeface.DEFAULT);

        } else if (isDefaultBg) {
            // Hiding the badge and resetting the typeface matter because a recycled holder may
            // still show a badge or the price font from another item.
            viewHolder.badge.setVisibility(View.GONE);
            viewHolder.title.setAppText(R.string.ja);
            viewHolder.title.setTextColor(Color.parseColor(decode(new byte[]{31, -4, 122, -119, 5, -1, 10, -7, 10}, new byte[]{60, -70})));
            viewHolder.title.setTypeface(Typeface.DEFAULT);

        } else if (isFreeBg) {
            viewHolder.badge.setVisibility(View.GONE);
            viewHolder.title.setAppText(R.string.nz);
            viewHolder.title.setTextColor(Color.parseColor(decode(new byte[]{125, 50, 24, 71, 103, 49, 104, 55, 104}, new byte[]{94, 116})));
            viewHolder.title.setTypeface(Typeface.DEFAULT);

        } else {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setImageResource(R.drawable.aic);
            String priceFormat = decode(new byte[]{104, -62}, new byte[]{77, -90});
            // Locale.US keeps the price's digits and separators the same whatever the device
            // locale.
            viewHolder.title.setAppText(String.format(Locale.US, priceFormat, backgroundInfo.getPrice()));
            viewHolder.title.setTextColor(Color.parseColor(decode(new byte[]{-84, -20, -50, -20, -55, -20, -55, -20, -55}, new byte[]{-113, -86})));
            viewHolder.title.setTypeface(ResourcesCompat.getFont(viewHolder.title.getContext(), R.font.a));
        }

        // Time-limited and free items show as selected while in use; all other items get the
        // R.string.ed text and are never selected.
        if (isValueBg || isFreeBg) {
            viewHolder.actionText.setSelected(isUsedBg);
        } else {
            viewHolder.actionText.setAppText(R.string.ed);
            viewHolder.actionText.setSelected(false);
        }

        // New listeners on every bind capture this row's item and flags, replacing the ones a
        // recycled holder carried.
        viewHolder.thumbnail.setOnClickListener(new BackgroundItemClickListener(this, backgroundInfo));
        viewHolder.actionText.setOnClickListener(new BackgroundActionClickListener(this, isUsedBg, isValueBg, backgroundInfo, isFreeBg));
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Changes the caller's array in place; every call above passes a new array literal, so a
        // rebind never XORs decoded bytes a second time. With a 2-byte key, even indexes use
        // key[0] and odd ones key[1].
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ServerImageView thumbnail;
        public View frame;
        public ImageView2 badge;
        public LMTextView title;
        public View usedMark;
        public LMTextView actionText;
        public View selectedMark;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.aig);
            frame = itemView.findViewById(R.id.cqe);
            badge = itemView.findViewById(R.id.cqh);
            title = itemView.findViewById(R.id.cqo);
            usedMark = itemView.findViewById(R.id.cfg);
            actionText = itemView.findViewById(R.id.jb);
            selectedMark = itemView.findViewById(R.id.bgk);
        }
    }
}
