package com.rallania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rallania.Activity.AdvanceTools;
import com.rallania.Activity.Home_Online;
import com.rallania.R;
import com.rallania.signin.SignIn;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Screens under Robolectric, signed in through the sign-in stand-in and talking to the portal
 * stand-in; each request's background work runs in place, and settle() delivers its result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    @Before
    public void signIn() {
        SignIn.signIn(RuntimeEnvironment.getApplication(), "42", "UB0101", "Ikeja Model Junior School");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** From here on every request fails as on a lost network: it goes through a proxy that is not there. */
    protected static void cutPortal() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        }
    }

    @After
    public void rejoinPortal() {
        ProxySelector.setDefault(DIRECT);
    }

    private static final List<Runnable> held = new ArrayList<>();

    /** From here on each request waits, as on a slow network, until answerRequests(). */
    protected static void holdRequests() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    protected static void answerRequests() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        held.forEach(Runnable::run);
        held.clear();
        settle();
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens the app, then from its menu AdvanceTools, then the tool. */
    protected static AdvanceTools openTool(int menuId) {
        Home_Online home = Robolectric.buildActivity(Home_Online.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_tools);
        AdvanceTools tools = Robolectric.buildActivity(AdvanceTools.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        settle();
        shadowOf(tools).clickMenuItem(menuId);
        settle();
        return tools;
    }

    protected static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
