package com.ellatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellatix.app.net.http.HttpClient2;
import com.ellatix.app.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The about page (page 5) and leaving the app with back.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndLeavingTest {

	private static final String PRESS_AGAIN = "再按一次退出收支本";
	private static final String SHARE_TALK = "http://www.talkshare.example/share/talk/index.htm?id=7";

	private BackendServer backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		backend = BackendServer.start();
		context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-about");
		Field count = com.ellatix.app.activity.Main.class.getDeclaredField("sBackPressCount");
		count.setAccessible(true);
		count.setInt(null, 0);
		Field client = HttpClient2.class.getDeclaredField("instance");
		client.setAccessible(true);
		client.set(null, null);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void explore() {
		AppHost host = AppHost.launch();
		AppHost.waitFor(() -> backend.getUserId("dev-about") != null);
		AppHost.settle(300);
		WebView web = openAbout(host);
		ShadowWebView shadow = shadowOf(web);
		System.out.println("URL " + shadow.getLastLoadedUrl());
		System.out.println("client " + shadow.getWebViewClient().shouldOverrideUrlLoading(web, SHARE_TALK));
		System.out.println("URL " + shadow.getLastLoadedUrl() + " " + web.getUrl());
		System.out.println("item " + pager(host).getCurrentItem() + " canBack " + web.canGoBack() + " " + web.copyBackForwardList().getSize());
		try {
			Field f = com.ellatix.app.activity.Main.class.getDeclaredField("aboutFragment");
			f.setAccessible(true);
			Object frag = f.get(host.main);
			Field be = frag.getClass().getDeclaredField("backEnabled");
			be.setAccessible(true);
			Field wv = frag.getClass().getDeclaredField("webView");
			wv.setAccessible(true);
			System.out.println("frag " + be.get(frag) + " same " + (wv.get(frag) == web));
		} catch (Exception e) { throw new RuntimeException(e); }
		host.main.onBackPressed();
		AppHost.idle();
		System.out.println("back " + shadow.getGoBackInvocations() + " " + web.getUrl() + " toast " + ShadowToast.getTextOfLatestToast());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/x");
		Intent intent = shadowOf(host.main).getNextStartedActivity();
		System.out.println("intent " + intent);
		View mark = ((View) web.getParent()).findViewById(R.id.aw);
		System.out.println("mark " + mark.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		System.out.println("mark " + mark.getVisibility());
		host.main.onBackPressed();
		AppHost.idle();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " fin " + host.main.isFinishing());
		pager(host).setCurrentItem(0);
		AppHost.settle(100);
		ViewGroup bar = (ViewGroup) host.main.findViewById(R.id.bill_type_layout_alibaba);
		((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
		AppHost.settle(100);
		View panel = host.main.findViewById(R.id.bill_panel);
		View list = host.main.findViewById(R.id.pull_listview);
		System.out.println("panel " + panel.getVisibility() + " list " + list.getVisibility());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("panel " + panel.getVisibility() + " list " + list.getVisibility());
	}

	private static ViewPager pager(AppHost host) {
		return (ViewPager) host.main.findViewById(R.id.viewPager);
	}

	private static WebView openAbout(AppHost host) {
		pager(host).setCurrentItem(5);
		AppHost.settle(100);
		return (WebView) host.main.findViewById(R.id.shuoshuo_web_view);
	}
}
