package rentals.carsmart.navigation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b.b.d.d.h;
import b.b.d.d.j;
import b.b.d.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import rentals.carsmart.MainActivity;
import rentals.carsmart.NavigationState;
import rentals.carsmart.R;
import rentals.carsmart.WebPageFragment;
import rentals.carsmart.base.BaseFragment;
import rentals.carsmart.contacts.ContactListFragment;
import rentals.carsmart.faq.FaqListFragment;
import rentals.carsmart.settings.SettingsFragment;

/**
 * Manage actionbar, drawer and dialogs during navigation using the {@link MainActivity}.
 */
public class NavigationManager{


    private h languageItem;
    private h currencyItem;
    private boolean drawerReady;
    private WebPageFragment webFragment = null;

    NavigationState navState;
    MainActivity activity;
    /**
     * Keyed by tag in insertion order, which is the order the drawer shows.
     */
    private LinkedHashMap<String, b.b.d.d.a.c_2> menuItems = new LinkedHashMap<>();
    private a.d.b_2<String, b.b.d.d.a.c_2> pinnedItems = new a.d.b_2<>();
    private b.b.d.b_2 drawer;

    private FragmentManager fragmentManager;

    public NavigationManager(MainActivity activity) {
        this.activity = activity;

        Toolbar toolbar = this.activity.findViewById(R.id.my_toolbar);
        this.activity.setSupportActionBar(toolbar);

        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.b((CharSequence)null);
            actionBar.j();
        }

        navState = this.activity.navigationState;
        fragmentManager = this.activity.getSupportFragmentManager();

        l drawerBuilder = new l();
        drawerBuilder.a(this.activity)
                .a(true)
                .b(true)
                .d(true)
                .c(true)
                .a(toolbar);
        drawer = drawerBuilder.a();
        // Top padding keeps drawer content below the status bar.
        drawer.h().setPadding(0, b.b.e.c.b_2.a((Context) this.activity, true), 0, 0);
        // The drawer stays locked closed until unlockDrawer fills it.
        drawer.f().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if(toolbar.getLogo() != null && actionBar != null) {
            actionBar.b(toolbar.getLogo());
        }


        /*
         * Tint the status bar
         */
        b.c.a.b_2 tintManager = new b.c.a.b_2(this.activity);
        tintManager.a(true);
        tintManager.a(R.color.app_tint_color);
    }

    private void populateDrawer() {
        ArrayList<b.b.d.d.a.c_2> menuItems = buildMenuItems();
        drawer.a(menuItems);
        drawer.a(new DrawerItemClickListener(this));
        drawer.a(new NavigateUpListener(this));
    }

    private ArrayList<b.b.d.d.a.c_2> buildMenuItems() {
        // the tag and identifier are set through the base item type so the right overloads are used
        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> language = new h();
        language.a(R.string.drawer_item_language);
        language.a(b.b.a.a_2.a_3.cng_planet);
        ((b.b.d.d.b_2) language).a("language");
        ((b.b.d.d.b_2) language).a(8L);
        languageItem = (h) language;

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> currency = new h();
        currency.a(R.string.drawer_item_currency);
        currency.a(b.b.a.a_2.a_3.cng_currency);
        ((b.b.d.d.b_2) currency).a("currency");
        ((b.b.d.d.b_2) currency).a(9L);
        currencyItem = (h) currency;

        ArrayList<b.b.d.d.a.c_2> items = new ArrayList<>();

        j reservationSection = new j();
        reservationSection.a(R.string.section_reservation);
        reservationSection.a("section-reservation");
        reservationSection.e(false);
        items.add(reservationSection);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> carSearch = new h();
        carSearch.a(R.string.drawer_item_car_search);
        carSearch.a(b.b.a.a_2.a_3.cng_magnifier);
        ((b.b.d.d.b_2) carSearch).a("car-search");
        ((b.b.d.d.b_2) carSearch).a(1L);
        ((b.b.d.d.b_2) carSearch).d(false);
        items.add((b.b.d.d.a.c_2) carSearch);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> myBooking = new h();
        myBooking.a(R.string.drawer_item_my_booking);
        myBooking.a(b.b.a.a_2.a_3.cng_my_booking_car);
        ((b.b.d.d.b_2) myBooking).a("my-booking");
        ((b.b.d.d.b_2) myBooking).a(2L);
        items.add((b.b.d.d.a.c_2) myBooking);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> contact = new h();
        contact.a(R.string.drawer_item_contact);
        contact.a(b.b.a.a_2.a_3.cng_place_small);
        ((b.b.d.d.b_2) contact).a("contact-us");
        ((b.b.d.d.b_2) contact).a(3L);
        items.add((b.b.d.d.a.c_2) contact);

        j legalSection = new j();
        legalSection.a(R.string.section_legal_information);
        legalSection.a("section-legal-information");
        items.add(legalSection);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> aboutUs = new h();
        aboutUs.a(R.string.drawer_item_about_us);
        aboutUs.a(b.b.a.a_2.a_3.cng_compass);
        ((b.b.d.d.b_2) aboutUs).a("about-us");
        ((b.b.d.d.b_2) aboutUs).a(4L);
        items.add((b.b.d.d.a.c_2) aboutUs);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> terms = new h();
        terms.a(R.string.drawer_item_terms_and_conditions);
        terms.a(b.b.a.a_2.a_3.cng_info);
        ((b.b.d.d.b_2) terms).a("terms");
        ((b.b.d.d.b_2) terms).a(5L);
        items.add((b.b.d.d.a.c_2) terms);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> privacyPolicy = new h();
        privacyPolicy.a(R.string.drawer_item_privacy_policy);
        privacyPolicy.a(b.b.a.a_2.a_3.cng_lock);
        ((b.b.d.d.b_2) privacyPolicy).a("privacy-policy");
        ((b.b.d.d.b_2) privacyPolicy).a(6L);
        items.add((b.b.d.d.a.c_2) privacyPolicy);

        b.b.d.d.d_2<h, b.b.d.d.a_2.a_3> faq = new h();
        faq.a(R.string.drawer_item_faq);
        faq.a(b.b.a.a_2.a_3.cng_question);
        ((b.b.d.d.b_2) faq).a("faq");
        ((b.b.d.d.b_2) faq).a(7L);
        items.add((b.b.d.d.a.c_2) faq);

        j settingsSection = new j();
        settingsSection.a(R.string.section_settings);
        settingsSection.a("section-settings");
        items.add(settingsSection);
        items.add(languageItem);
        items.add(currencyItem);

        // Items are stored by tag; a repeated tag replaces the earlier item and keeps its first
        // position.
        addMenuItems(items.toArray(new b.b.d.d.a.c_2[0]));

        return new ArrayList<>(this.menuItems.values());
    }

    /**
     * @return false if the top back stack entry is the offline manager, true otherwise.
     */
    private boolean isOfflineManagerTop() {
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

    public void resetPage() {
        // Throws if no web page was opened yet, since webFragment starts null.
        webFragment.goBack();
    }

    private void openSavedPage() {
        // The saved title is restored only off the home screen while a flow or detail is active;
        // otherwise the toolbar resets.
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

    void openWebPage(String url, int titleResId, String item) {
        webFragment = WebPageFragment.newInstance(url, item);
        showFragment(webFragment, titleResId, false);
    }

    public void closeNavigation() {
        Log.d("Navigation", "close");
        // Toolbar changes are posted to the UI thread so callers on other threads can use this.
        activity.runOnUiThread(new ResetToolbarRunnable(this));
    }

    public void unlockDrawer() {
        // Runs once; later calls do not add the items and listeners a second time.
        if (drawerReady)
            return;
        drawerReady = true;
        populateDrawer();
        drawer.f().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void popBackStack() {
        if (fragmentManager.getBackStackEntryCount() > 0 && isOfflineManagerTop())
            fragmentManager.f();
    }

    final boolean handleBack(boolean userTouch) {
        // Back handling order: close the drawer, pop a non-offline page, close the detail, step
        // the flow, then the modal.
        if (drawer.i()) {
            drawer.a();
            return true;
        }

        if (isOfflineManagerTop() && fragmentManager.getBackStackEntryCount() > 0) {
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
        // With a modal, a hardware back still returns false after acting, so the activity may
        // handle it too; a toolbar touch returns true.
        if (navState.isModalShown()) {
            // on the first modal step going back steps back, otherwise the modal is closed
            if (navState.isOnStep("_mdl_step_1")) {
                navState.stepBack();
            } else {
                navState.closeModal();
            }
            if (userTouch) {
                return true;
            }
        }

        return false;
    }

    //
    // Custom APIs
    //

    public void setLanguageCurrencyVisible(boolean visible) {
        // Before the drawer is filled, the items are not yet shown, so nothing is updated.
        if(!drawerReady)
            return;

        drawer.b(currencyItem.a(visible));
        drawer.b(languageItem.a(visible));
    }

    public boolean isWebFragmentShown() {
        return webFragment != null && webFragment.canGoBack();
    }

    private void addMenuItems(b.b.d.d.a.c_2... items) {
        for (b.b.d.d.a.c_2 item: Arrays.asList(items)) {
            menuItems.put(item.getTag().toString(), item);
        }

        // pinned items are left alone when the menu gets locked
        String[] pins = {"contact-us", "about-us", "terms", "privacy-policy", "faq"};
        for (String pin: Arrays.asList(pins)) {
            // A pin with no item of that tag maps to null, yet still counts as pinned.
            pinnedItems.put(pin, menuItems.get(pin));
        }
    }

    public void setMenuLocked(boolean locked) {
        for (b.b.d.d.a.c_2 item: menuItems.values()) {
            if (!pinnedItems.containsKey(item.getTag())) {
                // Locking disables every unpinned item, section headers included; each is pushed
                // back to the drawer to redraw.
                item.a(!locked);
                drawer.b(item);
            }
        }
    }

    public void selectMenuItem(String tag) {
        h selectedItem = (h) drawer.a(tag);
        if (selectedItem != null) {
            int index = drawer.a(selectedItem);
            // Runs the click listener as if the user tapped the item, so it navigates as well as
            // highlighting it.
            drawer.g().a(null, index, selectedItem);
        }
    }

    void selectItem(Integer index) {
        drawer.b();
        drawer.a(index, false);
    }

    final void setIndicatorVisible(boolean visible){
        drawer.c().a(visible);
    }

    public void openPage(String title, String subtitle, boolean showClose) {
        Log.d("Navigation", "open");
        activity.runOnUiThread(new ToolbarStateRunnable(this, title, subtitle, showClose));
    }

    private void showFragment(Fragment fragment, int titleResId, boolean replace) {
        // An open drawer page is removed before the new one is shown, so only one sits on the back
        // stack; the offline manager stays.
        if (isOfflineManagerTop() && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.e();
        }

        // Existing arguments are kept and extended, not replaced.
        Bundle args = fragment.i();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("title", activity.getString(titleResId));
        // Mode 0 means replace and mode 1 means overlay; openEntry reads 0 as a modal that shows a
        // close icon.
        args.putInt("mode", replace ? 0 : 1);
        fragment.m(args);

        FragmentTransaction ft = activity.getSupportFragmentManager().a();
        ft.a(R.id.fragment_placeholder, fragment);
        ft.a(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added to the back stack with no name, so isOfflineManagerTop treats it as a normal page.
        ft.a((String) null);
        ft.a();
    }

    public void openEntry(BaseFragment fragment) {
        openPage(fragment.getTitle(), null, fragment.getMode() == 0);
    }

    public void onStart() {}

    public void onSessionChanged(BaseFragment rootFragment) {
        // The drawer selection is cleared after the toolbar state is restored for the new session.
        openSavedPage();
        selectItem(-1);
    }
}
