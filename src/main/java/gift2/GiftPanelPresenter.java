/*
 * Room page that builds and shows the gift panel dialog and listens to room and beam events.
 * showGiftPanel reads the room config, creates a GiftPanelFragment and connects the presenter's
 * GiftPanelController to that fragment's observable proxy. It then fills in the room, user and
 * recharge data and shows the dialog under a tag that is XORed back from bytes. onViewCreated
 * registers this page with the room fragment and attaches a CoinGiftListener to the same
 * controller.
 */
package gift2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.gift.GiftPanelController;
import app.model7.RoomState;
import app.modules.ModuleHostDelegate;
import app.whisper.model2.WhisperPayload;

import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.audio.room.max.presenter.gift.observable.GiftPanelObservableProxy;
import com.lorvavan.livesdk.GiftPanelSource;
import com.lorvavan.livesdk.SelectedGiftInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftPanelPresenter extends BaseGiftPanelCallback {

  /**
   * One controller per presenter, shared by every panel it opens and by the CoinGiftListener added
   * in onViewCreated.
   */
  public final GiftPanelController giftCache = new GiftPanelController();

  /**
   * Holds the most recently opened panel; each showGiftPanel call replaces it.
   */
  public GiftPanelFragment fragment;

  @Override
  public void showGiftPanel(SendGiftModel model, WhisperPayload argData, GiftPanelSource source, SelectedGiftInfo giftInfo) {
    RoomState cfg = this.presenter.getRoomConfig();
    // Without a room config there is no room or session id to give the panel, so nothing is
    // opened.
    if (cfg == null) {
      return;
    }
    int index = GiftPanelFragment.DEFAULT_INDEX;
    String roomId = cfg.roomInfo.roomId;
    String actorId = this.presenter.getTitle();
    String sessionId = cfg.userInfo.sessionId;

    GiftPanelController cache = giftCache;
    ModuleHostDelegate owner = this.presenter;
    // Only a room page that keeps a module manager can open the recharge module from the panel.
    final RechargeListener listener = this.presenter.fragment instanceof ChatFraBase
        ? new RechargeCallbackImpl((ChatFraBase) this.presenter.fragment) : null;
    GiftPanelFragment instance = new GiftPanelFragment();
    GiftPanelObservableProxy proxy = instance.observableProxy;
    // The proxy reads from this presenter's controller and also listens to it, so panel events
    // from the controller reach the fragment.
    proxy.panelSource = cache;
    if (cache != null) {
      cache.addListener(proxy.panelListener);
    }
    instance.rechargeListener = listener;
    instance.roomId = roomId;
    instance.actorId = actorId;
    instance.sessionId = sessionId;
    instance.owner = owner;
    this.fragment = instance;
    FragmentManager manager = this.presenter.getChildFragmentManager();
    byte[] data = {-17, 72, -18, 85, -40, 64, -26, 68, -28};
    byte[] key = {-120, 33};
    // XOR-decode the dialog tag with the repeating key
    int dataIndex = 0;
    int keyIndex = 0;
    // Same two-byte XOR cycle: 9 bytes, with the key index wrapping to 0 after every second byte.
    while (dataIndex < 9) {
      if (keyIndex >= 2) {
        keyIndex = 0;
      }
      data[dataIndex] ^= key[keyIndex];
      dataIndex++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    String tag = new String(data, charset);
    instance.showDialog(manager, tag);
    // Clearing firstShow here lets GiftPanelPageListener start storing page selections for this
    // panel. panelListener is left null, so the show callback passes a null listener to the proxy.
    instance.firstShow = false;
    instance.sendModel = model;
    instance.panelListener = null;
    instance.giftPanelSource = source;
    instance.observableProxy.addListener(new EmptyGiftPanelListener(instance));
  }

  @Override
  public void onViewCreated(@NonNull View rootView) {
    this.rootView = rootView;

    // Registers this page for beam events and room messages before adding the coin gift listener.
    this.presenter.fragment.addPageListener(this);
    this.presenter.fragment.addRoomCallback(this);
    this.giftCache.addListener(new CoinGiftListener(this));
  }

}
