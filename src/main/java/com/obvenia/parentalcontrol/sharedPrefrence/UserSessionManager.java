/*
 * Stores the signed-in user's session in the private "LoginValues" preferences file. It holds the
 * user id and login flag, the messaging token, a voucher key, registration and day counts kept as
 * strings, a child id, and a first-time PIN with its flag. Each setter writes one or two keys
 * through a single shared editor and commits synchronously. Each getter falls back to "0" for
 * strings or false for flags when the key is absent.
 */
package com.obvenia.parentalcontrol.sharedPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionManager {

    SharedPreferences sharedPreferences;
    /**
     * Public, so code elsewhere can stage edits on it, and those edits are written by the next
     * commit made here.
     */
    public SharedPreferences.Editor editor;
    private Context context;

    // Sharedpref file name

    private static String LOGIN_VALUES = "LoginValues";

    // All Shared Preferences

    // user id
    public static String USER_ID="User_Id";

    // child id
    public static String CHILD_ID="Child_Id";

    public static final String IS_USER_LOGIN="Is_Login";

    public static String NO_OF_REG="No_Of_Reg";

    public static String NO_OF_DAYS="No_Of_Days";

    public static String VOUCHER_KEY="Voucher_Key";

    public static String NEW_TOKEN="Fresh_Token";

    // child restriction and first time pin check
    private static final String FIRST_TIME_PIN="FirstTimePin";
    private static final String IS_FIRST_TIME_PIN="IsFirstTimePin";


    public UserSessionManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(LOGIN_VALUES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    /**
     * The id and the flag go out in one commit, so checklogin returning true comes with a stored
     * user id.
     */
    public void CreateSession(String userid) {
        editor.putString(USER_ID, userid);
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.commit();
    }

    public void updateToken(String token){
        editor.putString(NEW_TOKEN,token);
        editor.commit();
    }

    /**
     * Returns "0" until updateToken has stored one, which MyFirebaseMessagingService does on each
     * token refresh.
     */
    public String getToken(){
        return sharedPreferences.getString(NEW_TOKEN,"0");
    }

    public void updateKey(String key){
        editor.putString(VOUCHER_KEY,key);
        editor.commit();
    }

    public String getKey(){
        return sharedPreferences.getString(VOUCHER_KEY,"0");
    }

    /**
     * Counts are stored as strings, so callers get text such as "0" rather than a number.
     */
    public void updateNoOfReg(String noOfReg){
        editor.putString(NO_OF_REG,noOfReg);
        editor.commit();
    }

    public String getNoOfReg(){
        return sharedPreferences.getString(NO_OF_REG,"0");
    }

    public void updateNoOfDays(String noOfDays){
        editor.putString(NO_OF_DAYS,noOfDays);
        editor.commit();
    }

    public String getNoOfDays(){
        return sharedPreferences.getString(NO_OF_DAYS,"0");
    }

    public String getUserId(){
        return sharedPreferences.getString(USER_ID,"0");
    }

    public boolean checklogin(){
        return sharedPreferences.getBoolean(IS_USER_LOGIN,false);
    }


    /**
     * clear also removes the token, voucher key, counts, child id and PIN, not just the login
     * keys.
     */
    public void logoutUser(){
        editor.clear();
        editor.commit();
    }

    public void setChildId(String childId){
        editor.putString(CHILD_ID,childId);
        editor.commit();
    }

    public String getChildId(){
        // Reads the CHILD_ID key that setChildId stores.
        return sharedPreferences.getString(CHILD_ID,"0");
    }


    /**
     * The PIN and its flag are written together; the PIN is stored exactly as the string passed
     * in.
     */
    public void CreatePinSession(String pin) {
        editor.putString(FIRST_TIME_PIN, pin);
        editor.putBoolean(IS_FIRST_TIME_PIN, true);
        editor.commit();
    }

    public boolean firstTimePin(){
        return sharedPreferences.getBoolean(IS_FIRST_TIME_PIN,false);
    }

    public String pinPasscode(){
        return sharedPreferences.getString(FIRST_TIME_PIN,"0");
    }

}
