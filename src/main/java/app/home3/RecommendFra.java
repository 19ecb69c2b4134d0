/*
 * Shows recommended users as a paged list of nested fragments and controls video playback in the
 * current page. onViewCreated subscribes to SessionManager changes and to this fragment's own
 * lifecycle; onDestroy undoes both and drops pending handler work. loadUsers sends the first-page
 * request through HttpManager, then on the handler fills userList, installs a new UserPagerAdapter
 * and takes its current fragment as childCallback. Lifecycle events, onTypeChanged and the
 * parent's setPageState pause or resume that child. A guide overlay, flagged in PrefsStore,
 * appears after the first load with users and is hidden by hideGuideTask ten seconds later.
 */
package app.home3;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.widget.ServerImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.util5.EventCallback;

import app.exposure.EventReporter;

import app.ad.Notice;

import api3.PagedListRequest;

import app.session4.SessionManager;

import app.crash.PrefsStore;

import app.context.AppGlobals;

import app.match.ui2.HideClickListener;
import app.match.ui2.DelegateClickListener;
import ui.PageChangeListener;
import app.match.ui2.FollowResultRunnable;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推荐TAB
 */
public class RecommendFra extends BaseFra implements ResultCallback, LifecycleEventObserver {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Null until the first successful load; after that it holds the adapter's current fragment
     * from the most recent load.
     */
    public ProfileCardFragment childCallback;
    public RecommendPager userPager;
    public UserPagerAdapter userAdapter;
    /**
     * Passed to each new UserPagerAdapter and reassigned to its items field when cleared on
     * session reason 6.
     */
    public List<Notice> userList = new ArrayList<>();
    public ProgressBar loadingBar;
    public int pageNum = 1;
    /**
     * Set from the response's first pair element: true only when it equals 1.
     */
    public AtomicBoolean hasMore = new AtomicBoolean(true);
    /**
     * True while a first-page request is outstanding; reset on the handler before the response is
     * examined.
     */
    public boolean loading;
    public int cursor = 0;
    public int offset = 0;
    public ConstraintLayout guideLayout;
    public ServerImageView guideImage;
    public LinearLayoutCompat emptyView;

    public SessionManager.ChangeListener liveStatusListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int reason) {
            // Runs on the handler, in sequence with load results; onDestroy clears the handler, so
            // still-pending work is dropped. isActivityAlive skips work once the activity is gone.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    // Reason 6 releases video and empties the list whether or not the session is
                    // customized.
                    if (6 == reason) {
                        if (childCallback != null) {
                            childCallback.releaseVideo();
                        }
                        userList.clear();
                        if (userAdapter != null) {
                            userAdapter.items = userList;
                            userAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (SessionManager.instance.isCustomized()) {
                            if (1 == reason) {
                                // After this reset, pageNum is 1 and userList.size() is 0, exactly
                                // the condition loadUsers needs to send a request.
                                offset = 0;
                                cursor = 0;
                                pageNum = 1;
                                userList.clear();
                                if (userAdapter != null) {
                                    userAdapter.notifyDataSetChanged();
                                }
                                loadUsers();
                            }
                        }
                    }
                }
            });
        }
    };

    public RecommendFra() {
        RecommendType initialType = RecommendType.RecommendUser;
    }

    @Override
    public void onResult(@NonNull Object result, @NonNull Object errorCode) {
        // The casts happen before posting, so arguments of other types fail here on the calling
        // thread.
        Boolean followed = (Boolean) result;
        ServerReturnCode code = (ServerReturnCode) errorCode;
        handler.post(new FollowResultRunnable(this, followed, code));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike HomeTabFra, a fresh view is inflated on every call.
        rootView = inflater.inflate(R.layout.jp, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(this);
        SessionManager.instance.removeListener(liveStatusListener);
        // A null token removes every pending runnable, including hideGuideTask and any posted load
        // result.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // STOP and PAUSE both pause the child video and RESUME resumes it; other events are
        // ignored.
        switch (event) {
            case ON_STOP:
            case ON_PAUSE: {
                if (childCallback != null) {
                    childCallback.pauseVideo();
                }
                break;
            }
            case ON_RESUME:
                if (childCallback != null) {
                    childCallback.resumeVideo();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionManager.instance.addListener(liveStatusListener);
        getLifecycle().addObserver(this);
        userPager = (RecommendPager) rootView.findViewById(R.id.dgq);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.dgi);
        guideImage = (ServerImageView) rootView.findViewById(R.id.dgg);
        guideLayout = (ConstraintLayout) rootView.findViewById(R.id.bia);
        emptyView = (LinearLayoutCompat) rootView.findViewById(R.id.no);
        ((LMTextView) rootView.findViewById(R.id.cyn)).setOnClickListener(new DelegateClickListener( this));
        userPager.setOrientation(1);
        userPager.setOnPageChangeListener(new PageChangeListener(this));
        EventReporter.saveCounts(0, 520);
    }


    /**
     * Example: a parent with pageState 5 and subTabIndex 0 gives false; any parent other than a
     * HomeTabFra also gives false.
     */
    public boolean isInRecommendTab() {
        if (getParentFragment() instanceof HomeTabFra) {
            HomeTabFra parentFra = (HomeTabFra) getParentFragment();
            if (parentFra.pageState == 5) {
                if (parentFra.subTabIndex == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void loadUsers() {
        // Only acts on an empty first page, so calling it while users are shown does nothing.
        if (pageNum == 1 && userList.size() == 0) {
            emptyView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            loading = true;
            PagedListRequest request = new PagedListRequest(pageNum, new EventCallback() {
                @Override
                public void onEvent(int type, Object data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingBar.setVisibility(View.GONE);
                            loading = false;
                            // Type 1 with a Pair counts as success. Anything else only shows the
                            // empty view, and only when nothing is loaded yet.
                            if (type == 1 && data instanceof Pair) {
                                Pair<Integer, List<Notice>> pair = (Pair<Integer, List<Notice>>) data;
                                // Example: a pair of 1 and two notices sets hasMore to true and
                                // shows two pages. A pair of 0 and an empty list sets it to false
                                // and shows the empty view.
                                hasMore.set(pair.first == 1);
                                if (pageNum == 1) {
                                    userList.clear();
                                }
                                userList.addAll(pair.second);
                                // Each response replaces the adapter, and childCallback is taken
                                // from the new one right away so pause and resume reach the
                                // visible page.
                                userAdapter = new UserPagerAdapter(getChildFragmentManager(), DEFAULT_INDEX, userList);
                                userPager.setAdapter(userAdapter);
                                childCallback = userAdapter.currentFragment();
                                if (userList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                if (userList.size() > 0) {
                                    // The guide is offered only when at least one user was loaded.
                                    showGuideIfNeeded(RecommendFra.this);
                                }
                            } else {
                                if (userList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Only RecommendVideo resumes the child; every other type pauses it.
     */
    public void onTypeChanged(RecommendType type) {
        if (type != RecommendType.RecommendVideo) {
            if (childCallback != null) {
                childCallback.pauseVideo();
            }
        } else {
            if (childCallback != null) {
                childCallback.resumeVideo();
            }
        }
    }

    /**
     * Static with an explicit fragment argument. The flag is written before the overlay is shown,
     * so the guide counts as shown even if it is hidden early.
     */
    public static void showGuideIfNeeded(RecommendFra self) {
        boolean hasShown = PrefsStore.getInstance(AppGlobals.getContext()).getBoolean("match_recommend_video_guide", false);
        if (!hasShown) {
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
            prefs.editor.putBoolean("match_recommend_video_guide", true);
            prefs.cacheValue("match_recommend_video_guide", Boolean.TRUE);
            self.guideLayout.setVisibility(View.VISIBLE);
            self.guideLayout.setOnClickListener(new HideClickListener(self));
            self.guideImage.setImageResource(R.drawable.bbc);
            // 10 * 1000 ms is ten seconds. The delay uses the shared hideGuideTask on the
            // fragment's handler, so onDestroy's clearing cancels it.
            self.handler.postDelayed(self.hideGuideTask, 10 * 1000);
        }
    }

    public final Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            // Guarded because the overlay view is bound only in onViewCreated.
            if (guideLayout != null) {
                guideLayout.setVisibility(View.GONE);
            }
        }
    };
}
