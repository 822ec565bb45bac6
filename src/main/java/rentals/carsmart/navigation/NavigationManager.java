/*
 * Sets up the activity's toolbar, a hidden action bar and a drawer that starts empty and locked
 * closed; unlockDrawer fills and unlocks it once. Screens opened from the drawer are added as
 * fragments over a placeholder and pushed on the back stack. Methods here never pop a back-stack
 * entry named "offline-manager" while it is on top. handleBack resolves a back press in a fixed
 * order: close the drawer, pop a page, close the detail, step back in a started flow, then handle
 * the modal. Toolbar changes are posted to the UI thread as ToolbarStateRunnable or
 * ResetToolbarRunnable, which call back into this class through its package-visible activity
 * field.
 */
package rentals.carsmart.navigation;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialize.util.UIUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import rentals.carsmart.MainActivity;
import rentals.carsmart.NavigationState;
import rentals.carsmart.R;
import rentals.carsmart.WebPageFragment;
import rentals.carsmart.base.BaseFragment;
import rentals.carsmart.font.CarSmartFont;
import rentals.carsmart.contacts.ContactListFragment;
import rentals.carsmart.faq.FaqListFragment;
import rentals.carsmart.settings.SettingsFragment;

/**
 * Manage actionbar, drawer and dialogs during navigation using the {@link MainActivity}.
 */
public class NavigationManager{


    /**
     * These are kept so setLanguageCurrencyEnabled can update the two items; they stay null until
     * buildMenuItems runs.
     */
    private PrimaryDrawerItem languageItem;
    private PrimaryDrawerItem currencyItem;
    /**
     * Set once by unlockDrawer. Until then the drawer has no items, so calls that update items
     * return early.
     */
    private boolean drawerReady;
    /**
     * Holds the most recent page from openWebPage. goBackInWebPage needs openWebPage to have run
     * first.
     */
    private WebPageFragment webFragment = null;

    NavigationState navState;
    MainActivity activity;
    /**
     * Items are keyed by tag in insertion order, and that order is the drawer order.
     */
    private LinkedHashMap<String, IDrawerItem> menuItems = new LinkedHashMap<>();
    /**
     * Tags in this map are skipped by setMenuLocked, so these items stay enabled.
     */
    private ArrayMap<String, IDrawerItem> pinnedItems = new ArrayMap<>();
    private Drawer drawer;

    private FragmentManager fragmentManager;

    public NavigationManager(MainActivity activity) {
        this.activity = activity;

        Toolbar toolbar = this.activity.findViewById(R.id.my_toolbar);
        this.activity.setSupportActionBar(toolbar);

        ActionBar actionBar = this.activity.getSupportActionBar();
        // The action bar starts hidden with no title; ToolbarStateRunnable and
        // ResetToolbarRunnable set its contents later.
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.hide();
        }

        navState = this.activity.navigationState;
        fragmentManager = this.activity.getSupportFragmentManager();

        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this.activity)
                .withActionBarDrawerToggle(true)
                .withActionBarDrawerToggleAnimated(true)
                .withTranslucentStatusBar(true)
                .withDisplayBelowStatusBar(true)
                .withToolbar(toolbar);
        drawer = drawerBuilder.build();
        // The status bar is translucent and the drawer sits below it, so the top padding of one
        // status-bar height keeps the first item from being covered.
        drawer.getRecyclerView().setPadding(0, UIUtils.getStatusBarHeight(this.activity, true), 0, 0);
        // The drawer stays locked closed until unlockDrawer unlocks it.
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if(toolbar.getLogo() != null && actionBar != null) {
            actionBar.setLogo(toolbar.getLogo());
        }


        /*
         * Tint the status bar
         */
        SystemBarTintManager tintManager = new SystemBarTintManager(this.activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.app_tint_color);
    }

    /**
     * unlockDrawer's drawerReady guard means this runs at most once, so click listeners are never
     * set twice.
     */
    private void populateDrawer() {
        ArrayList<IDrawerItem> menuItems = buildMenuItems();
        drawer.setItems(menuItems);
        drawer.setOnDrawerItemClickListener(new DrawerItemClickListener(this));
        drawer.setOnDrawerNavigationListener(new NavigateUpListener(this));
    }

    /**
     * Language and currency are built first and saved in fields, but they are appended at the end
     * under the settings section. The returned list comes from the menuItems map after
     * addMenuItems, so every item needs a tag.
     */
    private ArrayList<IDrawerItem> buildMenuItems() {
        PrimaryDrawerItem language = new PrimaryDrawerItem();
        language.withName(R.string.drawer_item_language);
        language.withIcon(CarSmartFont.Icon.cng_planet);
        language.withTag("language");
        language.withIdentifier(8L);
        languageItem = language;

        PrimaryDrawerItem currency = new PrimaryDrawerItem();
        currency.withName(R.string.drawer_item_currency);
        currency.withIcon(CarSmartFont.Icon.cng_currency);
        currency.withTag("currency");
        currency.withIdentifier(9L);
        currencyItem = currency;

        ArrayList<IDrawerItem> items = new ArrayList<>();

        SectionDrawerItem reservationSection = new SectionDrawerItem();
        reservationSection.withName(R.string.section_reservation);
        reservationSection.withTag("section-reservation");
        reservationSection.withDivider(false);
        items.add(reservationSection);

        PrimaryDrawerItem carSearch = new PrimaryDrawerItem();
        carSearch.withName(R.string.drawer_item_car_search);
        carSearch.withIcon(CarSmartFont.Icon.cng_magnifier);
        carSearch.withTag("car-search");
        carSearch.withIdentifier(1L);
        // Car search is not selectable, so tapping it never leaves it highlighted; its click runs
        // the start-over logic instead.
        carSearch.withSelectable(false);
        items.add(carSearch);

        PrimaryDrawerItem myBooking = new PrimaryDrawerItem();
        myBooking.withName(R.string.drawer_item_my_booking);
        myBooking.withIcon(CarSmartFont.Icon.cng_my_booking_car);
        myBooking.withTag("my-booking");
        myBooking.withIdentifier(2L);
        items.add(myBooking);

        PrimaryDrawerItem contact = new PrimaryDrawerItem();
        contact.withName(R.string.drawer_item_contact);
        contact.withIcon(CarSmartFont.Icon.cng_place_small);
        contact.withTag("contact-us");
        contact.withIdentifier(3L);
        items.add(contact);

        SectionDrawerItem legalSection = new SectionDrawerItem();
        legalSection.withName(R.string.section_legal_information);
        legalSection.withTag("section-legal-information");
        items.add(legalSection);

        PrimaryDrawerItem aboutUs = new PrimaryDrawerItem();
        aboutUs.withName(R.string.drawer_item_about_us);
        aboutUs.withIcon(CarSmartFont.Icon.cng_compass);
        aboutUs.withTag("about-us");
        aboutUs.withIdentifier(4L);
        items.add(aboutUs);

        PrimaryDrawerItem terms = new PrimaryDrawerItem();
        terms.withName(R.string.drawer_item_terms_and_conditions);
        terms.withIcon(CarSmartFont.Icon.cng_info);
        terms.withTag("terms");
        terms.withIdentifier(5L);
        items.add(terms);

        PrimaryDrawerItem privacyPolicy = new PrimaryDrawerItem();
        privacyPolicy.withName(R.string.drawer_item_privacy_policy);
        privacyPolicy.withIcon(CarSmartFont.Icon.cng_lock);
        privacyPolicy.withTag("privacy-policy");
        privacyPolicy.withIdentifier(6L);
        items.add(privacyPolicy);

        PrimaryDrawerItem faq = new PrimaryDrawerItem();
        faq.withName(R.string.drawer_item_faq);
        faq.withIcon(CarSmartFont.Icon.cng_question);
        faq.withTag("faq");
        faq.withIdentifier(7L);
        items.add(faq);

        SectionDrawerItem settingsSection = new SectionDrawerItem();
        settingsSection.withName(R.string.section_settings);
        settingsSection.withTag("section-settings");
        items.add(settingsSection);
        items.add(languageItem);
        items.add(currencyItem);

        addMenuItems(items.toArray(new IDrawerItem[0]));

        // The map's values keep insertion order, so the drawer shows items in the order they were
        // added above.
        return new ArrayList<>(this.menuItems.values());
    }

    /**
     * @return false if the top back stack entry is the offline manager, true otherwise.
     */
    private boolean isOfflineManagerNotOnTop() {
        // With an empty back stack, or an unnamed top entry, the result stays true.
        boolean res = true;
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(count - 1);
            if (backEntry != null && backEntry.getName() != null) {
                res = !backEntry.getName().equals("offline-manager");
            }
        }
        return res;
    }

    //
    // Navigation handlers
    //

    final void openContact() {
        showFragment(ContactListFragment.newInstance(), R.string.drawer_item_contact, true);
    }

    final void openFaq() {
        showFragment(FaqListFragment.newInstance(), R.string.drawer_item_faq, true);
    }

    public void goBackInWebPage() {
        webFragment.goBack();
    }

    private void openSavedPage() {
        // The saved title and subtitle are restored only when the home screen is hidden and a flow
        // or detail is active; otherwise the toolbar is reset.
        if (!activity.isHomeShown() && (navState.isStarted() || navState.isDetailShown())) {
            openPage(navState.getTitle(), navState.getSubtitle(), false);
        } else {
            closeNavigation();
        }
    }

    public boolean handleBackPress() {
        return handleBack(false);
    }

    public void openCurrency() {
        showFragment(SettingsFragment.newInstance(SettingsFragment.currencyKey, navState.getCurrency()), R.string.drawer_item_currency, true);
    }

    public void openLanguage() {
        showFragment(SettingsFragment.newInstance(SettingsFragment.languageKey, navState.getLanguage()), R.string.drawer_item_language, true);
    }

    /**
     * Each call replaces webFragment. replace is false here, so the page gets mode 1 and shows a
     * back arrow rather than a close icon.
     */
    void openWebPage(String url, int titleResId, String item) {
        webFragment = WebPageFragment.newInstance(url, item);
        showFragment(webFragment, titleResId, false);
    }

    public void closeNavigation() {
        Log.d("Navigation", "close");
        activity.runOnUiThread(new ResetToolbarRunnable(this));
    }

    public void unlockDrawer() {
        // Makes repeated calls harmless: the drawer is filled and unlocked only once.
        if (drawerReady)
            return;
        drawerReady = true;
        populateDrawer();
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void popBackStack() {
        // Pops immediately, and only when there is an entry and the top one is not
        // "offline-manager".
        if (fragmentManager.getBackStackEntryCount() > 0 && isOfflineManagerNotOnTop())
            fragmentManager.popBackStackImmediate();
    }

    final boolean handleBack(boolean userTouch) {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            return true;
        }

        // The back-stack check comes before the navigation-state checks, so an open drawer page
        // closes before the flow behind it steps back.
        if (isOfflineManagerNotOnTop() && fragmentManager.getBackStackEntryCount() > 0) {
            popBackStack();
            return true;
        }

        if (navState.isDetailShown()) {
            navState.closeDetail();
            return true;
        }

        if (navState.isStarted()) {
            navState.stepBack();
            return true;
        }
        if (navState.isModalShown()) {
            // on the first modal step going back closes the modal, otherwise it steps back
            if (navState.isOnStep("_mdl_step_1")) {
                navState.closeModal();
            } else {
                navState.stepBack();
            }
            // A hardware back press (userTouch false) still closes or steps the modal but returns
            // false. A toolbar tap returns true.
            if (userTouch) {
                return true;
            }
        }

        return false;
    }

    //
    // Custom APIs
    //

    public void setLanguageCurrencyEnabled(boolean enabled) {
        // Before unlockDrawer the two item fields are null, so this returns early.
        if(!drawerReady)
            return;

        drawer.updateItem(currencyItem.withEnabled(enabled));
        drawer.updateItem(languageItem.withEnabled(enabled));
    }

    public boolean isWebFragmentShown() {
        // True only when the page is visible and its web history can go back.
        return webFragment != null && webFragment.isVisible() && webFragment.canGoBack();
    }

    private void addMenuItems(IDrawerItem... items) {
        for (IDrawerItem item: Arrays.asList(items)) {
            // An item whose tag repeats an earlier one replaces it in the map.
            menuItems.put(item.getTag().toString(), item);
        }

        // pinned items are left alone when the menu gets locked
        String[] pins = {"contact-us", "about-us", "terms", "privacy-policy", "faq"};
        // The value stored for each pin is the matching item from menuItems.
        for (String pin: Arrays.asList(pins)) {
            pinnedItems.put(pin, menuItems.get(pin));
        }
    }

    public void setMenuLocked(boolean locked) {
        for (IDrawerItem item: menuItems.values()) {
            // Tags are compared with equals, so a String tag matches these keys. Sections, car
            // search, my booking, language and currency are toggled; the five pinned items are
            // not.
            if (!pinnedItems.containsKey(item.getTag())) {
                item.withEnabled(!locked);
                drawer.updateItem(item);
            }
        }
    }

    public void selectMenuItem(String tag) {
        // If no item has the tag, nothing happens. Otherwise the tap is simulated by calling the
        // click listener directly with a null view.
        PrimaryDrawerItem selectedItem = (PrimaryDrawerItem) drawer.getDrawerItem(tag);
        if (selectedItem != null) {
            int index = drawer.getPosition(selectedItem);
            drawer.getOnDrawerItemClickListener().onItemClick(null, index, selectedItem);
        }
    }

    void selectItem(Integer index) {
        // Called with -1 from ResetToolbarRunnable and onSessionChanged to leave no item
        // highlighted; false keeps the click listener from firing.
        drawer.deselect();
        drawer.setSelectionAtPosition(index, false);
    }

    final void setIndicatorVisible(boolean visible){
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(visible);
    }

    public void openPage(String title, String subtitle, boolean showClose) {
        Log.d("Navigation", "open");
        activity.runOnUiThread(new ToolbarStateRunnable(this, title, subtitle, showClose));
    }

    private void showFragment(Fragment fragment, int titleResId, boolean replace) {
        // A drawer page already on top is popped before the new one is added, so drawer pages do
        // not stack up above the "offline-manager" entry.
        if (isOfflineManagerNotOnTop() && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }

        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("title", activity.getString(titleResId));
        // replace maps to mode 0 and anything else to mode 1. openEntry treats mode 0 as
        // showClose. For example, openContact passes true, so the mode is 0, openEntry gets
        // showClose true, and the toolbar shows the clear icon.
        args.putInt("mode", replace ? 0 : 1);
        fragment.setArguments(args);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The fragment is added rather than swapped in, so the fragment below stays in place while
        // this page covers it.
        ft.add(R.id.fragment_placeholder, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added to the back stack with no name, so isOfflineManagerNotOnTop treats it as a normal page.
        ft.addToBackStack(null);
        ft.commit();
    }

    public void openEntry(BaseFragment fragment) {
        openPage(fragment.getTitle(), null, fragment.getMode() == 0);
    }

    public void onStart() {}

    public void onSessionChanged(BaseFragment rootFragment) {
        // Restores the toolbar for the saved navigation state, then clears the drawer selection.
        openSavedPage();
        selectItem(-1);
    }
}
