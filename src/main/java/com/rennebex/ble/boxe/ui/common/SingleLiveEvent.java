package com.rennebex.ble.boxe.ui.common;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData that hands each value set on it to its observer once, so an observer that
 * comes back, as after a rotation, does not get the old value again.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            // The flag is cleared as the value is delivered, so a re-subscribed observer gets
            // nothing until the next setValue. With several observers, only the first to run
            // receives each value.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // Set before super.setValue, which dispatches at once, so the wrappers see the flag.
        mPending.set(true);
        super.setValue(t);
    }
}
