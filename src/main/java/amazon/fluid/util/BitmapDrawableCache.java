package amazon.fluid.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * To be used as a cache for {@link android.graphics.drawable.BitmapDrawable} for standard bitmap loaders.
 * The cache keeps an internal pool of bitmaps that can be reused if a recent BitmapDrawable is unloaded.
 *
 *
 */
public class BitmapDrawableCache {

    /**
     * sizeOf weighs entries in kilobytes, so the cache limit is in kilobytes too.
     */
    private LruCache<String, BitmapDrawable> mMemoryCache;

    /**
     * The internal set of bitmaps available for reuse.
     */
    private Set<WeakReference<Bitmap>> mReusableBitmaps = Collections.synchronizedSet(new HashSet<WeakReference<Bitmap>>());

    /**
     * Constructor. Gets the cache size based on the available memory
     */
    public BitmapDrawableCache() {
        // One sixteenth of the maximum heap, in kilobytes. Example: a 256 MB heap gives 268435456
        // / 1024 / 16 = 16384 KB.
        this((int)(Runtime.getRuntime().maxMemory() / 1024 / 16));
    }

    /**
     * Constructor with a specified size.
     *
     * @param cacheSize The cache size in kilobytes
     */
    public BitmapDrawableCache(final int cacheSize) {
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable drawable) {
                // A bitmap under 1 KB weighs 0 after integer division.
                final Bitmap bitmap = drawable.getBitmap();
                // Size in kilobytes.
                return bitmap.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(final boolean evicted, final String key, final BitmapDrawable oldValue,
                    final BitmapDrawable newValue) {
                // Keep the removed bitmap available for reuse.
                synchronized (mReusableBitmaps) {
                    final Iterator<WeakReference<Bitmap>> iterator = mReusableBitmaps.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().get() == null) {
                            iterator.remove();
                        }
                    }
                    mReusableBitmaps.add(new WeakReference<Bitmap>(oldValue.getBitmap()));
                }
            }
        };
    }

    /**
     * Adds a bitmap to the memory cache when its key doesn't exist already in the cache.
     *
     * @param key The key for the bitmap
     * @param drawable The bitmap
     */
    public void addBitmapToMemoryCache(String key, BitmapDrawable drawable) {
        // An existing entry is kept and the new drawable is dropped. The get also marks the key as
        // recently used.
        if (mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

    /**
     * Gets a bitmap with given key from the cache
     *
     * @param key The key of the bitmap
     * @return The bitmap or null if the bitmap does not exist in the cache
     */
    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * @return The current cache size;
     */
    public int getCacheSize() {
        // The summed kilobyte weights, not the entry count.
        return mMemoryCache.size();
    }

}
