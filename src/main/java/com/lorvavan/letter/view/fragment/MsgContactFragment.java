/*
 * Shows the user's message contacts as a list sorted by sort key, with letter section headers, a
 * side letter index and a search box. onCreateView finds the views, attaches listener objects that
 * are given this fragment, resets page to 1 and calls loadContacts. loadContacts sends a request
 * for 50 records, and its callback passes the result as a message to handler3 on the main looper.
 * handler3 adds each page to contacts and asks for the next page while a full 50 come back. It
 * then sorts everything, rebuilds the adapter's headers and rows, and passes the remaining header
 * letters to the index bar.
 */
package com.lorvavan.letter.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.SwipeRefreshWrapper;

import app.live.config.ToastUtils;

import app.util4.AppUtils;

import app.util5.DensityUtil;
import app.util5.EventCallback;

import app.session4.RecordItem;
import app.session4.SessionManager;

import app.widget2.LetterIndexBar;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.view.adapter.MsgContactAdapter;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import gn.ContactAdapterListener;
import gn.ContactRefreshListener;
import gn.ContactSearchCallback;
import gn.ContactSearchWatcher;
import gn.SearchCloseListener;
import gn.SearchFocusListener;
import gn.SearchTouchListener;
import gn.ShowRefreshingTask;

import request.MsgListRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgContactFragment extends BaseFra {

    public static final int DEFAULT_MODE = 0;

    public View headerView; // 搜索框以上的界面
    public RecyclerView recyclerView; // 联系人列表
    public LetterIndexBar indexBar; // 边栏字母索引，用于滚动联系人列表
    public MsgContactAdapter adapter; // 联系人列表适配器
    public View emptyView; // 空视图
    public SwipeRefreshWrapper refreshLayout; // 可以刷新联系人列表
    public LMEditText searchEdit; // 搜索输入框
    public ImageView clearButton; // 清除搜索框按钮
    public LMTextView cancelText; // 取消搜索按钮
    /**
     * Holds every page received so far; it is cleared only when a page-1 success arrives, and is
     * then sorted in place.
     */
    public List<RecordItem> contacts = new ArrayList<>(); // 所有联系人及其详情
    /**
     * handler3 reads this field, not the copy in msg.arg2, so it must not change between sending a
     * request and handling its result.
     */
    public int page = 1; // 分页请求下去，切要等这次请求到了才请求下一次
    /**
     * Read only in onCreateView, so it must be set before the view is created to have any effect.
     */
    public boolean enableClick = false; // 是否给列表项设置点击监听

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On fold screens and tablets the usable size can change with configuration, so
        // DensityUtil's cached sizes are reset, and existing rows are rebound afterwards.
        if (DensityUtil.isFoldScreen() || DensityUtil.isTablet()) {
            DensityUtil.cachedHeight = -1;
            DensityUtil.cachedWidth = -1;
            DensityUtil.cachedMetrics = null;
            DensityUtil.cachedDisplay = null;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // 解码两段混淆字符串，结果未使用
        byte[] data = {96, -15, 96, -15, 96};
        byte[] key = {33, -80};
        for (int i = 0, j = 0; i < 5; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {14, 86, 34, 87, 15, 94, 8, 95, 20, 74, 0, 76, 8, 87, 15, 123, 9, 89, 15, 95, 4, 92};
        byte[] key2 = {97, 56};
        for (int i = 0, j = 0; i < 22; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data2[i] ^= key2[j];
        }
        new String(data2, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.ju,
                container,
                false);
        // The listener and callback objects get this fragment and work through its public fields,
        // so those fields must be assigned before any of them can fire.
        indexBar = root.findViewById(R.id.pz);
        indexBar.setOnIndexChangedListener(new ContactSearchCallback(this));

        // 联系人列表填充数据
        recyclerView = root.findViewById(R.id.qb);
        emptyView = root.findViewById(R.id.aue);
        adapter = new MsgContactAdapter(getActivity()); // 生成适配器
        if (enableClick) {
            adapter.itemClickListener = new ContactAdapterListener(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter); // 联系人适配器添加到界面
        refreshLayout = root.findViewById(R.id.qc);
        refreshLayout.setOnRefreshListener(new ContactRefreshListener(this));

        // 搜索栏、搜索结果
        searchEdit = root.findViewById(R.id.abt); // 联系人搜索框
        clearButton = root.findViewById(R.id.cee); // 联系人搜索界面清空文字按钮
        cancelText = root.findViewById(R.id.abs); // 联系人搜索界面取消按钮
        headerView = root.findViewById(R.id.cdr); // 搜索框以上的界面
        searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        cancelText.setOnClickListener(new SearchCloseListener(this));
        refreshLayout.setOnTouchListener(new SearchTouchListener(this));

        // Posting defers the refreshing spinner until the layout is attached; the list stays
        // INVISIBLE, keeping its space, until handler3 shows it or shows the empty view.
        refreshLayout.post(new ShowRefreshingTask(this)); // 刷新联系人
        recyclerView.setVisibility(View.INVISIBLE);

        // 加载联系人
        this.page = 1;
        loadContacts();
        return root;
    }

    // 分页请求联系人列表，结果交给 handler3 处理
    public final void loadContacts() {
        if (AppUtils.instance == null) {
            synchronized (AppUtils.class) {
                if (AppUtils.instance == null) {
                    AppUtils.instance = new AppUtils();
                }
            }
        }
        // The callback does not touch views; it packs the event code, the page and the payload
        // into a what=1 message so that handler3 does the work on the main thread.
        EventCallback callback = new EventCallback() {
            @Override
            public void onEvent(int event, Object o) {
                Message message = handler3.obtainMessage(1);
                message.arg1 = event;
                message.arg2 = page;
                message.obj = o;
                handler3.sendMessage(message);
            }
        };
        // The page number is read once here; 50 is the page size that handler3 uses to decide
        // whether more pages follow.
        int currentPage = page;
        String uid = TextUtils.isEmpty("") ? SessionManager.instance.getSessionId() : "";
        MsgListRequest request = new MsgListRequest(uid, callback, currentPage, 50);
        HttpManager.getInstance().send(request);
    }

    // 处理联系人请求结果
    public Handler handler3 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) { // 联系人请求成功
                    if (page == 1) { // 第一页数据要重置数据源
                        contacts.clear();
                    }
                    List<RecordItem> contacts1 = (List<RecordItem>) msg.obj;
                    contacts.addAll(contacts1);

                    // A full page means more may follow. Example: with 120 contacts, pages 1 and 2
                    // return 50 each and trigger pages 2 and 3; page 3 returns 20, so the list of
                    // 120 is sorted and shown.
                    if (contacts1 != null && contacts1.size() == 50) { // 分页加载联系人列表
                        page++;
                        loadContacts();
                    } else if (page == 1 && contacts1.size() == 0) { // 新用户暂无联系人
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    } else { // 根据联系人，加载列表索引（前后边栏）
                        refreshLayout.setRefreshing(false);
                        // The comparison is a plain String compareTo on String.valueOf(sortKey).
                        // It is case-sensitive, and a null key sorts as the text "null".
                        Collections.sort(contacts, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                RecordItem data1 = (RecordItem) o1;
                                RecordItem data2 = (RecordItem) o2;
                                return String.valueOf(data1.info.sortKey).compareTo(String.valueOf(data2.info.sortKey));
                            }
                        });
                        // The adapter is emptied and notified before headers and contacts are
                        // added again, so rows from earlier loads are not kept.
                        adapter.items.clear(); // 先清除所有数据
                        adapter.notifyDataSetChanged();
                        adapter.addLetterHeaders(); // 再添加新的字母头和联系人
                        adapter.addContacts(contacts);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // 找到有效字母头，添加字母到边栏
                        adapter.removeEmptyHeaders();
                        // Letters are gathered in adapter order, so the index bar matches the
                        // top-to-bottom order of the remaining headers.
                        ArrayList<String> letters = new ArrayList<>();
                        for (int i = 0; i < adapter.items.size(); i++) {
                            if (adapter.items.get(i) instanceof MsgContactAdapter.SectionHeader) {
                                letters.add(((MsgContactAdapter.SectionHeader) adapter.items.get(i)).letter);
                            }
                        }
                        indexBar.setLetterList(letters);
                    }
                } else { // 请求失败，底部弹诺提示
                    // Pages already loaded remain in contacts and page is not reset, but the list
                    // is hidden behind the empty view.
                    refreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        ToastUtils.showToastRes(getActivity(),
                                R.string.akp, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    };

    /**
     * Scrolls the list so that adapter position n is shown. If n is already visible, the list
     * scrolls by that child's top offset so n sits at the top. Example: first=10, last=20, n=14
     * gives child index 4. If n is above or below the visible range, the list scrolls by position
     * instead.
     */
    public static void scrollRecyclerToPosition(com.lorvavan.letter.view.fragment.MsgContactFragment fragment, int n) {
        int firstItem = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (n <= firstItem) {
            fragment.recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            View top = fragment.recyclerView.getChildAt(n - firstItem);
            int pos = top.getTop();
            fragment.recyclerView.scrollBy(0, pos);
        } else {
            fragment.recyclerView.scrollToPosition(n);
        }
    }
}
