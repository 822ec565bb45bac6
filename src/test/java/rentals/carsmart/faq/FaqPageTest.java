/*
 * Checks the FAQ page and its loader. On the page, each question is numbered, and a tap opens or
 * closes only its own answer. The arrow is turned to show the state, and the answer HTML is turned
 * into clickable links. On a malformed entry, the loader keeps the items parsed before it and
 * shows the parse error as a toast.
 */
package rentals.carsmart.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rentals.carsmart.R;
import rentals.carsmart.ShellTest;

public class FaqPageTest extends ShellTest {
    private static void tap(FaqAdapter.FaqViewHolder row) {
        row.titleLayout.performClick();
        // The 500 ms idle lets delayed work started by the tap, such as the expand or collapse,
        // run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void eachQuestionExpandsAndCollapsesItsOwnHtmlAnswer() {
        page(HOME);
        open("faq");
        assertEquals(activity.getString(R.string.drawer_item_faq), title());
        RecyclerView list = registered().getView().findViewById(R.id.list);
        FaqAdapter.FaqViewHolder first = (FaqAdapter.FaqViewHolder) list.findViewHolderForAdapterPosition(0);
        FaqAdapter.FaqViewHolder second = (FaqAdapter.FaqViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("1.", first.numberView.getText().toString());
        assertEquals("2.", second.numberView.getText().toString());
        // Every answer starts collapsed.
        assertEquals(View.GONE, first.expandableLayout.getVisibility());

        tap(first);
        tap(second);
        // Opening the second question leaves the first open, so expansion is tracked for each row.
        assertEquals(View.VISIBLE, first.expandableLayout.getVisibility());
        // An open row turns its arrow to 180 degrees, and a closed row returns it to 0.
        assertEquals(180f, first.triangleView.getRotation(), 0f);
        Spanned answer = (Spanned) second.answerView.getText();
        // The HTML is rendered rather than shown as text: the anchor becomes a single URLSpan.
        assertFalse(answer.toString().contains("<a"));
        assertEquals(1, answer.getSpans(0, answer.length(), URLSpan.class).length);
        // LinkMovementMethod makes the rendered link react to taps.
        assertTrue(second.answerView.getMovementMethod() instanceof LinkMovementMethod);

        tap(first);
        assertEquals(View.GONE, first.expandableLayout.getVisibility());
        assertEquals(0f, first.triangleView.getRotation(), 0f);
        assertEquals(View.VISIBLE, second.expandableLayout.getVisibility());
        assertEquals(180f, second.triangleView.getRotation(), 0f);
    }

    @Test
    public void malformedEntryShowsTheParseMessageAndKeepsTheEntriesBefore() throws IOException {
        AssetManager assets = mock(AssetManager.class);
        // A spy on a real ContextWrapper swaps only getAssets, so the real context can still show
        // the toast.
        Context context = spy(new ContextWrapper(RuntimeEnvironment.getApplication()));
        doReturn(assets).when(context).getAssets();
        // The second entry lacks "a", so parsing stops there, and the third entry is never read.
        String json = "[{\"q\":\"Q1\",\"a\":\"A1\"},{\"q\":\"Q2\"},{\"q\":\"Q3\",\"a\":\"A3\"}]";
        when(assets.open("faq.json")).thenReturn(new ByteArrayInputStream(json.getBytes()));
        List<FaqLoader.FaqItem> faqs = new FaqLoader(context).getFaqs();
        assertEquals(1, faqs.size());
        assertEquals("Q1", faqs.get(0).getQuestion());
        // The toast shows the JSON exception message unchanged.
        assertEquals("No value for a", ShadowToast.getTextOfLatestToast());
    }
}
