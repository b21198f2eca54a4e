/*
 * Entry screen for a signed-in school. On creation it copies the stored school code into
 * appClass.UBEB, then shows TackPicture unless a restored state already holds a screen. Later
 * screens are pushed through FragmentTranBundle, which keeps each step on the back stack, and
 * SetSupoortedActionBar retitles the action bar. The only handled menu item starts AdvanceTools as
 * a separate activity.
 */
package com.rallania.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.rallania.Fragment.TackPicture;
import com.rallania.Other_class.SessionManager;
import com.rallania.Other_class.appClass;
import com.rallania.R;

/**
 * The start: hosts the signed-in school's screens, first TackPicture; its menu opens
 * AdvanceTools.
 */
public class Home_Online extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The other screens post the school code that TackPicture reads from the session.
        appClass.UBEB = new SessionManager(this).getPreferences(this, "SCHOOL_CODE");
        // UBEB is set before any fragment is added. It becomes null when no SCHOOL_CODE was ever
        // stored, since getPreferences defaults to null.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new TackPicture()).commit();
        }
    }

    public void SetSupoortedActionBar(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Uses the same back-stacked replace as AdvanceTools, with the arguments attached before the
     * commit so the new fragment can read them when it is created.
     */
    public void FragmentTranBundle(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to mark the tools item as handled; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_tools) {
            startActivity(new Intent(this, AdvanceTools.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
