/*
 * Shows the channels chosen by BaseShareFragment as a horizontal list, on a background drawable
 * picked from the page's background setting. Tapping a channel hides the mask view and builds a
 * ShareData from the page data. When the page uses its original URL, the tap also adds country and
 * channel query parameters. It then stores a handler for that channel in the shared
 * ShareChannelManager. The handler shares at once, or after a short-link request answers through
 * ShareContext, and each tap is reported via AppUtils. onCreateView relies on onCreate having
 * already filled channels and background.
 */
package com.lorvavan.audio.share.page;

import app.widget.AsyncImageView;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.share.ShareBackGround;
import com.lorvavan.audio.share.ShareChannel;
import com.lorvavan.audio.share.ShareChannelManager;
import com.lorvavan.audio.share.ShareData;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.chat.dispatch.CountryCodeUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.share2.AppShareHandler;
import app.share2.CopyLinkShareHandler;
import app.share2.EmailShareHandler;
import app.share2.FacebookShareHandler;
import app.share2.ShareHandler;
import app.share2.SmsShareHandler;
import app.share2.LinkShareHandler;

import app.ui.tasks.UrlParams;
import app.share.callback.ShareCallbackForwarder;
import app.share.callback.ShareResultForwarder;
import app.network3.ShareRequest;
import app.network3.ShareCallback;
import app.util4.AppUtils;

import app.share.ShareContext;

/**
 *   分享基类fragment
 *
 */
public class BaseShareUIFragment extends BaseShareFragment {

    static {
        decode(new byte[]{-82, -8, -84, -8, -77}, new byte[]{-34, -103});
    }

    /**
     * This repeats the base answer, false, which ShareDialog reads when deciding whether to
     * consume the back key.
     */
    @Override
    public boolean canSwipeBack() {
        return false;
    }

    public View rootView;
    public View backgroundView;
    public View shareMaskView;

    //分享左右滑动的列表
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ShareAdapter adapter;

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ja, container, false);

        backgroundView = rootView.findViewById(R.id.chf);
        shareMaskView = rootView.findViewById(R.id.abw);
        // setupRecyclerView hands the channels field to the adapter, so onCreate must have run
        // before the view is created.
        setupRecyclerView(rootView.findViewById(R.id.chd));

        // Any background other than TRANSPARENT, DEFAULT included, gets the second drawable.
        if (background == ShareBackGround.TRANSPARENT) {
            backgroundView.setBackgroundResource(R.drawable.boj);
        } else {
            backgroundView.setBackgroundResource(R.drawable.gd);
        }

        return rootView;
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new ShareAdapter(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // appendData keeps this same list reference rather than a copy, so later changes to
        // channels show up in the adapter once it is notified.
        adapter.appendData(channels);
        // With a null animator, notifyDataSetChanged redraws the rows without the default change
        // animations.
        recyclerView.setItemAnimator(null);

    }


    /**
     * This is an inner class so that the row click handler can read the enclosing fragment's
     * pageData, channelManager and shareMaskView.
     */
    public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        public Activity activity;
        public List<ShareChannel> channels = new ArrayList<>();

        public ShareAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * This replaces the list rather than adding to it. A null argument keeps the current list
         * and triggers no refresh.
         */
        public void appendData(@Nullable ArrayList<ShareChannel> shareChannels) {
            if (shareChannels != null) {
                this.channels = shareChannels;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is a single view type, so every row inflates the same layout and holder.
            View view = LayoutInflater.from(activity).inflate(R.layout.su, parent, false);
            return new ShareChannelHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            // This check always passes here, because onCreateViewHolder only creates
            // ShareChannelHolder.
            if (holder instanceof ShareChannelHolder) {
                ShareChannelHolder channelHolder = (ShareChannelHolder) holder;
                ShareChannel shareChannel = channels.get(i);
                channelHolder.iconView.setBackgroundResource(shareChannel.getImageRes());
                channelHolder.labelView.setAppText(shareChannel.getStrId());

                // Each bind sets a new listener that captures this row's shareChannel, so a
                // recycled view shares the channel it now shows.
                channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareMaskView.setVisibility(View.GONE);
                        String shareUrl;
                        // With useOriginUrl set, the lowercased country code is added to the page
                        // URL through UrlParams.applyParams. Otherwise the URL passes through
                        // unchanged.
                        if (pageData.isUseOriginUrl()) {
                            String originUrl = pageData.getShareUrl();
                            UrlParams params = new UrlParams();
                            String country = CountryCodeUtil.getCountryCode().toLowerCase();
                            params.params.put(decode(new byte[]{101, 72, 103, 78}, new byte[]{9, 41}), country);
                            shareUrl = params.applyParams(originUrl);
                        } else {
                            shareUrl = pageData.getShareUrl();
                        }
                        ShareData.ShareDataBuilder builder = ShareData.newBuilder();
                        builder.shareChannel = shareChannel;
                        builder.shareSource = pageData.getShareSource();
                        builder.shareTitle = pageData.getShareTitle();
                        builder.shareContent = pageData.getShareContent();
                        builder.shareUrl = shareUrl;
                        builder.shareLinkContent = pageData.getShareLinkContent();
                        builder.shareType = pageData.getShareType();
                        builder.isSupperShortLink = pageData.isSupperShortLink();
                        builder.sourcePoint = pageData.getShareScene();
                        builder.useOriginUrl = pageData.isUseOriginUrl();
                        ShareData shareData = new ShareData(builder);

                        // This is the same manager that onActivityResult reads, so the handler
                        // stored below also receives later activity results.
                        ShareChannelManager manager = channelManager;
                        FragmentActivity activity = getActivity();
                        // Both forwarders are built around this fragment, and the callback
                        // forwarder also carries the tapped channel.
                        ShareCallbackForwarder callbackForwarder =
                                new ShareCallbackForwarder(BaseShareUIFragment.this, shareChannel);
                        ShareResultForwarder resultForwarder =
                                new ShareResultForwarder(BaseShareUIFragment.this);
                        // The channel was set from the tapped row. If it were null, nothing would
                        // be shared, but the tap would still be reported below.
                        if (shareData.getShareChannel() != null) {
                            String channelUrl = shareData.getShareUrl();
                            // The channel parameter is applied to a URL that already carries the
                            // country parameter, so an origin URL ends up with both.
                            if (shareData.isUseOriginUrl()) {
                                UrlParams channelParams = new UrlParams();
                                channelParams.params.put(
                                        decode(new byte[]{12, 41, 30, 51, 26, 34, 23, 32, 17, 47, 26, 45}, new byte[]{127, 65}),
                                        shareData.getShareChannel().getChannel());
                                channelUrl = channelParams.applyParams(channelUrl);
                            }
                            shareData.setShareUrl(channelUrl);
                            // pick the handler for the chosen channel
                            switch (shareData.getShareChannel()) {
                                case SHARE_FB:
                                    manager.shareCallback = new FacebookShareHandler();
                                    break;
                                case SHARE_TWITTER:
                                    manager.shareCallback = new AppShareHandler();
                                    break;
                                case SHARE_WHATSAPP:
                                    manager.shareCallback = new AppShareHandler();
                                    break;
                                case SHARE_EMAIL:
                                    manager.shareCallback = new EmailShareHandler();
                                    break;
                                case SHARE_SMS:
                                    manager.shareCallback = new SmsShareHandler();
                                    break;
                                case SHARE_CONTACT:
                                    manager.shareCallback = new LinkShareHandler();
                                    break;
                                case SHARE_COPY_LINE:
                                    manager.shareCallback = new CopyLinkShareHandler();
                                    break;
                                case SHARE_SNAPCHAT:
                                    manager.shareCallback = new AppShareHandler();
                                    break;
                                default:
                                    break;
                            }
                            if (manager.shareCallback != null) {
                                // With short links, sharing happens later inside
                                // ShareContext, once the request answers. Otherwise the
                                // handler shares at once.
                                if (shareData.isSupperShortLink()) {
                                    // request a short link before sharing
                                    String longUrl = shareData.getShareUrl();
                                    ShareContext linkListener = new ShareContext(manager, shareData,
                                            resultForwarder, activity, callbackForwarder);
                                    // The long URL goes into both the request and its
                                    // ShareCallback, together with the listener. send returns
                                    // without waiting, so the click handler finishes before the
                                    // response arrives.
                                    ShareRequest request = new ShareRequest(longUrl, new ShareCallback(linkListener, longUrl));
                                    HttpManager.getInstance().send(request);
                                } else {
                                    ShareHandler handler = manager.shareCallback;
                                    if (handler != null) {
                                        // This uses the activity fetched at tap time together with
                                        // the channel-specific callback forwarder.
                                        handler.share(activity, shareData, callbackForwarder);
                                    }
                                }
                            }
                        }
                        // This runs on every tap, whether or not a handler was found, with the
                        // tapped row's channel and a final 0.
                        AppUtils.reportShareAction(shareData.getShareScene(), ShareAction.Click,
                                shareChannel.getChannel(), 0);
                    }
                });
            }

        }

        /**
         * Rows get their own listeners in onBindViewHolder, and this method only notifies
         * CommonsSDK.
         */
        @Override
        public void onClick(View v) {
            CommonsSDK.onViewClicked();
        }

        public class ShareChannelHolder extends RecyclerView.ViewHolder {
            public AsyncImageView iconView;
            public LMTextView labelView;

            /**
             * The icon and label views are looked up once per inflated row, so binding does not
             * search the view tree again.
             */
            public ShareChannelHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.che);
                labelView = itemView.findViewById(R.id.dak);
            }
        }
    }

}
