package com.lb.library.storage;

import java.util.List;

public interface StorageListener {

    /**
     * Called on the main thread after a volume was mounted or removed, with the storage roots now
     * mounted (Strings).
     */
    void onStorageChanged(List<Object> storagePaths);
}
