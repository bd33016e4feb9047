package com.ellatix.app.callback;

/**
 * Marker interface.
 */
public interface Marker {}
