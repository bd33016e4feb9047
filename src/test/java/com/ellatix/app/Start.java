package com.ellatix.app;

import com.ellatix.app.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start: with the backend stand-in running, launches the app under Robolectric and
 * writes pictures of the splash screen and of Main to target/splash.png and target/main.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start();
		try {
			AppHost host = AppHost.launch();
			AppHost.writePng(host.splash, new File("target/splash.png"));
			// 1500 ms lets Main finish its first work before its picture is taken.
			AppHost.settle(1500);
			File png = AppHost.writePng(host.main, new File("target/main.png"));
			System.out.println("Main is showing; its picture: " + png.getAbsolutePath());
		} finally {
			backend.stop();
		}
	}
}
