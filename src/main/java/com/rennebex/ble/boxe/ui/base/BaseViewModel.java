/*
 * Base view model that injects dependencies through the app component and owns one
 * CompositeDisposable. Subclasses add their RxJava subscriptions to it, and onCleared disposes
 * them all when the view model is discarded. Its four LiveData fields carry close, toast, snackbar
 * and progress dialog requests that BaseFragment observes.
 */
package com.rennebex.ble.boxe.ui.base;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rennebex.ble.boxe.App;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.ui.common.SingleLiveEvent;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel implements AppComponent.Injectable {

    public SingleLiveEvent<Boolean> CloseActivityLiveData = new SingleLiveEvent<>();
    public MutableLiveData<Integer> ToastLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> SnackBarLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, Integer>> ShowProgressDialogLiveData = new MutableLiveData<>();

    private CompositeDisposable mCompositeDisposable;

    public BaseViewModel() {
        mCompositeDisposable = new CompositeDisposable();
        // inject runs inside this super constructor, before a subclass's field initializers, so an
        // injected subclass field must have no initializer or it would be overwritten after
        // injection.
        inject(App.getComponent());
    }

    protected CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.dispose();
    }
}
