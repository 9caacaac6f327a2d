/* Stand-in for RxLife (not served): observes on the main thread and disposes when the owner's lifecycle is destroyed. */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class RxLife {

    private RxLife() {
    }

    /**
     * Only Observable can be converted here; the real RxLife converter also serves Flowable,
     * Single, Maybe and Completable.
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        Lifecycle lifecycle = owner.getLifecycle();
        return upstream -> new LifeObservable<>(upstream.observeOn(AndroidSchedulers.mainThread()), lifecycle);
    }

    private static final class LifeObservable<T> extends Observable<T> {
        private final ObservableSource<T> source;
        private final Lifecycle lifecycle;

        LifeObservable(ObservableSource<T> source, Lifecycle lifecycle) {
            this.source = source;
            this.lifecycle = lifecycle;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            source.subscribe(new LifeObserver<>(observer, lifecycle));
        }
    }

    /** Passes events on until disposed; ON_DESTROY of the lifecycle disposes it. */
    private static final class LifeObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, LifecycleEventObserver {
        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
                onMain(() -> {
                    if (isDisposed()) return;
                    if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) dispose();
                    else lifecycle.addObserver(this);
                });
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) dispose();
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            if (isDisposed()) return;
            lazySet(DisposableHelper.DISPOSED);
            stopWatching();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (isDisposed()) return;
            lazySet(DisposableHelper.DISPOSED);
            stopWatching();
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            if (DisposableHelper.dispose(this)) stopWatching();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        private void stopWatching() {
            onMain(() -> lifecycle.removeObserver(this));
        }

        private static void onMain(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) r.run();
            else new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
