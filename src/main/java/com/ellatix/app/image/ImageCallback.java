package com.ellatix.app.image;

/**
 * Declares no methods; ImageHandler keeps a field of this type.
 */
public interface ImageCallback {

}
