/*
 * Covers CA_ARM_FIX, the list of arms with CA issues for one year, class and term. One case
 * reaches it as a user does: it searches in the RSC tool, taps the CA arm issues link, then taps
 * BtnFix on the only arm. The other cases open it directly through FragmentTranBundle with
 * arguments. Each case checks the list, the row texts, NoRecord or the no-internet panel after
 * settle().
 */
package com.rallania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallania.Activity.AdvanceTools;
import com.rallania.Fragment.GeneralSearch.CA_ARM_FIX;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CaArmFixTest extends PortalTest {

    private AdvanceTools tools;

    @Before
    public void open() {
        // The CA arm issues link lives on the RSC tool's screen.
        tools = openTool(R.id.action_rsc);
    }

    /**
     * Builds row 0 afresh from the adapter on each call, so the row's current text is read; the
     * cases check only the first row.
     */
    private View row(int id) {
        ListView list = view(tools, R.id.list_view_inside_nav_home);
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /**
     * Passes the three arguments the screen reads, year, class and term, under the same keys the
     * link uses, then lets the fetch finish.
     */
    private void openFor(String year, String className, String term) {
        Bundle arguments = new Bundle();
        arguments.putString("ayear", year);
        arguments.putString("class", className);
        arguments.putString("term", term);
        tools.FragmentTranBundle(new CA_ARM_FIX(), arguments);
        settle();
    }

    @Test
    public void opensFromTheSelfChecksLinkListsTheArmsAndFixesOne() {
        ((Spinner) view(tools, R.id.spAyear)).setSelection(2);
        ((Spinner) view(tools, R.id.spTerm)).setSelection(2);
        ((Spinner) view(tools, R.id.spClass)).setSelection(1);
        view(tools, R.id.BtnSarch).performClick();
        settle();
        view(tools, R.id.Text_checkcaarmissues).performClick();
        settle();

        CA_ARM_FIX screen = (CA_ARM_FIX) shown(tools);
        // Spinner positions 2, 2 and 1 give year 2018-2019, term 2 and class JSS1, and the link
        // passes these on as the arguments.
        assertEquals("2018-2019 JSS1 2", screen.getArguments().getString("ayear") + " "
                + screen.getArguments().getString("class") + " " + screen.getArguments().getString("term"));
        assertEquals(1, ((ListView) view(tools, R.id.list_view_inside_nav_home)).getCount());
        // The row title joins the arm title with a fixed suffix; an empty last-fix value leaves
        // the date text empty.
        assertEquals("A => CA Issues", ((TextView) row(R.id.TextClass)).getText().toString());
        assertEquals("", ((TextView) row(R.id.TextDate)).getText().toString());

        // The tap reloads the list: the arm stays listed, and its date line now shows today's
        // date, which is why the test compares with LocalDate.now().
        row(R.id.BtnFix).performClick();
        settle();
        assertEquals("CA issues fixed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) view(tools, R.id.list_view_inside_nav_home)).getCount());
        assertEquals("Last-Fix : " + LocalDate.now(), ((TextView) row(R.id.TextDate)).getText().toString());
    }

    @Test
    public void noArmWithCaIssuesShowsNoRecord() {
        // The portal has no arm with CA issues for this year, class and term.
        openFor("2019-2020", "JSS2", "3");
        assertEquals(View.VISIBLE, view(tools, R.id.NoRecord).getVisibility());
    }

    @Test
    public void withoutConnectionTheNoInternetPanelShowsAndItsTapFetchesAgain() {
        // Offline, the screen shows the no-internet panel instead of fetching. After reconnecting,
        // tapping the panel fetches again with the same arguments, hides the panel and fills the
        // list.
        setConnected(false);
        openFor("2018-2019", "JSS1", "1");
        assertEquals(View.VISIBLE, view(tools, R.id.LayoutNoInternet).getVisibility());

        setConnected(true);
        view(tools, R.id.LayoutNoInternet).performClick();
        settle();
        assertEquals(View.GONE, view(tools, R.id.LayoutNoInternet).getVisibility());
        assertTrue(((ListView) view(tools, R.id.list_view_inside_nav_home)).getCount() > 0);
    }
}
