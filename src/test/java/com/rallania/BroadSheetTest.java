/*
 * Drives the BroadSheet tool through AdvanceTools. Spinner picks and the search button load
 * class-arm rows from the portal, and each row's generate label sends a broadsheet request. The
 * cases cover a successful generate that turns a row pending, a failed generate that still
 * reloads, the year and term checks, an empty result, and the no-internet panel with its retry.
 * Each action is followed by settle(), so posted results reach the screen before the asserts.
 */
package com.rallania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallania.Activity.AdvanceTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BroadSheetTest extends PortalTest {

    private AdvanceTools tools;

    @Before
    public void open() {
        tools = openTool(R.id.action_broadsheet);
    }

    /**
     * Position 0 of each spinner is the unselected placeholder: searchNeedsAYearAndATerm shows
     * that picking 0 for either one is refused.
     */
    private void search(int year, int term) {
        ((Spinner) view(tools, R.id.spAyear)).setSelection(year);
        ((Spinner) view(tools, R.id.spTerm)).setSelection(term);
        view(tools, R.id.BtnSarch).performClick();
        settle();
    }

    /**
     * Builds a fresh row view from the adapter, so it shows the current data; a view built before
     * a reload keeps its old text.
     */
    private TextView generate(int row) {
        ListView list = view(tools, R.id.list_view_inside_nav_home);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.TextGB);
    }

    @Test
    public void listsTheYearAndTermsRowsAndGeneratesARowsBroadsheet() {
        // Year position 2 with term 1 is the pair for which the portal returns two rows.
        search(2, 1);
        ListView list = view(tools, R.id.list_view_inside_nav_home);
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, view(tools, R.id.NoRecord).getVisibility());

        // Row 0 is JSS1 with a result count of 2, which the toast repeats together with term 1.
        generate(0).performClick();
        settle();
        assertEquals("BroadSheet of 2 results requested for JSS1 term 1", ShadowToast.getTextOfLatestToast());
        TextView pending = generate(0);
        assertEquals("Pending Server Request", pending.getText().toString());
        assertEquals("Generate BroadSheet", generate(1).getText().toString());

        // The pending row's old view is tapped; a pending row must send nothing, so the toast
        // count stays the same.
        int toasts = ShadowToast.shownToastCount();
        pending.performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aGenerateThatFailsStillReloadsTheList() throws Exception {
        search(2, 1);
        // The search ran before the cut, so only the generate request fails; both rows stay, and
        // row 1 can still be generated.
        cutPortal();
        generate(1).performClick();
        // Rejoining before settle() lets the reload that follows the failed generate reach the
        // portal.
        rejoinPortal();
        settle();
        assertEquals(2, ((ListView) view(tools, R.id.list_view_inside_nav_home)).getCount());
        assertEquals("Generate BroadSheet", generate(1).getText().toString());
    }

    @Test
    public void searchNeedsAYearAndATerm() {
        // Each refused search shows its toast, sets no adapter and keeps NoRecord hidden, which
        // shows nothing was fetched.
        search(0, 1);
        assertEquals("Opps! Select Year First ", ShadowToast.getTextOfLatestToast());
        search(2, 0);
        assertEquals("Opps! Select Term First ", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) view(tools, R.id.list_view_inside_nav_home)).getAdapter());
        assertEquals(View.GONE, view(tools, R.id.NoRecord).getVisibility());
    }

    @Test
    public void aYearAndTermWithoutResultsShowsNoRecord() {
        // The portal has no rows for year position 3 with term 1, so NoRecord shows.
        search(3, 1);
        assertEquals(View.VISIBLE, view(tools, R.id.NoRecord).getVisibility());
    }

    @Test
    public void withoutConnectionTheNoInternetPanelShowsAndItsTapFetchesAgain() {
        // With no active network, nothing is fetched; the no-internet panel shows and NoRecord
        // stays hidden.
        setConnected(false);
        search(2, 1);
        View noInternet = view(tools, R.id.LayoutNoInternet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, view(tools, R.id.NoRecord).getVisibility());

        setConnected(true);
        noInternet.performClick();
        settle();
        // The retry asks for no year and term, for which the portal has no rows.
        assertEquals(View.VISIBLE, view(tools, R.id.NoRecord).getVisibility());
    }
}
