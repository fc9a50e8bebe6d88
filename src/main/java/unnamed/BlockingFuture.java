package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;
import java.util.concurrent.CountDownLatch;

/**
 * An observer backed by a latch that allows blocking until a value, an error or completion has been received.
 * @param <T> the value type
 */
public final class BlockingFuture<T> extends CountDownLatch
		implements SingleObserver<T>, CompletableObserver, MaybeObserver<T> {

	public T value;
	public Throwable error;

	public Disposable upstream;

	public volatile boolean disposed;

	/**
	 * Creates a default instance with a count of 1.
	 */
	public BlockingFuture() {
		super(1);
	}

	@Override
	public void onSubscribe(Disposable d) {
		// The upstream is stored before disposed is checked, so a cancelQuietly made earlier still
		// disposes it.
		this.upstream = d;
		if (disposed) {
			d.dispose();
		}
	}

	@Override
	public void onSuccess(T t) {
		this.value = t;
		countDown();
	}

	@Override
	public void onError(Throwable t) {
		this.error = t;
		countDown();
	}

	@Override
	public void onComplete() {
		countDown();
	}

	/**
	 * Block until a signal is received or the thread is interrupted.
	 * <p>If the thread is interrupted, the upstream is disposed and the exception is rethrown wrapped.
	 * @return the value received
	 */
	public T blockingGet() {
		// A count of zero means a signal has already arrived, so there is no wait and no blocking
		// check.
		if (getCount() != 0) {
			try {
				BlockingHelper.verifyNonBlocking();
				await();
			} catch (InterruptedException ex) {
				cancelQuietly();
				throw ExceptionHelper.wrapOrThrow(ex);
			}
		}

		Throwable ex = error;
		if (ex != null) {
			throw ExceptionHelper.wrapOrThrow(ex);
		}
		// After onComplete with no value, this returns null.
		return value;
	}


	public void cancelQuietly() {
		disposed = true;
		Disposable d = upstream;
		if (d != null) {
			d.dispose();
		}
	}
}
