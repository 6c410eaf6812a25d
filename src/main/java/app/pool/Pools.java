package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

/**
 * Static library class for creating instances of {@link Pool} that are backed by a factory.
 */
public final class Pools {

    /**
     * Typed on Object so a raw cast lets it stand in for a Resetter of any type, as create does.
     */
    public static final Resetter<Object> NOOP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Create a new {@link Pool} with the given {@code maxPoolSize} and {@code factory}. Objects
     * implementing {@link Poolable} are marked as released when they enter the pool and as in use when
     * they leave it.
     *
     * @param maxPoolSize Maximum objects held in the pool.
     * @param factory The factory for creating new instances of the objects.
     * @param <T> The type of objects managed by the pool.
     * @return A new {@link Pool}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> create(final int maxPoolSize, Factory<T> factory) {
        // create always uses the no-op resetter, so an object leaves the pool with whatever state
        // it had when it was released.
        Resetter resetter = NOOP_RESETTER;
        return new SynchronizedPool<T>(new SimplePool<T>(maxPoolSize), factory, resetter);
    }

    /**
     * Interface for pooled objects whose released state is tracked by the pool.
     */
    public interface Poolable {

        ReleaseTracker getReleaseTracker();
    }

    /**
     * Interface for creating new objects for the pool.
     *
     * @param <T> The type of objects managed by the pool.
     * @see #create(int, Factory)
     */
    public interface Factory<T> {

        /**
         * Create a new instance of a pooled object.
         *
         * @return The new instance.
         */
        T create();
    }

    /**
     * Interface for handling objects which are returned into the pool. This can be used
     * to reset the object to its default state.
     *
     * @param <T> The object type that is released to the pool.
     */
    public interface Resetter<T> {

        /**
         * Called before an object is returned into the pool.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }

    public static final class SynchronizedPool<T> implements Pool<T> {

        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pool<T> delegate;

        public SynchronizedPool(Pool<T> delegate,
                                Factory<T> factory,
                                Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = delegate.acquire();
            // An empty delegate gives null. The factory then builds a new instance, which is
            // logged only when verbose logging is on for "FactoryPools".
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // A Poolable's getReleaseTracker must return a ReleaseTracker.DefaultTracker, or this
            // cast throws ClassCastException. The same holds in release.
            if (result instanceof Poolable) {
                ((ReleaseTracker.DefaultTracker) ((Poolable) result).getReleaseTracker()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set before reset and before the delegate is asked, so it is set even
            // when the delegate does not keep the instance.
            if (instance instanceof Poolable) {
                ((ReleaseTracker.DefaultTracker) ((Poolable) instance).getReleaseTracker()).released = true;
            }
            resetter.reset(instance);
            // Returns the delegate's result unchanged.
            return delegate.release(instance);
        }

    }
}
