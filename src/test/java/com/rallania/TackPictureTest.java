/*
 * Exercises the TackPicture screen of Home_Online: choosing a class and then an arm through picker
 * activities, listing the arm's students, and keeping the reply offline both in session
 * preferences and in the offline table. It also covers an empty arm, a failed refetch, a lost
 * connection and the school picker. pick completes each start-for-result round trip by hand.
 * offlineRows counts stored rows per arm straight from the SqlHelper database.
 */
package com.rallania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallania.Activity.Home_Online;
import com.rallania.Other_class.SessionManager;
import com.rallania.Other_class.SqlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TackPictureTest extends PortalTest {

    private Home_Online home;

    @Before
    public void open() {
        home = Robolectric.buildActivity(Home_Online.class).setup().get();
        settle();
    }

    /** Opens the picker that the screen started, taps the entry at position and hands back its result. */
    private List<String> pick(int position) throws Exception {
        // Takes the latest startActivityForResult request, so the caller must first click
        // something that starts a picker.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The picker class is read from the Intent, so one helper serves the class, arm and school
        // pickers.
        Class<? extends Activity> screen = Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity picker = Robolectric.buildActivity(screen, request.intent).setup().get();
        ListView list = view(picker, R.id.ListRecord);
        List<String> labels = new ArrayList<>();
        // Labels are collected before the click, so they are exactly what the picker listed.
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(list.getItemAtPosition(i).toString());
        }
        shadowOf(list).performItemClick(position);
        // Robolectric does not deliver the result by itself. The picker's code and Intent are
        // handed to home together with the original request Intent.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        return labels;
    }

    private static int offlineRows(String arm) {
        // Opens its own SqlHelper on the application context, so it sees what the screen wrote.
        // COUNT(*) always yields one row, so getInt(0) is the count, 0 for an arm with no rows.
        Cursor cursor = new SqlHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM offline WHERE arm = ?", new String[]{arm});
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Picks the class at position and then clicks the arm card, leaving the arm picker as the next
     * request for the caller's pick.
     */
    private void chooseClass(int position) throws Exception {
        view(home, R.id.RelClass).performClick();
        pick(position);
        view(home, R.id.RelClassTerm).performClick();
        settle();
    }

    @Test
    public void listsTheChosenArmsStudentsAndKeepsThemOfflineUnderTheArmLabel() throws Exception {
        View armCard = view(home, R.id.RelClassTerm);
        // The arm card stays hidden until a class has been picked.
        assertEquals(View.GONE, armCard.getVisibility());
        view(home, R.id.RelClass).performClick();
        assertEquals(Arrays.asList("JSS1", "JSS2", "JSS3"), pick(0));
        assertEquals("JSS1", ((TextView) view(home, R.id.TextClass)).getText().toString());
        assertEquals(View.VISIBLE, armCard.getVisibility());

        armCard.performClick();
        settle();
        // JSS1, picked at position 0, offers the arms 11-A and 12-B, and position 0 chooses 11-A.
        assertEquals(Arrays.asList("11-A", "12-B"), pick(0));
        ListView students = view(home, R.id.List_complain);
        assertEquals(3, students.getCount());
        assertEquals(View.GONE, view(home, R.id.TextNoRecord).getVisibility());
        String offline = new SessionManager(home).getPreferences(home, "offline");
        // The raw reply is kept under the "offline" key. Only its opening and one student code are
        // checked, not the whole text.
        assertTrue(offline.startsWith("{\"msg\": \"Success\"") && offline.contains("FP1003"));
        // 3 rows under 11-A, matching the 3 listed students.
        assertEquals(3, offlineRows("11-A"));

        // Listing the same arm again replaces its offline rows instead of adding to them.
        armCard.performClick();
        settle();
        pick(0);
        assertEquals(3, offlineRows("11-A"));
    }

    @Test
    public void anArmWithoutStudentsShowsNoRecord() throws Exception {
        // Class position 1 is JSS2, whose arms are 21-A and 22-B. 22-B, picked at position 1, has
        // no students.
        chooseClass(1);
        assertEquals(Arrays.asList("21-A", "22-B"), pick(1));
        assertEquals(View.VISIBLE, view(home, R.id.TextNoRecord).getVisibility());
        // An arm without students stores no offline rows.
        assertEquals(0, offlineRows("22-B"));
    }

    @Test
    public void aRefetchEmptiesTheListAndAFailedOneSaysSo() throws Exception {
        chooseClass(0);
        pick(0);
        ListView students = view(home, R.id.List_complain);
        assertEquals(3, students.getCount());
        view(home, R.id.RelClassTerm).performClick();
        settle();
        // Between holdRequests and answerRequests the refetch is pending, yet the list already
        // reads 0. This shows the list is emptied when the request starts, not when the reply
        // arrives.
        holdRequests();
        pick(0);
        assertEquals(0, students.getCount());
        // The portal is cut before the held request is answered, so that answer fails,
        // TextNoRecord shows and the plz_check_in toast appears.
        cutPortal();
        answerRequests();
        assertEquals(View.VISIBLE, view(home, R.id.TextNoRecord).getVisibility());
        assertEquals(home.getString(R.string.plz_check_in), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConnectionTheArmShowsTheCheckInAlert() throws Exception {
        chooseClass(0);
        // The connection is cut after the class is chosen but before the arm, so only the arm's
        // fetch meets it. Here the message comes in a dialog rather than a toast.
        setConnected(false);
        pick(0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.plz_check_in), message.getText().toString());
        assertEquals(0, ((ListView) view(home, R.id.List_complain)).getCount());
    }

    @Test
    public void expandIconTogglesTheFilterPanel() {
        View panel = view(home, R.id.LineView);
        // The panel starts visible, and each tap flips its visibility.
        view(home, R.id.Image_expand).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        view(home, R.id.Image_expand).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void hiddenSchoolPickerListsThePortalsSchools() throws Exception {
        view(home, R.id.RelSchool).performClick();
        settle();
        // Labels read code-name. Picking position 1 copies the label unchanged into TextSchool.
        assertEquals(Arrays.asList("UB0101-Ikeja", "UB0202-Ajah"), pick(1));
        assertEquals("UB0202-Ajah", ((TextView) view(home, R.id.TextSchool)).getText().toString());
    }
}
