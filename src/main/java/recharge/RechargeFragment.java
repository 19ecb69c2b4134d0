/*
 * Recharge page that lists purchasable products and, in full-page mode, also shows a grid of
 * skins. onViewCreated binds the views, builds the grids, sends an item request and a list
 * request, and observes the view model's four LiveData streams through helper observers. Tapping a
 * product selects it. The buy button matches that product's title against the loaded SkuDetails
 * and launches the billing flow. fetchOrder and verifyOrder store a FlowCallback and send a token
 * request or a status request, whose replies arrive on submitLiveData or deleteLiveData.
 */
package recharge;

import app.dialog.actions.DispatchingObserver;
import app.dialog.actions.ResultObserver;
import recycler.adapter.AsyncDataSource;
import recycler.adapter.LMRecyclerViewBuilder;
import app.ui.portrait.HeadPortraitView;
import app.billing2.BillingHandler;
import app.billing2.BillingManager;
import app.pay.order.PurchaseResultCallback;
import codec.DecoderHolder;
import app.view.listener.OnItemClickListener;
import member.MemberStatus;
import app.imageload2.Metrics;
import app.net.request.SessionManager.ApiRequest;
import app.auth4.TokenRequest;
import app.auth4.StatusRequest;
import app.request2.ItemRequest;
import app.request2.ListRequest;
import purchase.FlowCallback;
import purchase.PurchaseLauncher;
import purchase.PurchaseVerifier;
import app.listener.RechargeListener;
import report.RechargeReporter;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.ui3.ParcelableRecord;
import app.ui3.PageEntry;
import app.banner.GridItemDecoration;
import app.banner.ItemSpacingDecoration;
import app.banner.RecyclerBannerView;
import app.banner.RequestViewModel;
import support.OrderFetcher;
import support.OrderVerifier;
import support.ProductHolderFactory;
import support.SkinHolderFactory;
import app.util5.DensityUtil;
import app.whisper.ui.WhisperDataObserver;
import app.widget.ShapeImageView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.billingclient.api.SkuDetails;
import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RechargeFragment
    extends BaseFra
    implements View.OnClickListener {

  /**
   * Argument keys are decoded once at class load. RechargeActivity and RechargeDialog write the
   * arguments with these same constants.
   */
  public static final String ARG_POSITION;
  public static final String ARG_SOURCE;
  public static final String ARG_SOURCE_ID;
  public static final String ARG_TYPE;

  static {
    byte[] byArray = {};
    byte[] byArray2 = {};
    ARG_TYPE = DecoderHolder.decoder.decode(byArray, byArray2);
    byArray2 = new byte[]{};
    ARG_POSITION = DecoderHolder.decoder.decode(new byte[]{}, byArray2);
    byArray2 = new byte[]{};
    ARG_SOURCE = DecoderHolder.decoder.decode(new byte[]{}, byArray2);
    byArray2 = new byte[]{};
    ARG_SOURCE_ID = DecoderHolder.decoder.decode(new byte[]{}, byArray2);
  }

  /**
   * Read from ARG_TYPE. A value of 0 gives the full page; any other value gives the compact
   * layout. The check mode == 1 is passed as a flag to RechargeReporter.
   */
  public int mode;
  /**
   * Read from ARG_POSITION and passed to Metrics.track in the compact branch.
   */
  public int index = 0;
  /**
   * Read from ARG_SOURCE and included in the purchase report.
   */
  public int source = 0;
  public RequestViewModel viewModel;
  public LMRecyclerView itemList;
  /**
   * Adapter position of the selected product, or -1 while nothing is selected; the buy button does
   * nothing until this is 0 or more.
   */
  public int selectedIndex = -1;
  public View divider;
  public NestedScrollView scrollView;
  public ConstraintLayout bottomBar;
  public ShapeImageView backButton;
  public LMAppCompatTextView headerText;
  public LMAppCompatTextView altHeaderText;
  public RecyclerBannerView emptyView;
  public ConstraintLayout headerLayout;
  public ShapeImageView rulesButton;
  public HeadPortraitView portraitView;
  public LMTextView noticeText;
  public LMRecyclerView propList;
  public LMAppCompatTextView buyButton;
  public LMTextView hintView;
  public LMAppCompatTextView titleView;
  public LMAppCompatTextView subtitleView;
  /**
   * Created in onViewCreated, so it is null before the view exists.
   */
  public AsyncDataSource<ParcelableRecord> productAdapter;
  /**
   * Created only when mode is 0, so in compact mode it stays null and itemClickListener returns
   * early.
   */
  public AsyncDataSource<PageEntry> skinAdapter;
  public RechargeListener callback;
  public final List<ParcelableRecord> products = new ArrayList<>();
  /**
   * Set by fetchOrder before its token request is sent.
   */
  public FlowCallback<String> fetchResult;
  public String sourceId;
  /**
   * While this list is empty, onClick finds no SKU and returns without buying.
   */
  public final List<SkuDetails> skuDetails = new ArrayList<>();
  public BillingHandler billingClient;
  /**
   * The constructors create this and onVerify with this fragment and a flag of 1 or 0, depending
   * on which constructor ran.
   */
  public PurchaseVerifier onFetch;
  public PurchaseLauncher onVerify;
  public FlowCallback<Boolean> verifyResult;
  public final OnItemClickListener selectListener = new OnItemClickListener() {
    @Override
    public void onItemClick(View view, int position) {
      // Re-tapping the current selection changes nothing.
      if (position == selectedIndex)
        return;
      if (productAdapter != null) {
        // Skipped on the first pick, when selectedIndex is still -1. Otherwise the old record is
        // unmarked and passed to removeItem.
        if (selectedIndex >= 0) {
          ParcelableRecord oldParcelableRecord = productAdapter.getItem(selectedIndex);
          oldParcelableRecord.selected = false;
          productAdapter.removeItem(oldParcelableRecord);
        }
        selectedIndex = position;
        ParcelableRecord selectedParcelableRecord = productAdapter.getItem(selectedIndex);
        selectedParcelableRecord.selected = true;
        // The hint is string agz formatted with the record's extra and coverUrl as its two
        // arguments.
        hintView.setAppText(ResourceHelper.getInstance()
            .getFormattedString(R.string.agz,
                selectedParcelableRecord.extra,
                selectedParcelableRecord.coverUrl));
        // Example: choosing position 2 after 0 clears record 0's flag, sets selectedIndex to 2,
        // marks record 2, and passes both records to removeItem.
        productAdapter.removeItem(selectedParcelableRecord);
      }
    }
  };

  /**
   * Opens ItemDetailDialog for the tapped skin. Positions at or past the adapter size are ignored,
   * and any exception while building or showing the dialog is caught and dropped.
   */
  public final OnItemClickListener itemClickListener = new OnItemClickListener() {

    @Override
    public void onItemClick(View view, int position) {
      if (skinAdapter == null) {
        return;
      }
      if (position >= skinAdapter.getSize()) {
        return;
      }
      try {
        PageEntry item = skinAdapter.getItem(position);
        ItemDetailDialog dialog = new ItemDetailDialog(item);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // unmask the dialog tag
        byte[] tagBytes = {};
        byte[] mask = {(byte) 0xde, (byte) 0x44};
        int tagLength = tagBytes.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        // Each tag byte is XORed with the mask, and k wraps to 0 on reaching the mask length. For
        // a 5-byte tag, the mask indexes used are 0, 1, 0, 1, 0.
        while (i < tagLength) {
          if (k >= maskLength) {
            k = 0;
          }
          tagBytes[i] ^= mask[k];
          i++;
          k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The unmasked bytes, read as UTF-8, become the fragment tag for showDialog.
        dialog.showDialog(childFragmentManager, new String(tagBytes, charset));
      } catch (Exception e) {
      }
    }
  };

  /**
   * Differs from the no-argument constructor only in passing 1 instead of 0 to OrderFetcher and
   * OrderVerifier.
   */
  public RechargeFragment(Listener listener) {
    onFetch = new OrderFetcher(this, 1);
    onVerify = new OrderVerifier(this, 1);
  }

  /**
   * Used by RechargeActivity; Android also needs a public no-argument constructor to recreate a
   * fragment.
   */
  public RechargeFragment() {
    onFetch = new OrderFetcher(this, 0);
    onVerify = new OrderVerifier(this, 0);
  }

  @Override
  public void onClick(View paramView) {
    // Buying needs a selection and a SkuDetails whose SKU equals the selected record's title. The
    // loop does not break, so if several SKUs match, the last one wins.
    if (paramView == this.buyButton) {
      if (this.selectedIndex < 0)
        return;
      SkuDetails skuDetails = null;
      if (!this.skuDetails.isEmpty()) {
        ParcelableRecord parcelableRecord = this.productAdapter.getItem(this.selectedIndex);
        for (SkuDetails skuDetail : this.skuDetails) {
          if (skuDetail.getSku().equals(parcelableRecord.title))
            skuDetails = skuDetail;
        }
      }
      // With no matching SKU there is neither a report nor a purchase flow.
      if (skuDetails == null)
        return;
      // The selected record is fetched again for the report and passed, together with the SKU, to
      // PurchaseResultCallback for the launched flow.
      ParcelableRecord selectedRecord = this.productAdapter.getItem(this.selectedIndex);
      if (selectedRecord != null) {
        // The report is sent only for a non-null record; its last argument is true in compact
        // mode.
        RechargeReporter.reportPurchase(2, this.source, 2, 0, selectedRecord.count, this.mode == 1);
      }
      ((BillingManager) this.billingClient).launchPurchaseFlow(this.activity, skuDetails, new PurchaseResultCallback(this, selectedRecord, skuDetails));
    } else if (paramView == this.backButton &&
        this.activity != null && !this.activity.isDestroyed()) {
      // Finishes the host only while it is alive; in compact mode this button is hidden.
      this.activity.finish();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle paramBundle) {
    super.onCreate(paramBundle);
    // The view model is scoped to this fragment, so its LiveData outlive configuration changes as
    // long as the fragment does.
    this.viewModel = (new ViewModelProvider(this)).get(RequestViewModel.class);
    paramBundle = getArguments();
    // Without arguments, mode, index and source stay 0 and sourceId stays null, so the full-page
    // layout is used.
    if (paramBundle != null) {
      this.index = paramBundle.getInt(ARG_POSITION);
      this.mode = paramBundle.getInt(ARG_TYPE);
      this.source = paramBundle.getInt(ARG_SOURCE);
      this.sourceId = paramBundle.getString(ARG_SOURCE_ID);
    }
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
    return paramLayoutInflater.inflate(R.layout.jk, paramViewGroup, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops every pending callback and message on the handler, so none of them run after
    // destruction.
    this.handler.removeCallbacksAndMessages(null);

    // Reports page event 3 here, after event 1 was sent at the end of onViewCreated.
    RechargeReporter.reportPage(3, this.mode == 1);
  }

  @Override
  public void onViewCreated(@NonNull View paramView, @Nullable Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    this.backButton = paramView.findViewById(R.id.asa);
    this.headerText = paramView.findViewById(R.id.crq);
    this.altHeaderText = paramView.findViewById(R.id.dbn);
    this.emptyView = paramView.findViewById(R.id.dja);
    this.itemList = paramView.findViewById(R.id.ccu);
    this.propList = paramView.findViewById(R.id.ccv);
    this.bottomBar = paramView.findViewById(R.id.avv);
    this.buyButton = paramView.findViewById(R.id.dbl);
    this.hintView = paramView.findViewById(R.id.dbi);
    this.titleView = paramView.findViewById(R.id.csj);
    this.subtitleView = paramView.findViewById(R.id.csi);
    this.headerLayout = paramView.findViewById(R.id.bx);
    this.rulesButton = paramView.findViewById(R.id.bhy);
    this.portraitView = paramView.findViewById(R.id.afg);
    this.noticeText = paramView.findViewById(R.id.dbm);
    this.scrollView = paramView.findViewById(R.id.cdg);
    this.divider = paramView.findViewById(R.id.dgx);
    // The product grid has three columns, GridItemDecoration, and a single view type 1 whose
    // holders come from ProductHolderFactory.
    this.productAdapter = new AsyncDataSource<>(androidx.constraintlayout.core.state.c_2.v);
    LMRecyclerViewBuilder lMRecyclerViewBuilder = new LMRecyclerViewBuilder();
    lMRecyclerViewBuilder.layoutManager = new GridLayoutManager(this.activity, 3);
    lMRecyclerViewBuilder.dataSource = this.productAdapter;
    this.itemList.addItemDecoration(new GridItemDecoration());
    lMRecyclerViewBuilder.recyclerView = this.itemList;
    ProductHolderFactory productChildHolderFactory = new ProductHolderFactory(this);
    lMRecyclerViewBuilder.registerViewType(1, productChildHolderFactory);
    lMRecyclerViewBuilder.build(this.activity);
    // Mode 0 shows the full page: header, avatar, member notice, skin grid and bottom bar.
    boolean bool = (this.mode == 0);
    if (bool) {
      this.divider.setVisibility(View.VISIBLE);
      this.backButton.setVisibility(View.VISIBLE);
      this.titleView.setVisibility(View.VISIBLE);
      this.subtitleView.setVisibility(View.VISIBLE);
      this.headerText.setVisibility(View.VISIBLE);
      this.altHeaderText.setVisibility(View.GONE);
      this.emptyView.setVisibility(View.GONE);
      this.headerLayout.setVisibility(View.VISIBLE);
      this.bottomBar.setVisibility(View.VISIBLE);
      this.rulesButton.setVisibility(View.VISIBLE);
      this.portraitView.setPortraitUrl(SessionManager.instance
          .getSession().avatarUrl,
          R.drawable.uy);
      MemberStatus memberStatus = SessionManager.instance.getSession().memberStatus;
      String notice = ResourceHelper.getInstance().getString(R.string.anp);
      // The notice is anp by default, aai for an active membership, and ags when the membership is
      // not active and status is 1. A null status keeps the default.
      if (memberStatus != null) {
        if (memberStatus.isActive()) {
          notice = ResourceHelper.getInstance().getString(R.string.aai);
        } else if (memberStatus.status == 1) {
          notice = ResourceHelper.getInstance().getString(R.string.ags);
        }
      }
      this.noticeText.setAppText(notice);
      this.propList.setVisibility(View.VISIBLE);
      // The skin grid is built like the product grid, but with ItemSpacingDecoration and
      // SkinHolderFactory.
      this.skinAdapter = new AsyncDataSource<>(androidx.constraintlayout.core.state.d_2.u);
      lMRecyclerViewBuilder = new LMRecyclerViewBuilder();
      lMRecyclerViewBuilder.layoutManager = new GridLayoutManager(this.activity, 3);
      lMRecyclerViewBuilder.dataSource = this.skinAdapter;
      this.propList.addItemDecoration(new ItemSpacingDecoration());
      lMRecyclerViewBuilder.recyclerView = this.propList;
      SkinHolderFactory skinChildHolderFactory = new SkinHolderFactory(this);
      lMRecyclerViewBuilder.registerViewType(1, skinChildHolderFactory);
      lMRecyclerViewBuilder.build(this.activity);
    } else {
      // The compact branch adds 20dp below the scroll view and 24dp above the product list, then
      // hides the header, back button, rules button, skin grid and bottom bar.
      ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams)this.scrollView.getLayoutParams();
      layoutParams.bottomMargin = DensityUtil.dp2px(20.0F);
      layoutParams = (ConstraintLayout.LayoutParams)this.itemList.getLayoutParams();
      layoutParams.topMargin = DensityUtil.dp2px(24.0F);
      this.rulesButton.setVisibility(View.GONE);
      this.backButton.setVisibility(View.GONE);
      this.titleView.setVisibility(View.GONE);
      this.subtitleView.setVisibility(View.GONE);
      this.headerText.setVisibility(View.GONE);
      this.altHeaderText.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.VISIBLE);
      this.headerLayout.setVisibility(View.GONE);
      this.propList.setVisibility(View.GONE);
      this.bottomBar.setVisibility(View.GONE);

      // Tracked only in compact mode, under event 14.
      Metrics.track(14, this.index);
    }

    this.backButton.setOnClickListener(this);
    this.buyButton.setOnClickListener(this);


    String source = sourceId;
    // The item request carries sourceId and posts its reply to loadLiveData. The list request that
    // follows posts to refreshLiveData.
    ApiRequest itemRequest = new ItemRequest(source);
    itemRequest.liveData = viewModel.loadLiveData;
    HttpManager.getInstance().send(itemRequest);

    ApiRequest listRequest = new ListRequest();
    listRequest.liveData = viewModel.refreshLiveData;
    HttpManager.getInstance().send(listRequest);



    // The observers are bound to the view lifecycle, so they detach with the view and are
    // registered again on each new view. Each helper receives this fragment and a numeric
    // selector.
    this.viewModel.loadLiveData.observe(
        getViewLifecycleOwner(), new WhisperDataObserver(this, 1));


    this.viewModel.refreshLiveData.observe(
        getViewLifecycleOwner(),
        new app.recent.ui.ResultObserver(this, 5));


    // submitLiveData and deleteLiveData carry the replies to the requests sent by fetchOrder and
    // verifyOrder.
    this.viewModel.submitLiveData.observe(

        getViewLifecycleOwner(),
        new ResultObserver(this, 5));

    this.viewModel.deleteLiveData.observe(getViewLifecycleOwner(),
        new DispatchingObserver(this, 7));
    // The page-open event is sent after all requests and observers are in place.
    RechargeReporter.reportPage(1, (this.mode == 1));
  }

  /**
   * Does nothing once the activity is gone. The callback is stored before the view model is
   * checked, so if onCreate has not run yet, the callback is kept but no request is sent.
   */
  public static void fetchOrder(RechargeFragment rechargeFragment, String token, FlowCallback callback) {
    if (rechargeFragment.isActivityAlive()) {
      rechargeFragment.fetchResult = callback;
      RequestViewModel viewModel = rechargeFragment.viewModel;
      if (viewModel != null) {
        ApiRequest request = new TokenRequest(token);
        request.liveData = viewModel.submitLiveData;
        HttpManager.getInstance().send(request);
      }
    }
  }

  /**
   * Same pattern as fetchOrder, using a StatusRequest built from the transaction id and the
   * purchase token and answered on deleteLiveData. Each call replaces verifyResult, so only the
   * latest callback is kept.
   */
  public static void verifyOrder(RechargeFragment rechargeFragment, String transId, String purchaseToken, FlowCallback callback) {
    if (rechargeFragment.isActivityAlive()) {
      rechargeFragment.verifyResult = callback;
      RequestViewModel viewModel = rechargeFragment.viewModel;
      if (viewModel != null) {
        ApiRequest request = new StatusRequest(transId, purchaseToken);
        request.liveData = viewModel.deleteLiveData;
        HttpManager.getInstance().send(request);
      }
    }
  }

  /**
   * Empty type used only as the parameter of the one-argument constructor.
   */
  public interface Listener {
  }
}
