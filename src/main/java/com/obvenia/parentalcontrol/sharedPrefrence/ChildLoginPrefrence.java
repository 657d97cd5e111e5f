/*
 * Keeps the child's login state in the private "ChildLoginValues" preferences file.
 * CreateChildSession writes the child id and a logged-in flag together, and the getters read them
 * back with defaults of "0" and false. logoutChild wipes the file. Every write is committed
 * synchronously before the method returns.
 */
package com.obvenia.parentalcontrol.sharedPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class ChildLoginPrefrence {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    // Sharedpref file name

    private static String LOGIN_VALUES = "ChildLoginValues";

    // All Shared Preferences

    // child id
    public static String CHILD_ID="Child_Id";

    public static String IS_CHILD_LOGIN="Is_Child_Login";








    public ChildLoginPrefrence(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(LOGIN_VALUES, Context.MODE_PRIVATE);
        // One editor is created here and reused by every write method, so its staged edits go out
        // with whichever commit comes next.
        editor = sharedPreferences.edit();

    }

    public void CreateChildSession(String childid) {
        editor.putString(CHILD_ID, childid);
        editor.putBoolean(IS_CHILD_LOGIN, true);
        editor.commit();
    }


    public String getChildId(){
        return sharedPreferences.getString(CHILD_ID,"0");
    }

    public boolean checkChildlogin(){
        return sharedPreferences.getBoolean(IS_CHILD_LOGIN,false);
    }


    public void logoutChild(){
        // clear drops every key in this file, so after logout getChildId returns "0" and
        // checkChildlogin returns false.
        editor.clear();
        editor.commit();
    }

}
