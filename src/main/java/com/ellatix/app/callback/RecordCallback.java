package com.ellatix.app.callback;

import com.ellatix.app.model2.SyncRecord;

/**
 * A callback interface to allow passing information back to the caller
 */
public interface RecordCallback {

    /**
     * Passes a single SyncRecord back to whoever supplied this callback.
     */
    public void onResult(SyncRecord record);
}
