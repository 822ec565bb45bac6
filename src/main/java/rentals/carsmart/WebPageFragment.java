package rentals.carsmart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.collection.ArrayMap;

import rentals.carsmart.base.BaseFragment;

public class WebPageFragment extends BaseFragment {
    MainActivity hostActivity;
    /**
     * Static cache shared across all instances: a cached fragment outlives its screen and keeps
     * its WebView and saved state.
     */
    private static ArrayMap<String, WebPageFragment> fragmentCache = new ArrayMap<>();

    public WebView webView;
    private String url;
    private Bundle savedState;

    /**
     * Use this factory method to get an instance of
     * this fragment using the provided parameters.
     *
     * @param url When provided, the url for the page to display.
     * @param cacheKey When provided, the key under which the fragment is cached and reused.
     * @return The cached instance for the key, or a new instance of fragment WebPageFragment.
     */
    public static WebPageFragment newInstance(String url, String cacheKey) {
        WebPageFragment fragment = null;

        // A null cacheKey always builds a fresh fragment that is never cached.
        if (cacheKey != null && fragmentCache.containsKey(cacheKey)) {
            fragment = fragmentCache.get(cacheKey);
        }

        // Reuse the cached fragment for this key, otherwise create one the usual way.
        if (fragment == null) {
            // The URL travels in the arguments as "param1" and is read back in onCreate.
            fragment = new WebPageFragment();
            Bundle args = new Bundle();
            args.putString("param1", url);
            fragment.setArguments(args);

            // Now stash it in our cache:
            if (cacheKey != null) {
                fragmentCache.put(cacheKey, fragment);
            }
        }

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WebViewFragmentListener and also be a MainActivity, or the cast
        // below fails.
        if (context instanceof WebViewFragmentListener) {
            hostActivity = (MainActivity) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWebViewFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keep the WebView state so a re-created view can restore it.
        savedState = new Bundle();
        // Kept on the fragment so that when the view is rebuilt, the page comes back from this
        // state instead of reloading the URL.
        webView.saveState(savedState);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The bundle may be null on a first creation; what restoreState does then is up to
        // WebView.
        webView.restoreState(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("param1");
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Also writes WebView state into the instance bundle so it survives recreation of the
        // fragment.
        webView.saveState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_web_view, container, false);

        webView = view.findViewById(R.id.fragment_web_view);

        WebSettings webSettings = webView.getSettings();

        // Configure the WebView:
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Replaced at once by the next line; only the intercepting client stays in effect.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebViewClient(new UrlInterceptClient(this));
        // A fragment reused from the cache restores its earlier page rather than loading the
        // original URL again.
        if (savedState != null) {
            webView.restoreState(savedState);
        } else {
            webView.loadUrl(url);
        }

        return view;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface WebViewFragmentListener {
    }
}
