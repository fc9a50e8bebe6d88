/*
 * Turns an upstream that emits Retrofit Response objects into one that emits only the response
 * bodies. Each subscription wraps the downstream subscriber in a fresh ResultSubscriber and passes
 * that wrapper upstream. A successful response forwards its body, while an unsuccessful one
 * becomes an HttpException error. After that error, the wrapper's flag keeps later completion or
 * error signals from reaching downstream a second time.
 */
package unnamed;

import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;
public final class ResultOperator<T> implements Observable.OnSubscribe<T> {
    public final Observable.OnSubscribe<Response<T>> upstream;

    public ResultOperator(Observable.OnSubscribe<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override public void call(Subscriber<? super T> subscriber) {
        upstream.call(new ResultSubscriber<T>(subscriber));
    }

    public static class ResultSubscriber<R> extends Subscriber<Response<R>> {
        public final Subscriber<? super R> subscriber;
        public boolean subscriberTerminated;

        public ResultSubscriber(Subscriber<? super R> subscriber) {
            // The Subscriber(Subscriber) constructor shares the downstream's subscription list, so
            // unsubscribing downstream also unsubscribes this wrapper from upstream.
            super(subscriber);
            this.subscriber = subscriber;
        }

        @Override public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                subscriber.onNext(response.body());
            } else {
                // Set before the error is delivered, so the flag holds even if the downstream
                // onError throws.
                subscriberTerminated = true;
                HttpException throwable = new HttpException(response);
                try {
                    subscriber.onError(throwable);
                } catch (Throwable t) {
                    // Fatal errors are rethrown here; any other throwable is paired with the HTTP
                    // error and sent to the global error handler instead of propagating upstream.
                    Exceptions.throwIfFatal(t);
                    RxJavaPlugins.getInstance()
                            .getErrorHandler()
                            .handleError(new CompositeException(throwable, t));
                }
            }
        }

        @Override public void onCompleted() {
            if (!subscriberTerminated) {
                subscriber.onCompleted();
            }
        }

        @Override public void onError(Throwable throwable) {
            if (!subscriberTerminated) {
                subscriber.onError(throwable);
            } else {

                AssertionError assertionError = new AssertionError(
                        "This should never happen! Report as a Retrofit bug with the full stacktrace.");
                assertionError.initCause(throwable);
                RxJavaPlugins.getInstance()
                        .getErrorHandler()
                        .handleError(assertionError);
            }
        }
    }
}
