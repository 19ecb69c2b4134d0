/*
 * Handles a tap on one tag of a TagFlowLayout by changing the layout's selection fields directly.
 * checkMode decides the behavior: 0 only forwards the tap to the click listener, 1 keeps at most
 * one tag selected, and 2 toggles tags up to mLimit. checkedStates holds each position's selected
 * flag and checkedNum counts the selections in limited mode. When limit order is enabled,
 * checkedLimitOrderList keeps the selected positions as strings in tap order. After a change, the
 * select listener receives the selected positions.
 */
package app.text;

import android.text.TextUtils;
import android.view.View;

import app.live.config.ToastUtils;
import app.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectionClickListener implements View.OnClickListener {
    public final TagFlowLayout host;
    public final View itemView;
    public final int itemPosition;

    public SelectionClickListener(TagFlowLayout host, View itemView, int itemPosition) {
        this.host = host;
        this.itemView = itemView;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onClick(View v) {
        int mode = host.checkMode;
        if (mode == 0) {
            if (host.mTagClickListener != null) {
                host.mTagClickListener.onItemClick(host, itemView, itemPosition);
            }
        } else if (mode == 1) {
            // In single mode, tapping the tag that is already selected clears it and reports an
            // empty list.
            boolean isSelected = host.checkedStates.get(itemPosition);
            if (isSelected) {
                host.checkedStates.put(itemPosition, false);
                itemView.setSelected(false);
                if (host.mTagSelectListener != null) {
                    host.mTagSelectListener.onSelectionChanged(host, new ArrayList<Integer>());
                }
                return;
            }

            // Clears every adapter position and its child view before selecting this tag, so at
            // most one stays selected. Child i must exist for every i below the adapter count.
            for (int i = 0; i < host.mAdapter.getCount(); i++) {
                host.checkedStates.put(i, false);
                host.getChildAt(i).setSelected(false);
            }
            host.checkedStates.put(itemPosition, true);
            itemView.setSelected(true);
            if (host.mTagSelectListener != null) {
                host.mTagSelectListener.onSelectionChanged(host, Arrays.asList(itemPosition));
            }
        } else if (mode == 2) {
            int maxSelectCount = host.mLimit; // 可选最大个数
            if (host.checkedStates.get(itemPosition)) {
                // A negative mLimit means no limit: the tag just toggles, and checkedNum and the
                // order list stay unchanged.
                if (maxSelectCount >= 0) {
                    // The checkedNum > 0 guard keeps the count from going below zero. At zero the
                    // tap changes nothing, but the listener below is still called.
                    if (host.checkedNum > 0) {
                        host.checkedStates.put(itemPosition, false);
                        itemView.setSelected(false);
                        if (host.isLimitOrderEnabled()) {
                            if (host.checkedLimitOrderList != null) {
                                host.checkedLimitOrderList.remove(String.valueOf(itemPosition));
                            }
                        }
                        host.checkedNum--;
                    }
                } else {
                    host.checkedStates.put(itemPosition, false);
                    itemView.setSelected(false);
                }
            } else {
                if (maxSelectCount >= 0) {
                    // For example, with mLimit 3 and checkedNum 3 this test fails. The branch
                    // below then shows mLimitToast if it has text and returns without calling the
                    // listener.
                    if (host.checkedNum < maxSelectCount && host.checkedNum >= 0) {
                        host.checkedStates.put(itemPosition, true);
                        itemView.setSelected(true);
                        if (host.isLimitOrderEnabled()) {
                            if (host.checkedLimitOrderList != null) {
                                host.checkedLimitOrderList.add(String.valueOf(itemPosition));
                            }
                        }
                        host.checkedNum++;
                    } else {
                        // A negative checkedNum also fails the test above but not this one, so
                        // nothing is selected while the listener is still called below.
                        if (host.checkedNum >= maxSelectCount) {
                            if (!TextUtils.isEmpty(host.mLimitToast)) {
                                ToastUtils.showToastText(host.getContext(), host.mLimitToast, 0);
                            }
                            return;
                        }
                    }
                } else {
                    host.checkedStates.put(itemPosition, true);
                    itemView.setSelected(true);
                }
            }

            if (host.mTagSelectListener != null) {
                ArrayList<Integer> pos = new ArrayList<>();
                // With limit order, positions are reported in tap order and entries that don't
                // parse as integers are skipped. Otherwise an ascending scan over the adapter
                // count lists every checked position.
                if (host.isLimitOrderEnabled()) {
                    for (String v1 : host.checkedLimitOrderList) {
                        try {
                            pos.add(Integer.valueOf(v1));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                } else {
                    for (int i = 0; i < host.mAdapter.getCount(); i++) {
                        boolean isCheck = host.checkedStates.get(i);
                        if (isCheck) {
                            pos.add(i);
                        }
                    }
                }
                host.mTagSelectListener.onSelectionChanged(host, pos);
            }
        }
    }
}
