/*
 * Follows the app's start path. Home_Online opens on TackPicture with the signed-in school's name
 * and code, its tools menu item starts AdvanceTools, and AdvanceTools opens on BroadSheet and
 * switches to each tool screen from its own menu.
 */
package com.rallania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rallania.Activity.AdvanceTools;
import com.rallania.Activity.Home_Online;
import com.rallania.Fragment.GeneralSearch.BroadSheet;
import com.rallania.Fragment.GeneralSearch.GenSPS;
import com.rallania.Fragment.GeneralSearch.RSC;
import com.rallania.Fragment.GeneralSearch.TeacherSA;
import com.rallania.Fragment.TackPicture;
import com.rallania.Other_class.appClass;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends PortalTest {

    @Test
    public void homeOpensOnTackPictureAndAdvanceToolsOpensEachTool() {
        Home_Online home = Robolectric.buildActivity(Home_Online.class).setup().get();
        settle();
        assertTrue(shown(home) instanceof TackPicture);
        assertEquals("Take Picture", home.getSupportActionBar().getTitle().toString());
        assertEquals("Ikeja Model Junior School", ((TextView) view(home, R.id.SchoolName)).getText().toString());
        // The school code is asserted through the static appClass.UBEB field, not through a view.
        assertEquals("UB0101", appClass.UBEB);

        shadowOf(home).clickMenuItem(R.id.action_tools);
        // clickMenuItem only records the Intent. The test builds AdvanceTools from that same
        // Intent so the activity receives its extras.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AdvanceTools.class.getName(), started.getComponent().getClassName());

        AdvanceTools tools = Robolectric.buildActivity(AdvanceTools.class, started).setup().get();
        settle();
        assertTrue(shown(tools) instanceof BroadSheet);
        // items and screens are parallel arrays: menu item i must show an instance of screens[i].
        // BroadSheet comes last, so the loop also checks returning to the first screen from
        // another tool.
        int[] items = {R.id.action_gensps, R.id.action_rsc, R.id.action_teacher, R.id.action_broadsheet};
        Class<?>[] screens = {GenSPS.class, RSC.class, TeacherSA.class, BroadSheet.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(tools).clickMenuItem(items[i]);
            settle();
            // isInstance also accepts subclasses of each screen class.
            assertTrue(screens[i].isInstance(shown(tools)));
        }
    }
}
