package rentals.carsmart;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlInterceptClient extends WebViewClient {
    final WebPageFragment owner;
    UrlInterceptClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.toLowerCase().startsWith("intent://")) {
            // The payload is the URL with the scheme removed, its case kept.
            String payload = url.substring("intent://".length());

            if (owner.hostActivity != null) {
                owner.hostActivity.handleIntentUrl(payload);
            }
            return true;
        }

        if (url.toLowerCase().startsWith("mailto:")
                || url.toLowerCase().startsWith("https://www.cartrawlersupport.com")
                || url.toLowerCase().startsWith("https://www.autohire.example")) {
            // An ACTION_VIEW intent lets the system choose an app; if none can handle it the link
            // is dropped, but it is still not loaded in the WebView.
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                owner.startActivity(openIntent);
            } catch (ActivityNotFoundException e) {
                // Nothing we can do
            }

            return true;
        }

        // Returning false lets the WebView load the URL itself.
        return false;
    }

}
