/*
 * Holds the booking page's last reported state and the user's language and currency. The page
 * pushes JSON into update() through the JavaScript bridge, which replaces all six fields and then
 * schedules SetupHelper on the UI thread. Native code reads those fields and drives the page back
 * through short script calls. Language and currency live in a private SharedPreferences file that
 * MainActivity.attachBaseContext also reads before this object exists.
 */
package rentals.carsmart;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The booking page's state as the page reports it, and the chosen language and currency, which
 * are kept in SharedPreferences.
 */
public class NavigationState {
    /**
     * Preference file and key names are package-visible so that attachBaseContext and the tests
     * use the same ones.
     */
    static final String PREFERENCES = "navigation";
    static final String LANGUAGE = "language";
    static final String CURRENCY = "currency";

    private final MainActivity activity;
    private final WebView webView;
    private final SharedPreferences preferences;

    /**
     * Volatile because bridge calls arrive on a WebView background thread, while the UI thread
     * reads these fields.
     */
    private volatile String step;
    private volatile boolean started;
    private volatile boolean modal;
    private volatile boolean detail;
    private volatile String title;
    private volatile String subtitle;

    NavigationState(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Called by the page with its state as JSON: step, started, modal, detail, title, subtitle.
     */
    @JavascriptInterface
    public void update(String json) {
        try {
            // Only this constructor can throw. The opt calls below fall back instead, so a parsed
            // object always replaces all six fields together, and a parse failure replaces none.
            JSONObject state = new JSONObject(json);
            // A missing step or title becomes null rather than an empty string, and a missing flag
            // reads as false. For example, {"step":"home"} gives step "home" and all three flags
            // false.
            step = state.optString("step", null);
            started = state.optBoolean("started");
            modal = state.optBoolean("modal");
            detail = state.optBoolean("detail");
            title = state.optString("title", null);
            subtitle = state.optString("subtitle", null);
        } catch (JSONException e) {
            Log.e("NavigationState", "bad state from the page", e);
            // Setup is skipped for a bad update, so the shell keeps its state from the last good
            // one.
            return;
        }
        // Hops to the UI thread because setup touches views and the bridge thread must not.
        activity.runOnUiThread(new RunSetupRunnable(activity));
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isModalShown() {
        return modal;
    }

    public boolean isDetailShown() {
        return detail;
    }

    public boolean isOnStep(String name) {
        // Written with the argument first, so a null step simply gives false; the argument itself
        // must not be null.
        return name.equals(step);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLanguage() {
        // Null only before attachBaseContext has stored a tag.
        return preferences.getString(LANGUAGE, null);
    }

    void setLanguage(String tag) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getLanguage already sees the new tag.
        preferences.edit().putString(LANGUAGE, tag).apply();
    }

    public String getCurrency() {
        return preferences.getString(CURRENCY, null);
    }

    void setCurrency(String code) {
        preferences.edit().putString(CURRENCY, code).apply();
    }

    public void stepBack() {
        callPage("stepBack()");
    }

    public void closeModal() {
        callPage("closeModal()");
    }

    public void closeDetail() {
        callPage("closeDetail()");
    }

    public void startOver() {
        callPage("startOver()");
    }

    private void callPage(String script) {
        // No result callback is passed, so whatever the page function returns is dropped. WebView
        // requires this call on the UI thread.
        webView.evaluateJavascript(script, null);
    }
}
