/*
 * Checks the messaging service under Robolectric against a small HTTP server on a free local port.
 * A new token must always be stored, but posted only once a child is logged in, with the child id
 * and token as form fields. A message without data must post nothing, and each data message must
 * give its own notification.
 */
package com.obvenia.parentalcontrol.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obvenia.parentalcontrol.sharedPrefrence.ChildLoginPrefrence;
import com.obvenia.parentalcontrol.sharedPrefrence.UserSessionManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The service as the manifest registers it for Firebase's messaging event. */
    private MyFirebaseMessagingService service() {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        // Fails if the manifest registers a different class for the event, so the manifest is
        // covered too.
        assertEquals(MyFirebaseMessagingService.class.getName(), name);
        return Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().get();
    }

    @Test
    public void newTokenIsStoredAndUploadedOnlyForALoggedInChild() throws Exception {
        // The server's handler runs on its own thread, so the list must allow adds while the test
        // thread reads it.
        List<String> posts = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/UpdateDeviceToken", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"Response\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Points the service's upload at this server; the field is static, so it must be set
        // before any token arrives.
        MyFirebaseMessagingService.UpdateChildTokenUrl =
                "http://127.0.0.1:" + server.getAddress().getPort() + "/UpdateDeviceToken";
        try {
            MyFirebaseMessagingService service = service();
            service.onNewToken("first");
            assertEquals("first", new UserSessionManager(context).getToken());
            // Gives any upload a second to reach the server, so an empty list means none was sent
            // rather than a slow one.
            Thread.sleep(1000);
            assertEquals(0, posts.size());

            new ChildLoginPrefrence(context).CreateChildSession("7");
            service.onNewToken("second");
            // Waits up to about 10 s, running the main looper each round, for the response handler
            // to log under tokenstatus.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("tokenstatus").isEmpty(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, ShadowLog.getLogsForTag("tokenstatus").size());
            assertEquals(1, posts.size());
            // Compared as sets, so the check does not depend on the order in which the fields are
            // encoded.
            assertEquals(Set.of("childid=7", "devicetoken=second"), Set.of(posts.get(0).split("&")));
        } finally {
            // Stops with no delay, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void dataMessageIsShownAsNotificationAndOthersAreNot() {
        MyFirebaseMessagingService service = service();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        service.onMessageReceived(new RemoteMessage.Builder("to").build());
        assertEquals(0, shadowOf(manager).size());

        RemoteMessage message = new RemoteMessage.Builder("to")
                .addData("title", "Hi").addData("body", "There").build();
        service.onMessageReceived(message);
        // The same message twice gives two notifications, since each one gets its own id.
        service.onMessageReceived(message);
        assertEquals(2, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hi", shadowOf(notification).getContentTitle());
        assertEquals("There", shadowOf(notification).getContentText());
    }
}
