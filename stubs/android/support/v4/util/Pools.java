// Stand-in for the Android support library v4 (android.support.v4.util.Pools), which Fresco's decoder uses for
// its decode buffers: a thread-safe pool that keeps up to maxPoolSize released objects for reuse.
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SynchronizedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (mPoolSize == 0) {
                return null;
            }
            T instance = (T) mPool[--mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        public synchronized boolean release(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize++] = instance;
                return true;
            }
            return false;
        }
    }
}
