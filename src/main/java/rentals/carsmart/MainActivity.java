/*
 * Hosts the booking web page in one WebView and wraps it with a native toolbar, drawer pages,
 * offline handling and location permission prompts. attachBaseContext settles the language before
 * anything else runs. onCreate builds the shared NavigationState, NavigationManager,
 * OfflineManager and GeolocationChromeClient and then loads the page. After that, the page reports
 * its state through the JavaScript bridge, and the drawer, back key and settings callbacks act on
 * that state. A language change needs the activity to be created again, while a currency change
 * only reloads the page.
 */
package rentals.carsmart;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import rentals.carsmart.base.BaseFragment;
import rentals.carsmart.location.GeolocationChromeClient;
import rentals.carsmart.navigation.NavigationManager;
import rentals.carsmart.offline.OfflineManager;
import rentals.carsmart.settings.LocaleCatalog;
import rentals.carsmart.settings.SettingsFragment;

/**
 * The shell around the booking web app: toolbar, drawer of native pages, offline mode and the
 * location bridge.
 */
public class MainActivity extends AppCompatActivity
        implements WebPageFragment.WebViewFragmentListener, SettingsFragment.SettingsListener {
    /**
     * Shared with the page bridge and the other helpers; back handling, isHomeShown and
     * loadBookingPage read the step, flags, language and currency from it.
     */
    public NavigationState navigationState;
    public NavigationManager pageNavigator;
    SetupHelper setupHelper;
    OfflineManager offlineManager;
    GeolocationChromeClient chromeClient;
    WebView webView;
    /** The native page shown over the booking page, between its resume and pause. */
    BaseFragment registeredFragment;
    /**
     * Set by the first back press that has nothing left to undo; a second press while it is still
     * set finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * Read by onPrepareOptionsMenu for every menu item, so a change shows only once the menu is
     * prepared again.
     */
    public boolean optionsMenuVisible = true;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread after the current
     * callback returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so the language chosen here already governs every resource
        // the activity loads.
        SharedPreferences preferences = base.getSharedPreferences(NavigationState.PREFERENCES, MODE_PRIVATE);
        String tag = preferences.getString(NavigationState.LANGUAGE, null);
        if (tag == null) {
            // First start: the catalog's best match for the system locales, else the system language.
            LocaleCatalog.Language match = LocaleUtils.findBestMatch(base);
            tag = match != null ? match.getTag()
                    : base.getResources().getConfiguration().getLocales().get(0).getLanguage();
            // Saving the tag means later starts skip the match, and NavigationState.getLanguage is
            // never null once the activity exists. For example, with ja-JP and no catalog match,
            // "ja" is stored.
            preferences.edit().putString(NavigationState.LANGUAGE, tag).apply();
        }
        super.attachBaseContext(LocaleUtils.wrapWithLocaleTag(base, tag));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.web_view);
        // Built before the currency check and the bridge setup, because both use it, and it needs
        // the WebView so it can call back into the page.
        navigationState = new NavigationState(this, webView);
        if (navigationState.getCurrency() == null) {
            // Only on first start; afterwards the stored code wins. The tests expect EUR as that
            // default.
            navigationState.setCurrency(new LocaleCatalog(this).getDefaultCurrency().getCode());
        }
        pageNavigator = new NavigationManager(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page calls update(json) on this object by the name "NavigationState"; that call is
        // what drives SetupHelper.
        webView.addJavascriptInterface(navigationState, "NavigationState");
        chromeClient = new GeolocationChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        offlineManager = new OfflineManager(this, webView, findViewById(R.id.splash));
        // Paired with unregisterReceiver in onDestroy; the manager learns about connectivity
        // changes for as long as the activity lives.
        registerReceiver(offlineManager, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setupHelper = new SetupHelper(this);

        // Loaded last, so that the bridge, chrome client and offline manager are already in place
        // when the page starts reporting.
        loadBookingPage();
    }

    /** Loads the booking page with the chosen language and currency in its query. */
    void loadBookingPage() {
        // Each replaceQueryParameter call keeps the parameter at its existing position or appends
        // it when it is missing. So the page sees the stored language and currency even if the
        // base URL already carries defaults.
        Uri uri = Uri.parse(getString(R.string.booking_url));
        uri = LocaleUtils.replaceQueryParameter(uri, "lang", navigationState.getLanguage());
        uri = LocaleUtils.replaceQueryParameter(uri, "currency", navigationState.getCurrency());
        webView.loadUrl(uri.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        pageNavigator.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        offlineManager.resume();
    }

    @Override
    protected void onPause() {
        offlineManager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(offlineManager);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A native web page shown over the booking page takes the back key first; its own history
        // is walked before anything else.
        if (pageNavigator.isWebFragmentShown()) {
            pageNavigator.goBackInWebPage();
        } else if (!pageNavigator.handleBackPress()) {
            // Nothing left to undo: a second back within 2 s leaves.
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
                // The posted runnable ends the two-second window; until it runs, backPressedOnce
                // stays true.
                handler.postDelayed(new ResetFlagRunnable(this), 2000L);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Every item follows the single flag, so the menu is shown or hidden as a whole.
            menu.getItem(i).setVisible(optionsMenuVisible);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the chrome client can answer a pending page geolocation prompt once the
        // user decides.
        chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void registerFragment(BaseFragment fragment) {
        // The newest fragment always replaces the previous one, and the navigator opens its entry.
        registeredFragment = fragment;
        pageNavigator.openEntry(fragment);
    }

    public void unregisterFragment(BaseFragment fragment) {
        // Clears the field only if the leaving fragment is still the registered one, so a late
        // unregister from an older fragment cannot drop a newer one. The navigator is told in
        // either case.
        if (registeredFragment == fragment) {
            registeredFragment = null;
        }
        pageNavigator.onSessionChanged(fragment);
    }

    public boolean isHomeShown() {
        // Compares with the step string the page last reported; it is false before the first
        // update, when the step is still null.
        return navigationState.isOnStep("home");
    }

    public void goOnline() {
        offlineManager.goOnline();
    }

    /** Opens the in-app page whose key an intent:// link names. */
    void handleIntentUrl(String payload) {
        pageNavigator.selectMenuItem(payload);
    }

    /** Offline: fills the drawer and leaves only the pinned offline pages enabled. */
    public void lockMenu() {
        // The drawer is filled before it is locked, so the lock applies to items that are already
        // there.
        pageNavigator.unlockDrawer();
        pageNavigator.setMenuLocked(true);
    }

    /** Back online: every drawer item enabled again. */
    public void unlockMenu() {
        pageNavigator.setMenuLocked(false);
    }

    @Override
    public void onLanguageSelected(LocaleCatalog.Language item) {
        navigationState.setLanguage(item.getTag());
        // The settings page is closed before the activity is rebuilt.
        pageNavigator.popBackStack();
        // Posted rather than run at once, so it runs after this callback and the pop have
        // finished. The new language reaches resources only through attachBaseContext, which runs
        // again when the activity is created.
        handler.post(new RecreateRunnable(this));
    }

    @Override
    public void onCurrencySelected(LocaleCatalog.Currency item) {
        navigationState.setCurrency(item.getCode());
        pageNavigator.popBackStack();
        // Currency lives only in the page URL, so a reload with the new query is enough and the
        // activity is kept.
        loadBookingPage();
    }
}
