/*
 * Runs the app's messaging service on the JVM under Robolectric from the command line. It finds
 * the service the manifest registers for the messaging event, then applies the optional system
 * properties for the upload address and a child login. Next it feeds the service a token and a
 * data message, and finally prints every notification posted. The steps run in this order so the
 * address and the login are set before the token arrives.
 */
package com.obvenia.parentalcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obvenia.parentalcontrol.service.MyFirebaseMessagingService;
import com.obvenia.parentalcontrol.sharedPrefrence.ChildLoginPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the Firebase SDK's part on a phone: starts the app's messaging service from the manifest and
 * hands it a new token (-Dtoken) and a data message (-Ddata=key=value,...). -Dchild logs a child in
 * first; -Durl points the token upload at a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmHostExample {

    @Test
    public void run() throws Exception {
        // Prints the app's Log calls to the console as they happen.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Takes the first service matching the action; if none is registered, get(0) throws and
        // the run stops.
        String name = context.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        // asSubclass throws if the registered class is not a MyFirebaseMessagingService.
        MyFirebaseMessagingService service = Robolectric.buildService(
                Class.forName(name).asSubclass(MyFirebaseMessagingService.class), intent).create().get();

        if (System.getProperty("url") != null) {
            MyFirebaseMessagingService.UpdateChildTokenUrl = System.getProperty("url");
        }
        if (System.getProperty("child") != null) {
            new ChildLoginPrefrence(context).CreateChildSession(System.getProperty("child"));
        }
        if (System.getProperty("token") != null) {
            service.onNewToken(System.getProperty("token"));
            // Only a logged-in child uploads; the answer comes on the main looper, at most 15 s on.
            for (int i = 0; System.getProperty("child") != null && i < 160
                    && ShadowLog.getLogsForTag("tokenstatus").isEmpty()
                    && ShadowLog.getLogsForTag("serviceResponse").isEmpty(); i++) {
                // Each round runs whatever the main looper has queued, so a response callback gets
                // the chance to log.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        }
        if (System.getProperty("data") != null) {
            RemoteMessage.Builder message = new RemoteMessage.Builder("example");
            // For -Ddata=title=Hi,body=There this adds title as Hi and body as There. The limit of
            // 2 keeps any later '=' inside the value, and a pair with no '=' gets an empty value.
            // A value cannot itself contain a comma.
            for (String pair : System.getProperty("data").split(",")) {
                String[] field = pair.split("=", 2);
                message.addData(field[0], field.length > 1 ? field[1] : "");
            }
            service.onMessageReceived(message.build());
        }
        // Lists everything the notification manager holds after both steps.
        for (Notification notification : shadowOf(context.getSystemService(NotificationManager.class))
                .getAllNotifications()) {
            System.out.println("notification: " + shadowOf(notification).getContentTitle()
                    + " | " + shadowOf(notification).getContentText());
        }
    }
}
