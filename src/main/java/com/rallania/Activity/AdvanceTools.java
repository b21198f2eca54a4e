/*
 * Hosts one tool screen at a time in the container, and the options menu switches between four
 * tools. On first creation it shows BroadSheet. Picking a menu item builds a fresh tool fragment,
 * sets the action bar title to the item's title and pushes the fragment through
 * FragmentTranBundle, so Back returns to the previous tool.
 */
package com.rallania.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.rallania.Fragment.GeneralSearch.BroadSheet;
import com.rallania.Fragment.GeneralSearch.GenSPS;
import com.rallania.Fragment.GeneralSearch.RSC;
import com.rallania.Fragment.GeneralSearch.TeacherSA;
import com.rallania.R;

/**
 * Hosts the school's tools, BroadSheet first; its menu shows each of them.
 */
public class AdvanceTools extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // This runs only on a fresh start; on re-creation the fragment manager restores the
        // current screen, and a new BroadSheet here would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new BroadSheet()).commit();
        }
    }

    /**
     * Attaches the bundle as the fragment's arguments before the commit, then replaces the
     * container's fragment and records the change on the back stack. A null bundle leaves the
     * fragment with no arguments. Besides the menu, the CA_ARM_FIX test calls it directly to pass
     * year, class and term.
     */
    public void FragmentTranBundle(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.advance_tools, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays null for any item other than the four tools, and that item then goes to the
        // superclass handling.
        Fragment tool = null;
        if (item.getItemId() == R.id.action_broadsheet) {
            tool = new BroadSheet();
        } else if (item.getItemId() == R.id.action_gensps) {
            tool = new GenSPS();
        } else if (item.getItemId() == R.id.action_rsc) {
            tool = new RSC();
        } else if (item.getItemId() == R.id.action_teacher) {
            tool = new TeacherSA();
        }
        if (tool == null) {
            return super.onOptionsItemSelected(item);
        }
        getSupportActionBar().setTitle(item.getTitle());
        FragmentTranBundle(tool, null);
        return true;
    }
}
