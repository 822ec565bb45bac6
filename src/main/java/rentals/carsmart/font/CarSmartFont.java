/*
 * Supplies a custom icon font to the Iconics library. The Icon enum maps each name to a character
 * in the font, and CarSmartFont exposes those names, the characters and the typeface through the
 * ITypeface interface. The typeface is read from the asset file once and then kept in a static
 * field, and the name-to-character map is built on first request and kept as well. Every Icon
 * returns one shared CarSmartFont, so these caches are reached through one object.
 */
package rentals.carsmart.font;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The app's own icon font for the drawer, read from assets/fonts/carsmart-icons.ttf.
 */
public class CarSmartFont implements ITypeface {
    private static final String TTF_FILE = "fonts/carsmart-icons.ttf";
    /**
     * Static, so the font file is read once per process, on the first getTypeface call, whichever
     * instance makes it.
     */
    private static Typeface typeface = null;
    private static HashMap<String, Character> chars;

    @Override
    public IIcon getIcon(String key) {
        // valueOf throws IllegalArgumentException for a key that is not an Icon name; no fallback
        // icon is given.
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        if (chars == null) {
            // Filled from the enum, so adding an Icon constant is enough for it to show up here
            // and in getIcons.
            HashMap<String, Character> map = new HashMap<>();
            for (Icon icon : Icon.values()) {
                map.put(icon.name(), icon.character);
            }
            chars = map;
        }
        return chars;
    }

    @Override
    public String getMappingPrefix() {
        // Every Icon name starts with this prefix, which is how a "{cng_...}" name is tied to this
        // font.
        return "cng";
    }

    @Override
    public String getFontName() {
        return "CarSmart";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new LinkedList<>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
        }
        return typeface;
    }

    /**
     * Each constant's name is the key used in icon strings, and its character is the glyph code in
     * the font.
     */
    public enum Icon implements IIcon {
        cng_planet('\u2641'),
        cng_currency('\u00a4'),
        cng_magnifier('\u26b2'),
        cng_my_booking_car('\u2611'),
        cng_place_small('\u25c9'),
        cng_compass('\u263c'),
        cng_info('\u2139'),
        cng_lock('\u25a3'),
        cng_question('?');

        /**
         * Created on the first getTypeface call of any constant and then shared by all of them.
         */
        private static ITypeface font;
        final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // For example, cng_info gives "{cng_info}", the form used inside Iconics text.
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            if (font == null) {
                font = new CarSmartFont();
            }
            return font;
        }
    }
}
