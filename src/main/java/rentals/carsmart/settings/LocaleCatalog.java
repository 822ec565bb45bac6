/*
 * Loads currency and language options from two JSON assets into static lists shared by every
 * instance, sorts them, and exposes them to the settings screens. The first construction that
 * reads both assets parses them and sets loaded; later constructions return at once and reuse the
 * same lists. Currency and Language share ranking and selection through BaseOption. Their matches
 * method tests an option against a query and records the result in the option's selected flag,
 * which the settings list uses to mark the current choice and skip clicks on it.
 */
package rentals.carsmart.settings;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentals.carsmart.LocaleUtils;

public class LocaleCatalog {
    /**
     * Set only after a parse attempt; an asset read failure returns earlier, so the next
     * construction tries again.
     */
    private static boolean loaded = false;
    private static final List<Currency> currencies = new ArrayList<>();
    private static final List<Language> languages = new ArrayList<>();
    /**
     * Keyed by language code; a duplicate code keeps the last one added, while both stay in the
     * list.
     */
    private static final Map<String, LocaleCatalog.Language> languagesByCode = new HashMap<>();

    public interface Option {
        String getName();
        String getCode();
        boolean isSelected();
        int getRank();
        boolean matches(String query);
    }

    public LocaleCatalog(Context context) {
        if (loaded) {
            return;
        }

        String currenciesJson, languagesJson;
        try {
            currenciesJson = LocaleUtils.readAsset(context, "currencies.json");
            languagesJson = LocaleUtils.readAsset(context, "languages.json");
        } catch (IOException e) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(currenciesJson);
            JSONArray keys = obj.names();

            // Each top-level value must hold name, code and rank; defaultCurrency is optional and
            // counts as false when absent.
            for (int i = 0; i < keys.length(); ++i) {
                JSONObject currencyData = (JSONObject) obj.get(keys.getString(i));

                String name = currencyData.getString("name");
                String code = currencyData.getString("code");
                int rank = currencyData.getInt("rank");
                boolean defaultCurrency = currencyData.has("defaultCurrency") && currencyData.getBoolean("defaultCurrency");

                LocaleCatalog.addCurrency(new Currency(code, name, rank, defaultCurrency));
            }

            obj = new JSONObject(languagesJson);
            keys = obj.names();

            for (int i = 0; i < keys.length(); ++i) {
                // The key is the language tag; code defaults to it and rank defaults to 100.
                String tagName = keys.getString(i);
                JSONObject langData = (JSONObject) obj.get(tagName);

                String name = langData.getString("name");
                String code = langData.has("code") ? langData.getString("code") : tagName;
                int rank = langData.has("rank") ? langData.getInt("rank") : 100;

                LocaleCatalog.addLanguage(new LocaleCatalog.Language(code, name, tagName, rank));
            }
        } catch (JSONException e) {
            // Options parsed before the error stay, and loading still completes below, so the
            // catalog is not retried.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Sorted by each option's compareTo: lower rank first, so rank 1 precedes rank 100.
        Collections.sort(currencies);
        Collections.sort(languages);
        loaded = true;
    }

    List<Currency> getCurrencies() {
        // Returns the shared static list itself, not a copy.
        return currencies;
    }

    List<Language> getLanguages() {
        return languages;
    }

    /**
     * @return the currency flagged defaultCurrency, or null when none is.
     */
    public Currency getDefaultCurrency() {
        // With several flagged currencies, the first in sorted order, the one with the lowest rank
        // value, is returned.
        for (Currency currency : currencies) {
            if (currency.defaultCurrency) {
                return currency;
            }
        }
        return null;
    }

    public Map<String, LocaleCatalog.Language> getLanguageMap() {
        return languagesByCode;
    }

    private static void addCurrency(Currency currency) {
        currencies.add(currency);
    }

    private static void addLanguage(LocaleCatalog.Language language) {
        languages.add(language);
        languagesByCode.put(language.getCode(), language);
    }

    /**
     * Inner (non-static) class, so instances need an enclosing catalog, as in the constructor.
     */
    public abstract class BaseOption implements Option, Comparable<Option> {
        int rank;
        boolean selected = false;

        @Override
        public int compareTo(Option o) {
            // Equal ranks fall back to code order; for example, two rank-100 currencies with codes
            // EUR and USD sort EUR first.
            if (o.getRank() == this.rank) {
                return getCode().compareTo(o.getCode());
            }

            return o.getRank() > this.rank ? -1 : 1;
        }

        @Override
        public int getRank() {
            return this.rank;
        }

        @Override
        public boolean isSelected() {
            return this.selected;
        }
    }

    public class Language extends BaseOption {
        Locale locale = null;
        final String name;
        final String code;
        final String tag;

        Language(String code, String name, String tag, int rank) {
            this.code = code;
            this.name = name;
            this.tag = tag;
            this.rank = rank;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        public String getCode() {
            return this.code;
        }

        public Locale getLocale() {
            return locale;
        }

        public String getName() {
            return this.name;
        }

        public String getTag() {
            return tag;
        }

        public boolean matches(String query) {
            // Case-insensitive match on the tag, not the code; the result also becomes this
            // option's selected state.
            selected = query.toUpperCase().equals(this.tag.toUpperCase());
            return selected;
        }

        @Override
        public int compareTo(Option o) {
            if (o.getRank() == this.rank) {
                // Languages break rank ties by display name instead of by code.
                return getName().compareTo(o.getName());
            }

            return o.getRank() > this.rank ? -1 : 1;
        }
    }

    public class Currency extends BaseOption {
        final String name;
        final String code;
        final boolean defaultCurrency;

        Currency(String code, String name, int rank, boolean defaultCurrency) {
            this.code = code;
            this.name = name;
            this.rank = rank;
            this.defaultCurrency = defaultCurrency;
        }

        public String getName() {
            return this.name;
        }

        public String getCode() {
            return this.code;
        }

        @Override
        public boolean matches(String query) {
            // Currencies match on code, ignoring case; for example, the query usd selects code
            // USD.
            selected = query.toUpperCase().equals(this.code.toUpperCase());
            return selected;
        }
    }
}
