/*
 * Checks that the app's three preference classes keep their values across new instances. It also
 * checks that logout puts values back to "0" or false, and that the onboarding flags start true.
 */
package com.obvenia.parentalcontrol.sharedPrefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefrenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void childSessionIsKeptUntilLogout() {
        // A fresh instance reads the value back, which shows it was written to storage and not
        // only held in the object.
        new ChildLoginPrefrence(context).CreateChildSession("7");
        ChildLoginPrefrence child = new ChildLoginPrefrence(context);
        assertEquals("7", child.getChildId());
        assertTrue(child.checkChildlogin());

        child.logoutChild();
        assertEquals("0", child.getChildId());
        assertFalse(child.checkChildlogin());
    }

    @Test
    public void parentSessionChildIdAndPinAreKeptUntilLogout() {
        UserSessionManager session = new UserSessionManager(context);
        // No pin has been set yet, so this must be false before CreatePinSession.
        assertFalse(session.firstTimePin());
        session.CreateSession("3");
        session.setChildId("7");
        session.updateToken("token");
        session.updateKey("voucher");
        session.CreatePinSession("1234");

        UserSessionManager reread = new UserSessionManager(context);
        assertTrue(reread.checklogin());
        assertEquals("3", reread.getUserId());
        assertEquals("7", reread.getChildId());
        assertTrue(reread.firstTimePin());
        assertEquals("1234", reread.pinPasscode());

        // Logout must clear the token, the key and the pin as well as the login, not just the user
        // id.
        reread.logoutUser();
        assertFalse(reread.checklogin());
        assertEquals("0", reread.getUserId());
        assertEquals("0", reread.getToken());
        assertEquals("0", reread.getKey());
        assertFalse(reread.firstTimePin());
        assertEquals("0", reread.pinPasscode());
    }

    @Test
    public void onboardingFlagsAreTrueUntilSetFalse() {
        WelcomePrefrence welcome = new WelcomePrefrence(context);
        // Both flags read true before anything has been written.
        assertTrue(welcome.isFirstTimeLaunch());
        assertTrue(welcome.isFirstTimePrivacy());

        welcome.setFirstTimeLaunch(false);
        welcome.setFirstTimePrivacy(false);
        // Read through new instances, so the false values must have been saved.
        assertFalse(new WelcomePrefrence(context).isFirstTimeLaunch());
        assertFalse(new WelcomePrefrence(context).isFirstTimePrivacy());
    }
}
