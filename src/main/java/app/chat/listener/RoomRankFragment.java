/*
 * Shows a room's contributor ranking and opens a ranking web dialog. onViewCreated gets a
 * CallbackViewModel, registers with the room, wires the rank button and makes the first load. Each
 * load sends an ItemListTask whose result goes through ResultForwarder to the main handler and
 * then to DataConsumer kind 0, which sets the list on rankButton. Coin changes and button clicks
 * reload as well, and a click also opens an H5 dialog and reports the click. loadContributors
 * needs viewModel, which only onViewCreated assigns, so a call before it throws in requireNonNull.
 */
package app.chat.listener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;

import app.contributor.CallbackViewModel;
import app.contributor.ContributorsView;
import app.util5.DensityUtil;
import app.ui.tasks.UrlParams;

import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.audio.webview.bean.H5ParamDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.h52.PriroRaFragment;
import app.model7.RoomState;
import app.network3.NetConfig;
import api.task.ItemListTask;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class RoomRankFragment extends AbstractChatMsgListener implements View.OnClickListener {

  /**
   * Set once when the class loads: the host suffix from NetConfig followed by a decoded path.
   * onClick uses it as the base URL for the dialog.
   */
  public static final String PARAM_KEY;

  public ContributorsView rankButton;

  public CallbackViewModel viewModel;

  static {
    StringBuilder builder = new StringBuilder().append(NetConfig.getHostSuffix());
    // Decode the obfuscated path appended to the host
    byte[] encoded = {-68, 99, -29, 114, -68, 112, -4, 109, -2, 93, -31, 99, -3, 105, -68, 102, -6, 113, -25, 45, -6,
        108, -9, 103, -21, 44, -5, 118, -2, 110};
    byte[] key = {-109, 2};
    int length = encoded.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    // keyIndex wraps at keyLength, so the 30 bytes are XORed alternately with key[0] and key[1],
    // fifteen times each.
    while (index < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      encoded[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    PARAM_KEY = builder.append(new String(encoded, charset)).toString();
  }

  public RoomRankFragment() {
    super(0);
  }

  @Override
  public void onOwnerChanged(RoomState old, RoomState newState) {
    // A null new state is ignored.
    if (newState == null) {
      return;
    }

    long joinCount = newState.roomInfo.joinCount;
  }

  @Override
  public void onCoinsChanged(long newCoins) {
    // Any coin change triggers a full reload of the contributor list.
    loadContributors();
  }

  public final void loadContributors() {
    CallbackViewModel viewModel = this.viewModel;
    // The room id comes from the presenter at call time, so each reload asks for the current room.
    String roomId = presenter.getRoomId();
    Consumer consumer = new DataConsumer(this, 0);

    Objects.requireNonNull(viewModel);
    ResultForwarder callback = new ResultForwarder(viewModel, consumer);
    ItemListTask task = new ItemListTask(roomId, callback);
    HttpManager.getInstance().send(task);
  }

  @Override
  public void onClick(View view) {
    // Only the rank button's id is handled. It reloads the list first, and the dialog is built
    // only when a presenter exists.
    if (view.getId() == R.id.atv) {
      this.loadContributors();
      if (presenter != null) {
        // The first four entries are 12 dp converted to pixels and the last four are zero.
        float[] radii = new float[]{DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f), 0.0f, 0.0f, 0.0f, 0.0f};

        UrlParams params = new UrlParams();
        // Decode the obfuscated query parameter name
        byte[] encoded = {119, -90, 106, -92, 76, -83};
        byte[] key = {5, -55};
        int index = 0;
        int keyIndex = 0;
        // Same alternating two-byte XOR over six bytes. The decoded text is the query parameter
        // name, and the room id becomes its value in the URL built from PARAM_KEY.
        while (index < 6) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          encoded[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String paramName = new String(encoded, charset);
        String roomId = presenter.getRoomId();
        params.params.put(paramName, roomId);
        String url = params.applyParams(PARAM_KEY);

        String dialogParamKey = PriroRaFragment.dialogParamKey;
        // Integer maths gives two thirds of the screen height, rounded down; for example 2400 px
        // gives 4800 / 3 = 1600.
        int dialogHeight = DensityUtil.getScreenHeight() * 2 / 3;
        PriroRaFragment fragment = new PriroRaFragment();
        H5ParamDialog dialog = new H5ParamDialog();
        {
          dialog.setUrl(url);
          dialog.setJsType(null);
          dialog.setTitleBackgroundColor(null);
          dialog.setTitleMessage(null);
          dialog.setTopBarType(0);
          dialog.setRadiusArray(radii);
          dialog.setGravity(0);
          dialog.setDialogWidth(0);
          dialog.setDialogHeight(dialogHeight);
          dialog.setWindowTransparent(true);
          dialog.setCancelable(true);
        }
        Bundle args = new Bundle();
        // Decode the obfuscated argument key
        byte[] argKeyEncoded = {-21, -70, -23, -70, -10};
        byte[] argKeyMask = {-101, -37};
        int argIndex = 0;
        int argMaskIndex = 0;
        // The decoded five-byte text is the Bundle key under which the dialog settings are stored
        // as a Serializable for the fragment.
        while (argIndex < 5) {
          if (argMaskIndex >= 2) {
            argMaskIndex = 0;
          }
          argKeyEncoded[argIndex] ^= argKeyMask[argMaskIndex];
          argIndex++;
          argMaskIndex++;
        }
        Charset argCharset = StandardCharsets.UTF_8;
        args.putSerializable(new String(argKeyEncoded, argCharset), dialog);
        fragment.setArguments(args);
        fragment.jsListener = null;
        PriroRaFragment priroRaFragment = fragment;

        // Shown on the presenter's child fragment manager with an empty tag.
        priroRaFragment.show(presenter.getChildFragmentManager(), "");
      }
      RoomOperatePoint.report(presenter.getRoomConfig(), RoomOperatePoint.RoomOperateType.Rank_Room_Click);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view) {
    // The view model comes from the presenter's base fragment, so fragments using the same owner
    // share one CallbackViewModel instance.
    rootView = view;

    BaseFra baseFragment = presenter.getBaseFragment();
    ViewModelProvider provider = new ViewModelProvider(baseFragment);
    viewModel = provider.get(CallbackViewModel.class);

    // Registration comes before the first load, so coin changes reach onCoinsChanged from here on.
    presenter.fragment.addRoomListener(this);
    presenter.fragment.addRoomCallback(this);
    if (view != null) {
      rankButton = view.findViewById(R.id.atv);
      rankButton.setOnClickListener(this);
    }

    if (presenter != null) {
      // The first load runs only after viewModel and rankButton are set above, which
      // loadContributors and DataConsumer both use.
      this.loadContributors();
      RoomState roomState = presenter.getRoomConfig();
      if (roomState != null) {
        long joinCount = roomState.roomInfo.joinCount;
      }
    }
  }
}
