/*
 * Drives the RSC tool in AdvanceTools and checks what its check screen shows: the count for each
 * check and its button, the toast and relabelling after a Fix-Me or Fix-Year tap, the labels that
 * stay after failed requests, the message when result settings are missing, the selections a
 * search requires, and the no-internet panel. Before each test, open builds the tool afresh. Each
 * test then picks spinner positions through search and reads labels through text. Both search and
 * tap call settle before returning, so every assertion reads the screen after the click's work.
 */
package com.rallania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallania.Activity.AdvanceTools;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

// The portal keeps what a fix changes, so the failed requests are tried before the invalid years are fixed.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RSCTest extends PortalTest {

    /**
     * Set by open before each test; every helper reads its views through it.
     */
    private AdvanceTools tools;

    @Before
    public void open() {
        // R.id.action_rsc is the menu item that StartTest shows bringing up the RSC screen.
        tools = openTool(R.id.action_rsc);
    }

    /**
     * The arguments are spinner positions, not years or class ids. Position 0 is the unselected
     * entry, so search(2, 1, 0) is rejected with the class toast.
     */
    private void search(int year, int term, int classIndex) {
        ((Spinner) view(tools, R.id.spAyear)).setSelection(year);
        ((Spinner) view(tools, R.id.spTerm)).setSelection(term);
        ((Spinner) view(tools, R.id.spClass)).setSelection(classIndex);
        view(tools, R.id.BtnSarch).performClick();
        // Called last so that callers read the screen only after the search click's work.
        settle();
    }

    /**
     * Returns the label as a plain String so it can be compared with assertEquals.
     */
    private String text(int id) {
        return ((TextView) view(tools, id)).getText().toString();
    }

    /**
     * Clicks a view by id and then settles, as search does.
     */
    private void tap(int id) {
        view(tools, id).performClick();
        settle();
    }

    @Test
    public void showsTheChecksAndFixesThem() {
        // Year 2, term 1, class 1 is the selection for which every check shows a count. The
        // failed-request test reuses it.
        search(2, 1, 1);
        assertEquals(View.VISIBLE, view(tools, R.id.LineMain).getVisibility());
        assertEquals(View.VISIBLE, view(tools, R.id.Text_checkcaarmissues).getVisibility());
        assertEquals("Count: 2", text(R.id.TextCheckBClass));
        assertEquals("Fix-Me", text(R.id.BtnCheckBClass));
        assertEquals("Count: 1", text(R.id.TextCheckClassArmsCount));
        assertEquals("Fix-Me", text(R.id.TextCheckClassArms));
        assertEquals("Count: 4", text(R.id.TextCount_invalidRecord));
        assertEquals("Fix-Year", text(R.id.TextinvalidRecord));
        assertEquals("Count: 3", text(R.id.TextCount_resultCount));

        // The toast reports 1 record fixed, matching "Count: 1" above. The count then drops to 0
        // and the button is relabelled Completed.
        tap(R.id.TextCheckClassArms);
        assertEquals("Fixed 1 classarm records", ShadowToast.getTextOfLatestToast());
        assertEquals("Count: 0", text(R.id.TextCheckClassArmsCount));
        assertEquals("Completed", text(R.id.TextCheckClassArms));

        // All 4 invalid-year records counted above are reported fixed in one tap.
        tap(R.id.TextinvalidRecord);
        assertEquals("Fixed 4 records with an invalid year", ShadowToast.getTextOfLatestToast());
        assertEquals("Count: 0", text(R.id.TextCount_invalidRecord));
        assertEquals("Completed", text(R.id.TextinvalidRecord));

        // With no invalid-year records left, Fix-Year sends nothing.
        int toasts = ShadowToast.shownToastCount();
        // Comparing the number of toasts rather than the latest text proves that no new toast
        // appears. The latest text would still read the earlier fix message either way.
        tap(R.id.TextinvalidRecord);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void failedRequestsLeaveTheChecksAsTheyWere() throws Exception {
        search(2, 1, 1);
        // Both labels are captured while the portal still answers, so the assertions below compare
        // against what the first search showed.
        String broken = text(R.id.TextCheckBClass), year = text(R.id.TextCount_invalidRecord);
        // The Fix-Year tap, the Fix-Me tap and the repeated search below all run against the cut
        // portal.
        cutPortal();
        tap(R.id.TextinvalidRecord);
        tap(R.id.BtnCheckBClass);
        // A failed new search must keep LineMain visible instead of hiding the checks.
        tap(R.id.BtnSarch);
        assertEquals(View.VISIBLE, view(tools, R.id.LineMain).getVisibility());
        assertEquals(broken, text(R.id.TextCheckBClass));
        assertEquals(year, text(R.id.TextCount_invalidRecord));
    }

    @Test
    public void missingResultSettingsShowTheMessageInPlaceOfTheChecks() {
        // Year position 3 is the selection without result settings: LineMain is hidden and
        // webViewdata carries the message instead.
        search(3, 1, 1);
        assertEquals(View.GONE, view(tools, R.id.LineMain).getVisibility());
        WebView message = view(tools, R.id.webViewdata);
        // getLastLoadData returns the data last passed to loadData. Only a substring is checked,
        // so the markup around the message can change.
        assertTrue(shadowOf(message).getLastLoadData().data.contains("Result settings missing"));
    }

    @Test
    public void theCaIssuesLinkShowsOnlyWhenAnArmHasCaIssues() {
        // Class position 2 has no arm with CA issues, so the checks show but the link stays GONE,
        // unlike class 1.
        search(2, 1, 2);
        assertEquals(View.VISIBLE, view(tools, R.id.LineMain).getVisibility());
        assertEquals(View.GONE, view(tools, R.id.Text_checkcaarmissues).getVisibility());
    }

    @Test
    public void searchNeedsAYearATermAndAClass() {
        // Each call leaves one spinner at position 0. The toast names that missing choice, and its
        // trailing space is part of the expected text.
        search(0, 1, 1);
        assertEquals("Opps! Select Year First ", ShadowToast.getTextOfLatestToast());
        search(2, 0, 1);
        assertEquals("Opps! Select Term First ", ShadowToast.getTextOfLatestToast());
        search(2, 1, 0);
        assertEquals("Opps! Select Class First ", ShadowToast.getTextOfLatestToast());
        // None of the three rejected searches showed the checks.
        assertEquals(View.GONE, view(tools, R.id.LineMain).getVisibility());
    }

    @Test
    public void withoutConnectionTheNoInternetPanelShowsAndItsTapFetchesAgain() {
        setConnected(false);
        search(2, 1, 1);
        assertEquals(View.VISIBLE, view(tools, R.id.LayoutNoInternet).getVisibility());
        assertEquals(View.GONE, view(tools, R.id.LineMain).getVisibility());

        setConnected(true);
        // Tapping the panel fetches again with the spinner choices still set, and the panel hides
        // once the fetch succeeds.
        tap(R.id.LayoutNoInternet);
        assertEquals(View.VISIBLE, view(tools, R.id.LineMain).getVisibility());
        assertEquals(View.GONE, view(tools, R.id.LayoutNoInternet).getVisibility());
    }
}
