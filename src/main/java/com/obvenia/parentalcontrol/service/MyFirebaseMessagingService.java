/*
 * Handles Firebase Cloud Messaging callbacks for the app. On a token refresh it saves the new
 * token through UserSessionManager. If ChildLoginPrefrence holds a child id, it then posts that id
 * and the token to the UpdateDeviceToken web method through a shared Volley queue. On an incoming
 * message with a data payload, it hands the message to FcmMethods. Inside the request, getParams
 * reads the token back from preferences rather than from the callback argument, so updateToken
 * must run before the request is queued.
 */
package com.obvenia.parentalcontrol.service;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvenia.parentalcontrol.sharedPrefrence.ChildLoginPrefrence;
import com.obvenia.parentalcontrol.sharedPrefrence.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * The full endpoint, made by appending the web method name to the service base path.
     */
    public static String UpdateChildTokenUrl="https://api.service.example/Services/ParentalInformation.asmx/"
            .concat("UpdateDeviceToken");
    ChildLoginPrefrence childLoginPrefrence;
    UserSessionManager userSessionManager;
    /**
     * Static, so every instance of the service shares one queue across token refreshes.
     */
    static RequestQueue requestQueue;


    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Built on a token refresh, not in the constructor, since the service context is only
        // usable once the service is running; the queue is made once and reused.
        childLoginPrefrence=new ChildLoginPrefrence(MyFirebaseMessagingService.this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MyFirebaseMessagingService.this);


        // The token is saved before the request is built because getParams reads it back from
        // preferences rather than using the parameter.
        userSessionManager=new UserSessionManager(getApplicationContext());
        userSessionManager.updateToken(token);

        Log.e("NewToken", "token refreshed");

        // "0" is the value getChildId returns when no child session was ever created, so the
        // server only hears about the token once a child has logged in on this device.
        if (!childLoginPrefrence.getChildId().equals("0")){

                StringRequest stringRequest = new StringRequest(Request.Method.POST, UpdateChildTokenUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObj = new JSONObject(response);

                            // Success is judged by the "Response" text containing "true". Any
                            // other value is silently ignored, and a missing key or a non-JSON
                            // body throws JSONException, which is only printed.
                            if(jObj.getString("Response").contains("true")){

                                Log.e("tokenstatus","token updated");

                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // String.valueOf turns a null error message into the text "null" for the
                        // log.
                        Log.e("serviceResponse",String.valueOf(error.getMessage()));
                    }
                }){

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params=new HashMap<>();
                        params.put("childid",childLoginPrefrence.getChildId());
                        params.put("devicetoken",userSessionManager.getToken());
                        return params;
                    }
                };

                requestQueue.add(stringRequest);
                // A 15000 ms timeout with 0 retries means one attempt only, so the backoff
                // multiplier has no effect.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages without a data payload, for example notification-only ones, are not passed on.
        if(remoteMessage.getData().size()>0){

            FcmMethods.handleMessage(this, remoteMessage);
        }
    }
}
