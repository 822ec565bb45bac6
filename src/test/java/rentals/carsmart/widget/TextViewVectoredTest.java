/*
 * Checks that the offline list row puts its drawable on the start side: the left in a
 * left-to-right layout and the right under an ar-ldrtl configuration. It also checks that a
 * TextViewVectored built with no attributes has no drawables at all. getCompoundDrawables()
 * returns left, top, right, bottom, so index 0 is left and index 2 is right.
 */
package rentals.carsmart.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rentals.carsmart.R;

@RunWith(RobolectricTestRunner.class)
public class TextViewVectoredTest {
    /**
     * Wraps the application in AppTheme, so the row's themed attributes resolve when it is
     * inflated outside an activity.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private Drawable[] offlineRowDrawables() {
        TextViewVectored row = (TextViewVectored) LayoutInflater.from(context).inflate(R.layout.offline_screen_list_item, null);
        return row.getCompoundDrawables();
    }

    @Test
    public void offlineRowShowsItsDrawableOnTheLeftAndNoneWithoutAttributes() {
        Drawable[] drawables = offlineRowDrawables();
        assertNotNull(drawables[0]);
        assertNull(drawables[2]);
        // An empty attribute set gives no drawable on any of the four sides.
        for (Drawable none : new TextViewVectored(context, Robolectric.buildAttributeSet().build()).getCompoundDrawables()) {
            assertNull(none);
        }
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    public void rightToLeftRowShowsItsDrawableOnTheRight() {
        // The ldrtl qualifier makes the layout right to left, so the same row's drawable moves
        // from index 0 to index 2.
        Drawable[] drawables = offlineRowDrawables();
        assertNull(drawables[0]);
        assertNotNull(drawables[2]);
    }
}
