/*
 * Owns a main-thread Handler whose pending posts are all dropped when the ViewModel is cleared.
 */
package app.contributor;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

public class CallbackViewModel extends ViewModel {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCleared() {
        super.onCleared();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
