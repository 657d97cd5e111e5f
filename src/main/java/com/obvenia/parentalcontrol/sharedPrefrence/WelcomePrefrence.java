/*
 * Remembers whether the first launch and the privacy screen have already been passed, in the
 * private "SPLASH_SCREEN" preferences file. Unlike the login stores, both flags default to true
 * when never written, so a fresh install reads as first launch and first privacy view. Writing
 * false records that the step is done.
 */
package com.obvenia.parentalcontrol.sharedPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefrence {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    // Sharedpref file name
    private static final String PREF_NAME = "SPLASH_SCREEN";

    // All Shared Preferences

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private static final String IS_FIRST_TIME_PRIVACY="IsFirstTimePrivacy";

    // child id
    public static String CHILD_ID="Child_Id";

    public static String IS_CHILD_LOGIN="Is_Child_Login";


    public WelcomePrefrence(Context context) {
        this.context=context;
        sharedPreferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }

    /**
     * Committed synchronously, so the value holds even if the process ends right after.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }
    public boolean isFirstTimeLaunch() {
        // True when the key was never written, for example on a fresh install or after the app
        // data is cleared.
        return sharedPreferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimePrivacy(boolean isFirstTimePrivacy) {
        editor.putBoolean(IS_FIRST_TIME_PRIVACY, isFirstTimePrivacy);
        editor.commit();
    }

    public boolean isFirstTimePrivacy() {
        // Same default as the launch flag: true until setFirstTimePrivacy(false) is stored.
        return sharedPreferences.getBoolean(IS_FIRST_TIME_PRIVACY, true);
    }

}
