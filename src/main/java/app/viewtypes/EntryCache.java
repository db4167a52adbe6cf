package app.viewtypes;

import android.util.SparseArray;

public final class EntryCache {
    public final SparseArray entriesByKey = new SparseArray();

    /**
     * Callers share the returned instance, and every later lookup zeroes its children.
     */
    public final MeasureCacheEntry getOrCreateEntry(int firstKey, int secondKey) {
        // Both keys are packed into a single SparseArray key.
        int key = secondKey * 1000 + firstKey;
        MeasureCacheEntry entry = (MeasureCacheEntry)this.entriesByKey.get(key);
        if(entry == null) {
            entry = new MeasureCacheEntry(firstKey, secondKey);
            this.entriesByKey.put(key, entry);
            return entry;
        } else {
            // A cached entry is reused after its children are cleared.
            for (MeasureCacheEntry.Child child : entry.children) {
                child.width = 0;
                child.height = 0;
                child.measuredWidth = 0;
                child.measuredHeight = 0;
                child.mode = 0;
            }
    
            return entry;
        }
    }
}
