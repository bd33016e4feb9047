package com.ellatix.app.image;

/**
 * A logging helper that does nothing unless enabled is true.
 */
public final class Logger {

	public static boolean enabled = false;

	public static void log(String message) {
		if (enabled) {
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			// Takes the stack frame at index 3 and joins its file name, method name and the
			// message with commas.
			StackTraceElement element = elements[3];
			StringBuffer buf = new StringBuffer();

			buf.append(element.getFileName()).append(",").append(element.getMethodName()).append(",").append(message);

			buf.toString();

		}
	}
}
