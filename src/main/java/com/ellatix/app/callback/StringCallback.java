package com.ellatix.app.callback;

/**
 * A callback interface to allow passing information back to the caller
 */
public interface StringCallback {

    /**
     * Passes a single String result back to whoever supplied this callback.
     */
    public void onResult(String result);
}
