/*
 * Builds a detail page only from arguments set by newInstance, since a fragment recreated by the
 * system keeps its argument bundle. onCreateView fills the title and date, then either loads the
 * link in the WebView or renders the entry's HTML text with the link as base URL; the refresh menu
 * item reloads whichever was loaded.
 */
package com.mivorio.dev335074.app436073;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One entry of the detail pager: its title, date and text, or with openLinkInApp its link's page.
 */
public class RSSContentFragment extends Fragment {

    private WebView webView;

    /**
     * The bundle keys written here must match the keys onCreateView reads.
     */
    public static RSSContentFragment newInstance(String title, String link, String text, String pubdate,
                                                 boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("text", text);
        args.putString("pubdate", pubdate);
        args.putBoolean("openLinkInApp", openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onOptionsItemSelected is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("pubdate"));

        // Kept in a field so refresh can reach it; it is replaced each time the view is created.
        webView = view.findViewById(R.id.webview);
        String link = args.getString("link");
        // An empty or missing link falls back to the text even when openLinkInApp is set.
        if (args.getBoolean("openLinkInApp") && link != null && !link.equals("")) {
            // A WebViewClient keeps taps on links inside this WebView instead of handing them to
            // another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(link);
        } else {
            // The link as base URL lets relative links and images in the text resolve against the
            // entry's page; with a null link the base is about:blank.
            webView.loadDataWithBaseURL(link, args.getString("text"), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Reloads whatever the WebView shows, the linked page or the rendered text.
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
