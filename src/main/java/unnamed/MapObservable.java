package unnamed;

/**
 * Maps the values of the source using a mapper function.
 *
 * @param <T> the source value type
 * @param <U> the result value type
 */
public final class MapObservable<T, U> extends AbstractObservableWithUpstream<T, U> {

    public final Function<? super T, ? extends U> mapper;

    public MapObservable(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super U> s) {
        source.subscribe(new MapSubscriber<T, U>(s, mapper));
    }

    public static final class MapSubscriber<T, U> extends BasicFuseableObserver<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Observer<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // After fail(), no further values are mapped or forwarded.
            if (done) {
                return;
            }

            // When fused, values are taken through poll(), so onNext only passes null downstream
            // as a signal to drain.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                // A null mapper result becomes an error through fail() and is never emitted.
                v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public U poll() throws Exception {
            // A null from the queue means it is empty and is passed on as null. Mapper exceptions
            // propagate out of poll to the consumer.
            T v = qd.poll();
            return v != null ? ObjectHelper.requireNonNull(mapper.apply(v), "The mapper function returned a null value.") : null;
        }
    }
}
