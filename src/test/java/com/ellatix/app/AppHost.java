package com.ellatix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ellatix.app.activity.Main;
import com.ellatix.app.activity.SplashActivity;
import com.ellatix.app.net.http.HttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part of a run under Robolectric: launches the app as a device's launcher does,
 * lets the splash pass, follows the started service and Main, and waits for the app's work.
 */
public final class AppHost {

	public Activity splash;
	public ActivityController<Main> mainController;
	public Main main;

	/**
	 * Launches SplashActivity, creates the service it starts, lets the 2 s splash pass and
	 * creates the Main it starts.
	 */
	public static AppHost launch() {
		AppHost host = new AppHost();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		host.splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// The splash starts a service, but Robolectric only records the intent. Here it is built
		// by class name and given one start command; null means none was started.
		Intent serviceIntent = shadowOf(host.splash).getNextStartedService();
		if (serviceIntent != null) {
			try {
				Class<? extends Service> type = Class.forName(serviceIntent.getComponent()
						.getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, serviceIntent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// Advancing the main looper 2 s fires the splash's delayed start of Main.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent mainIntent = shadowOf(host.splash).getNextStartedActivity();
		host.mainController = Robolectric.buildActivity(Main.class, mainIntent).setup();
		host.main = host.mainController.get();
		// Runs work that Main posted during setup.
		idle();
		return host;
	}

	/**
	 * Clears the app's static state between tests, as a new process would: the HTTP client (its
	 * handler belongs to the main looper of the test that made it) and Main's back-press count.
	 */
	public static void resetStatics() {
		try {
			java.lang.reflect.Field client = HttpClient.class.getDeclaredField("instance");
			client.setAccessible(true);
			// With the field null, the next use makes a client on the current test's main looper.
			client.set(null, null);
			java.lang.reflect.Field count = Main.class.getDeclaredField("sBackPressCount");
			count.setAccessible(true);
			// At 0, a test's first back press toasts instead of finishing.
			count.setInt(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main thread's due work. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the main thread run while background work (requests, tasks) finishes, until the
	 * condition holds; fails after 10 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock time, because background threads run in real time while the paused main
		// looper advances only through idle().
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the main thread and background work run for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last pass runs work posted during the final sleep.
		idle();
	}

	/**
	 * Scrolls the list in small steps, as a finger does, until the position is on screen; frames
	 * are drawn before and after.
	 */
	public static void scrollTo(ListView list, int position) {
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		// The step sign is chosen once. The position must exist in the adapter, because the loop
		// stops only when it is on screen.
		int step = position > list.getFirstVisiblePosition() ? 100 : -100;
		while (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.scrollListBy(step);
		}
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Draws the activity's window into a PNG file. */
	public static File writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out: a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
