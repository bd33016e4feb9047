package com.ellatix.app.callback;

import java.util.ArrayList;

/**
 * A callback interface to allow passing a list and the chosen position back to the caller
 */
public interface ListCallback {

    /**
     * Returns the list together with the chosen index within it.
     */
    public void onResult(ArrayList entries, int position);
}
