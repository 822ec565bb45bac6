/*
 * Locale and URI helpers: they wrap a Context in a configuration for a chosen locale, read an
 * asset into a string, rewrite one query parameter of a Uri, and pick the catalog language that
 * best fits the device locales. wrapWithLocaleTag parses a tag and hands the result to
 * wrapWithLocale. findBestMatch reads the catalog's language map and the device configuration,
 * then stores the matched Locale on the language it returns.
 */
package rentals.carsmart;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rentals.carsmart.settings.LocaleCatalog;

public class LocaleUtils {
    /**
     * Only when the current primary locale differs does it change the process default and build a
     * new context from the updated configuration; otherwise the original context is wrapped
     * unchanged, so callers always get a fresh ContextWrapper.
     */
    static ContextWrapper wrapWithLocale(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        Locale current;
        // From API 24 the configuration holds a LocaleList whose first entry is the primary
        // locale; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = config.getLocales().get(0);
        } else {
            current = config.locale;
        }
        if (!current.equals(locale) || !current.getLanguage().equals(locale.getLanguage())) {
            // Locale.setDefault changes the default for the whole process, so later
            // locale-sensitive formatting also uses this locale.
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            // Resources looked up through the returned context use the updated configuration.
            context = context.createConfigurationContext(config);
        }

        return new ContextWrapper(context);
    }

    public static String readAsset(Context context, String filename) throws IOException {
        AssetManager am = context.getAssets();
        InputStream stream = am.open(filename);
        // The asset is read in one call into a buffer sized by available(), then decoded with the
        // platform default charset.
        byte[] buffer = new byte[stream.available()];
        stream.read(buffer);
        stream.close();
        return new String(buffer);
    }

    /*
     * Takes a language tag such as en, en-US or en_US, turns it into a Java Locale
     * and wraps the context with it.
    */
    static ContextWrapper wrapWithLocaleTag(Context context, String tag) {
        // The limit of 2 keeps everything after the first separator in the country part: "en_US"
        // gives ["en","US"], "zh-Hant-TW" gives ["zh","Hant-TW"], and "en" gives one part, used as
        // the language alone.
        String[] parts = tag.split("[_-]", 2);

        Locale locale = null;
        if (parts.length == 2) {
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(parts[0]);
        }

        return wrapWithLocale(context, locale);
    }

    /**
     * Rebuilds the query from scratch, writing each existing name once with its first value and
     * substituting value for key; if key was absent it is appended at the end. For example,
     * ?a=1&lang=en with key lang and value fr becomes ?a=1&lang=fr.
     */
    static Uri replaceQueryParameter(Uri uri, String key, String value) {
        boolean replaced = false;
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();

        for (String name : names) {
            if (name.equals(key)) {
                replaced = true;
            }
            String newValue = name.equals(key)
                    ? value : uri.getQueryParameter(name);
            builder.appendQueryParameter(name, newValue);
        }

        if (!replaced) {
            builder.appendQueryParameter(key, value);
        }

        return builder.build();
    }

    /**
     * Returns the catalog language matching the device locale, or null when no entry matches.
     */
    static LocaleCatalog.Language findBestMatch(Context context) {
        LocaleCatalog.Language result = null;
        Configuration config = context.getResources().getConfiguration();
        LocaleCatalog catalog = new LocaleCatalog(context);
        Map<String, LocaleCatalog.Language> languageMap = catalog.getLanguageMap();

        Locale bestMatch = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each language's code becomes a candidate tag, and LocaleList.getFirstMatch chooses
            // among the device's preferred locales against them.
            String[] tags = new String[languageMap.size()];

            int n = 0;
            for (Map.Entry<String, LocaleCatalog.Language> entry: languageMap.entrySet()) {
                tags[n] = entry.getValue().getCode();
                ++n;
            }

            LocaleList list = config.getLocales();
            bestMatch = list.getFirstMatch(tags);
        } else {
            Locale locale = config.locale;
            bestMatch = locale;
        }

        if (bestMatch != null) {
            // The map is tried first with the full Locale.toString form such as en_US, then with
            // the language alone such as en, so a regional device locale can still match a
            // language-only key.
            LocaleCatalog.Language lang = languageMap.get(bestMatch.toString());
            if (lang == null) {
                lang = languageMap.get(bestMatch.getLanguage());
            }
            if (lang != null) {
                // The matched device Locale is stored on the language object, so a device locale
                // of en_GB stays en_GB even when only the en entry matched.
                lang.setLocale(bestMatch);
                result = lang;
            }
        }

        return result;
    }
}
