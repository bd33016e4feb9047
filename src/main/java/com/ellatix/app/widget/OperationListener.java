package com.ellatix.app.widget;

/**
 * Single callback fired when the calculator finishes with no pending operation.
 */
public interface OperationListener {


	/**handle the operation event 
	 * 
	 */
	void onOperation();
	
}
