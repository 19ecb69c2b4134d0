package com.lorbenix.lmcommoncomponent.data;

import android.os.Handler;

import data.observable.ObservableListBase;
import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ry.TextMessageComparator;

public class ItemList<T> extends ObservableListBase<T> {
    public final List<T> items = new ArrayList<T>();

    public ItemList(Handler handler) {
        super(handler);
    }

    public T getItem(int position) {
        synchronized (items) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    public int getSize() {
        synchronized (items) {
            return items.size();
        }
    }

    public int addItems(final List<T> newItems, final LMCompare<T> compare) {
        if (newItems == null || newItems.isEmpty()) {
            return -1;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (items) {
                    List<T> tmp = newItems;
                    if (compare != null) {
                        tmp = filterNew(ItemList.this, tmp, compare);
                    }
                    if (tmp.isEmpty()) {
                        return;
                    }

                    final int position = items.size();
                    items.addAll(tmp);
                    callbacks.onItemRangeInserted(position, tmp.size(), tmp);
                }
            }
        };

        runOnHandlerThread(runnable);

        return 0;
    }

    public int insertItems(final int index, final List<T> newItems, final LMCompare<T> compare) {
        int size = getSize();
        if (index < 0 || index > size) {
            StringDecoder decoder = DecoderHolder.decoder;
            throw new RuntimeException(decoder.decode(new byte[]{}, new byte[]{}) + index
                    + decoder.decode(new byte[]{}, new byte[]{}) + size
                    + decoder.decode(new byte[]{}, new byte[]{}));
        }

        if (newItems.isEmpty()) {
            return -2;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (items) {
                    if (index > items.size()) {
                        byte[] prefix = {};
                        byte[] prefixKey = {-80, 95};
                        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                            if (k >= prefixKey.length) {
                                k = 0;
                            }
                            prefix[i] ^= prefixKey[k];
                        }
                        byte[] separator = {60};
                        byte[] separatorKey = {19, -36};
                        for (int i = 0, k = 0; i < separator.length; i++, k++) {
                            if (k >= separatorKey.length) {
                                k = 0;
                            }
                            separator[i] ^= separatorKey[k];
                        }
                        throw new RuntimeException(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(index).append(new String(separator, StandardCharsets.UTF_8)).append(items.size()).toString());
                    }

                    List<T> tmp = newItems;
                    // no comparator is applied when inserting at an index
                    LMCompare<T> filter = null;
                    if (filter != null) {
                        tmp = filterNew(ItemList.this, tmp, filter);
                    }
                    if (tmp.isEmpty()) {
                        return;
                    }

                    items.addAll(index, tmp);
                    callbacks.onItemRangeInserted(index, tmp.size(), tmp);
                }
            }
        };

        runOnHandlerThread(runnable);

        return 0;
    }

    public static List filterNew(ItemList itemList, List list, LMCompare lmCompare) {
        Objects.requireNonNull(itemList);
        if (list != null && !list.isEmpty()) {
            ArrayList out = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Object next = list.get(i);
                if (!itemList.containsItem(next, itemList.items, lmCompare) && !itemList.containsItem(next, out, lmCompare)) {
                    out.add(next);
                }
            }
            return out;
        } else {
            return list;
        }
    }

    public boolean removeItem(final T item) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (items) {
                    int position = -1;

                    if (!items.isEmpty()) {
                        position = items.indexOf(item);
                    }

                    if (position >= 0) {
                        List<T> positivesList = new ArrayList<T>();
                        positivesList.add(item);
                        callbacks.onItemRangeChangedWithPayload(position, 1, positivesList, null);
                    }
                }
            }
        };
        runOnHandlerThread(runnable);
        return true;
    }

    public final boolean containsItem(final T item, final List<T> items, final LMCompare<T> compare) {
        if (item == null) {
            //避免空数据插入
            return true;
        }
        if (items == null || items.isEmpty()) {
            return false;
        }

        int position;
        for (position = 0; position < items.size(); position++) {
            T needle = items.get(position);
            LMCompare.RESULT_TYPE result = compare.compare(item, needle);
            if (LMCompare.RESULT_TYPE.EQUAL == result) {
                return true;
            }
        }

        return false;
    }

    public void replaceItems(final List<T> newItems, final LMCompare<T> compare, final LMCompare<T> sortComparator) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (items) {
                    List<T> tmp = newItems;
                    if (tmp != null && tmp.size() > 1) {
                        // no comparator is applied when replacing
                        LMCompare<T> filter = null;
                        if (filter != null) {
                            tmp = filterNew(ItemList.this, newItems, filter);
                        }
                    }

                    items.clear();

                    //排序
                    if (tmp != null && !tmp.isEmpty()) {
                        LMCompare<T> sorter = null;
                        if (sorter != null) {
                            tmp = sortedCopy(tmp, sorter);
                        }

                        items.addAll(tmp);
                    }

                    callbacks.onListReset(tmp);
                }
            }
        };

        runOnHandlerThread(runnable);
    }


    public static List sortedCopy(List items, LMCompare cmp) {
        ArrayList out = new ArrayList();
        if (!items.isEmpty()) {
            if (items.size() < 2) {
                out.addAll(items);
            } else {

                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (out.isEmpty()) {
                        out.add(item);
                    } else {
                        Object item1 = out.get(0);
                        if (item1 != null) {
                            LMCompare.RESULT_TYPE result = cmp.compare(item, item1);
                            if (LMCompare.RESULT_TYPE.GREATER_THAN == result) {
                                out.add(0, item);
                                continue;
                            }
                        }

                        if (out.size() < 2) {
                            out.add(item);
                        } else {
                            Object lastItem = out.get(out.size() - 1);
                            LMCompare comparator = cmp;
                            LMCompare.RESULT_TYPE result = comparator.compare(item, lastItem);
                            if (LMCompare.RESULT_TYPE.GREATER_THAN == result) {
                                boolean success = false;

                                for (int j = 1; j < out.size() - 1; ++j) {
                                    Object item2 = out.get(j);
                                    LMCompare.RESULT_TYPE result2 = comparator.compare(item, item2);
                                    if (LMCompare.RESULT_TYPE.GREATER_THAN == result2) {
                                        out.add(j, item);
                                        success = true;
                                        break;
                                    }
                                }

                                if (!success) {
                                    out.add(out.size() - 1, item);
                                }
                            } else if (LMCompare.RESULT_TYPE.EQUAL == result) {
                                //平级别
                                out.add(item);
                            } else if (LMCompare.RESULT_TYPE.LESS_THAN == result) {
                                //优先级低于最后一个元素，则直接插入数据到列表
                                out.add(item);
                            } else {
                                byte[] message = {};
                                byte[] messageKey = {19, 7};
                                for (int n = 0, k = 0; n < message.length; n++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    message[n] ^= messageKey[k];
                                }
                                StringBuilder builder = new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(result.getValue());
                                byte[] suffix = {-8};
                                byte[] suffixKey = {-47, -38};
                                for (int n = 0, k = 0; n < 1; n++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    suffix[n] ^= suffixKey[k];
                                }
                                throw new RuntimeException(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                            }
                        }
                    }
                }

            }
        }
        return out;
    }


}
