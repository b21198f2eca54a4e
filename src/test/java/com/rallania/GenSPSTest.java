/*
 * Drives the GenSPS tool. Choosing a class loads its arms into the arm spinner, and a search with
 * a year and a class lists each arm's SPS row. A row without an SPS shows the generate label and
 * hides QN; tapping it generates one, after which the label hides and QN shows the number. Further
 * cases cover the year and class checks, a class with no arms, and the no-internet panel with its
 * retry.
 */
package com.rallania;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallania.Activity.AdvanceTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GenSPSTest extends PortalTest {

    private AdvanceTools tools;

    @Before
    public void open() {
        tools = openTool(R.id.action_gensps);
    }

    /**
     * settle() follows each pick because choosing a class starts a fetch of its arms.
     */
    private void select(int spinner, int position) {
        ((Spinner) view(tools, spinner)).setSelection(position);
        settle();
    }

    private View row(int id) {
        ListView list = view(tools, R.id.list_view_inside_nav_home);
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    @Test
    public void listsTheArmsSpsRowAndGeneratesItsSps() {
        // Class position 1 has two arms, the first titled A.
        select(R.id.spClass, 1);
        Spinner arms = view(tools, R.id.spArm);
        assertEquals(2, arms.getCount());
        assertEquals("A", arms.getItemAtPosition(0));

        // Year position 2, with the class and its first arm, yields one SPS row with no SPS
        // generated yet.
        select(R.id.spAyear, 2);
        view(tools, R.id.BtnSarch).performClick();
        settle();
        assertEquals(1, ((ListView) view(tools, R.id.list_view_inside_nav_home)).getCount());
        assertEquals(View.VISIBLE, row(R.id.TextSPS).getVisibility());
        assertEquals(View.GONE, row(R.id.TextQN).getVisibility());

        // After the generate, the row rebuilt from the reloaded data has QN SPS-0001, so the
        // generate label hides.
        row(R.id.TextSPS).performClick();
        settle();
        assertEquals(View.GONE, row(R.id.TextSPS).getVisibility());
        assertEquals("SPS-0001", ((TextView) row(R.id.TextQN)).getText().toString());
    }

    @Test
    public void searchNeedsAYearAndAClass() {
        // The checks run in order, year then class; both refusals happen before any request, so no
        // settle() is needed.
        view(tools, R.id.BtnSarch).performClick();
        assertEquals("Opps! Select Year First ", ShadowToast.getTextOfLatestToast());
        select(R.id.spAyear, 2);
        view(tools, R.id.BtnSarch).performClick();
        assertEquals("Opps! Select Class First ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassWithoutArmsShowsNoRecord() {
        select(R.id.spAyear, 2);
        // Class position 3 has no arms, so the search lists nothing and NoRecord shows.
        select(R.id.spClass, 3);
        view(tools, R.id.BtnSarch).performClick();
        settle();
        assertEquals(View.VISIBLE, view(tools, R.id.NoRecord).getVisibility());
    }

    @Test
    public void withoutConnectionTheNoInternetPanelShowsAndItsTapFetchesAgain() {
        // Offline, the search shows the no-internet panel instead of fetching; once connected,
        // tapping the panel fetches again.
        setConnected(false);
        select(R.id.spAyear, 2);
        select(R.id.spClass, 1);
        view(tools, R.id.BtnSarch).performClick();
        View noInternet = view(tools, R.id.LayoutNoInternet);
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        setConnected(true);
        noInternet.performClick();
        settle();
        // The retry asks for no year, class or arm, for which the portal has no rows.
        assertEquals(View.VISIBLE, view(tools, R.id.NoRecord).getVisibility());
    }
}
