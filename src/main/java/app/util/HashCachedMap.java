/*
 * ArrayMap that caches its hashCode and clears the cache in each overridden mutator, so repeated
 * hashing of an unchanged map reuses one computed value. A cached 0 counts as absent, so a map
 * whose real hash is 0, such as an empty one, recomputes on every call.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class HashCachedMap<K, V> extends ArrayMap<K, V> {
    public int cachedHashCode;

    @Override
    public V setValueAt(final int index, final V value) {
        // Setting a value changes the hash, so the cache is cleared here too.
        this.cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public void clear() {
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        if (this.cachedHashCode == 0)
            this.cachedHashCode = super.hashCode();

        return this.cachedHashCode;
    }

    @Override
    public void putAll(final SimpleArrayMap<? extends K, ? extends V> map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(final int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public V put(final K key, final V value) {
        this.cachedHashCode = 0;
        return super.put(key, value);
    }
}
