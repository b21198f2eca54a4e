/*
 * Stand-in for the Android device that would launch the app: under Robolectric, signs in through
 * the sign-in stand-in, opens the launcher activity Home_Online and prints the title and the texts
 * that its first screen shows. Run it with the portal stand-in serving (./app.sh start).
 */
package com.rallania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallania.Activity.Home_Online;
import com.rallania.signin.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SignIn.signIn(RuntimeEnvironment.getApplication(), "42", "UB0101", "Ikeja Model Junior School");
        Home_Online home = Robolectric.buildActivity(Home_Online.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + home.getSupportActionBar().getTitle() + " ==");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
