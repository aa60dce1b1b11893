// Stand-in for the maker's framework (not served): stark.common.basic.utils.RxUtil.
package stark.common.basic.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs a piece of work on a background thread and hands each value it emits to the main thread.
 */
public class RxUtil {
    private static final String TAG = "RxUtil";

    /**
     * Calls {@link Callback#doBackground} on an I/O thread; every value it passes to
     * {@code emitter.onNext} (null included) reaches {@link Callback#accept} on the main thread, in
     * order. A failure of the background work is logged; a failure in accept is thrown on the
     * main thread like any other.
     */
    public static <T> Disposable create(final Callback<T> callback) {
        return create(null, callback);
    }

    /**
     * As {@link #create(Callback)}, tied to the owner's lifecycle (may be null): once the owner is
     * destroyed, the work is disposed and accept is no longer called.
     */
    public static <T> Disposable create(final LifecycleOwner owner, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Disposable disposable = Observable.<Object[]>create(emitter -> callback.doBackground(new BoxingEmitter<>(emitter)))
                .subscribeOn(Schedulers.io())
                .subscribe(box -> main.post(() -> {
                    if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T value = (T) box[0];
                    callback.accept(value);
                }), error -> Log.e(TAG, "background work failed", error));
        if (owner != null) {
            Runnable watch = () -> owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose();
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
            if (Looper.myLooper() == Looper.getMainLooper()) {
                watch.run();
            } else {
                main.post(watch);
            }
        }
        return disposable;
    }

    public interface Callback<T> {
        void doBackground(ObservableEmitter<T> emitter) throws Throwable;

        void accept(T t);
    }

    /**
     * RxJava refuses null values; the work may emit null to mean "nothing", so each value travels
     * in a one-element array.
     */
    private static final class BoxingEmitter<T> implements ObservableEmitter<T> {
        private final ObservableEmitter<Object[]> mTarget;

        BoxingEmitter(ObservableEmitter<Object[]> target) {
            mTarget = target;
        }

        @Override
        public void onNext(T value) {
            mTarget.onNext(new Object[]{value});
        }

        @Override
        public void onError(Throwable error) {
            mTarget.onError(error);
        }

        @Override
        public void onComplete() {
            mTarget.onComplete();
        }

        @Override
        public void setDisposable(Disposable d) {
            mTarget.setDisposable(d);
        }

        @Override
        public void setCancellable(io.reactivex.rxjava3.functions.Cancellable c) {
            mTarget.setCancellable(c);
        }

        @Override
        public boolean isDisposed() {
            return mTarget.isDisposed();
        }

        @Override
        public ObservableEmitter<T> serialize() {
            return this;
        }

        @Override
        public boolean tryOnError(Throwable t) {
            return mTarget.tryOnError(t);
        }
    }
}
