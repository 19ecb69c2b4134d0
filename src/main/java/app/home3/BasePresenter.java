/*
 * Gives each presenter a MatchViewModel and subscribes the presenter itself to that model's
 * match-state LiveData, so that state changes reach the subclass's onStateChanged while the
 * lifecycle owner is active. The view field starts as null until a subclass or caller fills it.
 */
package app.home3;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lorvavan.match.manager.MatchStatusManager;
import com.lorvavan.match.manager.MatchViewModel;

public abstract class BasePresenter<T extends BasePresenter.BaseView> extends MatchStatusManager.MatchStatusObserver {

    public final MatchViewModel viewModel;
    public T view;

    public BasePresenter(ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner owner) {

        // ViewModelProvider returns one MatchViewModel per store owner, so presenters built on the
        // same owner share one status manager.
        viewModel = new ViewModelProvider(viewModelStoreOwner).get(MatchViewModel.class);
        viewModel.statusManager.stateLiveData.observe(owner, this);
    }

    public interface BaseView {
        void setLoading(boolean loading);
        void onStopped();
        void showMessage(String msg);
    }
}
