/*
 * Callback that takes a screen back to its batch list; ReloadHandler implements it.
 */
package com.ellatix.app.activity;

public interface Reloader {
	void reload();
}
