/*
 * Shows a remote about and share-talk page in a WebView with JavaScript enabled. The page URL
 * carries the app version, the channel and the user name. The atStartPage flag tells Main's back
 * handling whether the WebView has a page to go back from. markSharePageOpened clears the flag,
 * and goBack sets it again. The view is recreated with the flag reset to true, and destroying the
 * view frees the WebView.
 */
package com.ellatix.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellatix.app.EllaTixApp;
import com.ellatix.app.R;
import com.ellatix.app.image.AppInfo;

public final class ShareTalkFragment extends Fragment {

    private WebView webView;
    boolean atStartPage = true;

    public final boolean isAtStartPage() {
        return atStartPage;
    }

    public final void goBack() {
        if (webView != null) {
            // Only one step back is taken before the flag is reset, so the next back press falls
            // through to Main's other handling even if more history remains.
            atStartPage = true;
            webView.goBack();
        }
    }

    /**
     * A share-talk page was opened inside the WebView, so back goes back in its history first.
     */
    static void markSharePageOpened(ShareTalkFragment fragment) {
        fragment.atStartPage = false;
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A freshly created view starts on the about page, so the flag is reset with it.
        atStartPage = true;
       
        View contentView = layoutInflater.inflate(R.layout.about_webview, viewGroup, false);
        webView = (WebView) contentView.findViewById(R.id.shuoshuo_web_view);
        String channel = AppInfo.getChannel(getActivity());
       // Only a non-empty channel is URL-encoded; otherwise the value is appended as it is.
       if(channel != null && !"".equals(channel)){
    	   channel = Uri.encode(channel);
       }
        
        EllaTixApp application = (EllaTixApp) getActivity().getApplication();
        webView.loadUrl((new StringBuilder())
                .append("http://www.ledger-app.example/appabout.html?plat=android&goods=entry&edition=")
                .append(AppInfo.getVersionName(getActivity()))
                .append("&channelName=")
                .append(channel).append("&user_id=").append(Uri.encode(application.getUserName())).toString());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The chrome client gets the content view and the web view client gets this fragment,
        // presumably to update them as pages load.
        webView.setWebChromeClient(new WebProgressClient(this, contentView));
        webView.setWebViewClient(new ShareWebViewClient(this));

        return contentView;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            // Cleared so that goBack does nothing while no view exists.
            webView = null;
        }
    }
}
