/*
 * Adapts a call object into an RxJava reactive type picked by the constructor flags, and reports
 * the configured response type through a(). b() wraps the call in a CallObservable, may wrap that
 * again according to isResult or isBody, and may move subscription onto the scheduler. It then
 * converts the result into a Flowable, Single, Maybe, Completable or plain Observable. The flags
 * are fixed once the adapter is built, so every call adapted by one instance gets the same shape.
 */
package app.rxadapter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

import ee.b;
import ee.c;

public final class RxCallAdapter<R> implements c<R, Object> {
    public final Type responseType;
    public final Scheduler scheduler;
    public final boolean isResult;
    public final boolean isBody;
    public final boolean isFlowable;
    public final boolean isSingle;
    public final boolean isMaybe;
    public final boolean isCompletable;

    public RxCallAdapter(Type responseType, Scheduler scheduler, boolean isAsync,
                  boolean isResult, boolean isBody, boolean isFlowable, boolean isSingle, boolean isMaybe, boolean isCompletable) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;

    }

    @Override
    public Type a() {
        return responseType;
    }

    @Override
    public Object b(b<R> call) {
        Observable observable = new CallObservable<>(call);

        Observable responseObservable ;
        // When isResult and isBody are both set, isResult wins because it is checked first; with
        // neither set, the raw call observable is passed through unchanged.
        if (isResult) {
            responseObservable = new ResultObservable<>(observable);
        } else if (isBody) {
            responseObservable=new ResponseObservable<>(observable);
        }else {
            responseObservable=observable;
        }
        // A null scheduler skips subscribeOn, so subscription stays on the thread that subscribes.
        if (scheduler != null) {
            responseObservable = responseObservable.subscribeOn(scheduler);
        }

        // The first true flag in the order Flowable, Single, Maybe, Completable decides the return
        // type; LATEST backpressure keeps only the newest item when a slow consumer falls behind.
        if (isFlowable) {
            return responseObservable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (isSingle) {
            // singleOrError signals an error if the source completes with no item or emits more
            // than one.
            return responseObservable.singleOrError();
        }
        if (isMaybe) {
            return responseObservable.singleElement();
        }
        if (isCompletable) {
            return responseObservable.ignoreElements();
        }
        return RxJavaPlugins.onAssembly(responseObservable);
    }
}
