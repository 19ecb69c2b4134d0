/*
 * Declares what a room host must offer for the beam feature: open and showing checks, opening it
 * for a user, a permission check with an asynchronous Boolean result, and beam views looked up by
 * dialog tag.
 */
package app.room.beam;

import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;

public interface AudioBeamHost {

    boolean isBeamOpen();

    void openBeamFor(SimpleUserInfo user, Consumer<Boolean> callback);

    void checkPermission(Consumer<Boolean> callback);

    boolean isBeamShowing();

    BaseViewAudioSelvaVan getSelvaVan();

    ViewGroup getBeamView(String dialogTag);

    boolean hasBeamFor(String dialogTag);
}
