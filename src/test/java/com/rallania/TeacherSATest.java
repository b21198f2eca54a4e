/*
 * Tests the teacher search tool of AdvanceTools: the first list of three teachers, narrowing it by
 * search text, opening a teacher's PINs on TeacherGeneratePIN, choosing the search type, filling
 * the search field from the QR scanner activity, and recovering from a lost connection. There is
 * no @Before here, and each test calls openTool itself. This lets the connection be cut before the
 * tool's first fetch.
 */
package com.rallania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallania.Activity.AdvanceTools;
import com.rallania.Fragment.GeneralSearch.TeacherGeneratePIN;

import me.taldevex.lib.qrmodule.activity.QrScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class TeacherSATest extends PortalTest {

    /**
     * Set by openTool at the start of each test, and read by every helper.
     */
    private AdvanceTools tools;

    private ListView list() {
        // This ListView holds one row per teacher.
        return view(tools, R.id.list_view_inside_nav_home);
    }

    /**
     * Types the text, clicks search and settles; a text matching no teacher leaves 0 rows.
     */
    private void search(String text) {
        ((EditText) view(tools, R.id.EditSarch)).setText(text);
        view(tools, R.id.BtnSarch).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) view(tools, id)).getText().toString();
    }

    @Test
    public void listsAndSearchesTheTeachersAndOpensATeachersPins() {
        tools = openTool(R.id.action_teacher);
        assertEquals(3, list().getCount());

        // "emeka" narrows the 3 teachers to 1.
        search("emeka");
        assertEquals(1, list().getCount());
        // The row is built straight from the adapter, which gives the test a row view to click.
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("SURNAME: Okonkwo", ((TextView) row.findViewById(R.id.ItemSURNAME)).getText().toString());

        // The row's BtnSetPin swaps the screen to TeacherGeneratePIN. Exact getClass equality
        // rules out subclasses.
        row.findViewById(R.id.BtnSetPin).performClick();
        settle();
        assertEquals(TeacherGeneratePIN.class, shown(tools).getClass());
        // Each PIN is shown with a space between its digits.
        assertEquals("Login PIN: 1 2 0 4 5 6", text(R.id.TextLoginPin));
        assertEquals("Expires: 2027-02-28", text(R.id.TextLoginExpiry));
        assertEquals("Device PIN: 9 0 4 1 1 7", text(R.id.TextDevicePin));
        assertEquals("Expires: 2027-07-31", text(R.id.TextDeviceExpiry));
    }

    @Test
    public void aSearchMatchingNoTeacherShowsNoRecord() {
        tools = openTool(R.id.action_teacher);
        search("nobody-here");
        assertEquals(0, list().getCount());
        assertEquals(View.VISIBLE, view(tools, R.id.NoRecord).getVisibility());
    }

    @Test
    public void theChosenSearchTypeBecomesTheButtonsLabel() {
        tools = openTool(R.id.action_teacher);
        view(tools, R.id.TextSearchType).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the search-type dialog is Telephone, and the chosen label replaces the
        // button's text.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("Telephone", text(R.id.TextSearchType));
    }

    /** Starts the scanner stand-in from the scan icon; types code and taps its button, or goes Back. */
    private void scan(String code) {
        view(tools, R.id.ImageScan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(tools).getNextStartedActivityForResult();
        Activity scanner = Robolectric.buildActivity(QrScannerActivity.class, request.intent).setup().get();
        // The scanner's content is one vertical LinearLayout, with the EditText at child 0 and the
        // Scan button at child 1. Neither has an id, so both are reached by index.
        ViewGroup screen = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        if (code == null) {
            // Back finishes the scanner with RESULT_CANCELED and no result Intent.
            scanner.onBackPressed();
        } else {
            ((EditText) screen.getChildAt(0)).setText(code);
            screen.getChildAt(1).performClick();
        }
        // The result is passed back by hand, as Robolectric does not deliver it to the starting
        // activity.
        shadowOf(tools).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aScannedCodeFillsTheSearchFieldAndBackLeavesIt() {
        tools = openTool(R.id.action_teacher);
        scan("TCH-0503");
        assertEquals("TCH-0503", text(R.id.EditSarch));
        // A cancelled scan after a successful one leaves the earlier code in the field.
        scan(null);
        assertEquals("TCH-0503", text(R.id.EditSarch));
    }

    @Test
    public void withoutConnectionTheNoInternetPanelShowsAndItsTapFetchesAgain() {
        // The connection is cut before openTool, so the tool's first fetch fails and the panel
        // shows.
        setConnected(false);
        tools = openTool(R.id.action_teacher);
        View noInternet = view(tools, R.id.LayoutNoInternet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        setConnected(true);
        // With the connection back, tapping the panel fetches again, all 3 teachers load and the
        // panel hides.
        noInternet.performClick();
        settle();
        assertEquals(3, list().getCount());
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
