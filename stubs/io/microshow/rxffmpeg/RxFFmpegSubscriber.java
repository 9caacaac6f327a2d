/* Stand-in for RxFFmpeg's RxFFmpegSubscriber (not served): turns an ffmpeg run's Flowable into four callbacks. */
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A FlowableSubscriber and Disposable (RxJava's DisposableSubscriber makes dispose() final, and dispose
 * here must also report onCancel). dispose() cancels the run, which destroys the ffmpeg process.
 */
public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress>, Disposable {
    private final AtomicReference<Subscription> upstream = new AtomicReference<>();
    private boolean done;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onSubscribe(Subscription s) {
        if (upstream.compareAndSet(null, s)) {
            s.request(Long.MAX_VALUE);
        } else {
            s.cancel();
        }
    }

    @Override
    public void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public void onComplete() {
        done = true;
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        done = true;
        onError(t.getMessage() != null ? t.getMessage() : t.toString());
    }

    @Override
    public void dispose() {
        Subscription s = upstream.getAndSet(CANCELLED);
        if (s == CANCELLED) return;
        if (s != null) s.cancel();
        if (!done) {
            done = true;
            onCancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream.get() == CANCELLED;
    }

    private static final Subscription CANCELLED = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };
}
