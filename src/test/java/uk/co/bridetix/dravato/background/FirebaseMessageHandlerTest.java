/*
 * Delivers data messages to FirebaseMessageHandler the way the system does, by resolving the
 * manifest's service for the messaging action, and checks what follows. A valid service id makes
 * the app's AlertHandler track it and post or replace the SERVICE_TRACKING notice, whose tap and
 * End Alerts actions are exercised. A "Not found" id posts the NOT_FOUND notice instead. Service
 * ids come from UpdateServiceTest.service, and the LdbwsServer after StandIns.start() supplies
 * their details.
 */
package uk.co.bridetix.dravato.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.stubs.LdbwsServer;
import uk.co.bridetix.dravato.util.TrainApp;

/** Push messages (J9): a data message from the alerts backend starts tracking a service. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageHandlerTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /** Delivers a data message as the phone does: to the service the manifest declares for it. */
    private static void deliver(String... data) {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        // The action and package make this intent match the service the manifest declares, and
        // "from" marks the message's sender.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtra("from", "alerts-backend");
        // The varargs are read as key and value pairs, so they must come in an even number.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        String handler = app.getPackageManager().resolveService(message, 0).serviceInfo.name;
        assertEquals(FirebaseMessageHandler.class.getName(), handler);
        // The service is built and started with the message as its start intent.
        Robolectric.buildService(FirebaseMessageHandler.class, message).create().startCommand(0, 1);
    }

    @Test
    public void dataMessageTracksTheService() throws Exception {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String first = UpdateServiceTest.service("SE2", 25, 30, "LEW", 16, 30);
        deliver("serviceID", first, "time", "10:00", "destination", "DFD");
        // Tracking is saved asynchronously, so the test waits until AlertHandler reports the
        // alert.
        StandIns.waitFor(() -> app.getAlertHandler().hasAlert(first));
        String id = UpdateServiceTest.service("SW2", 20, 30, "CLJ", 7, 30);
        DateTimeFormatter run = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
        // The id's middle part is the run's start time in yyyyMMddHHmm. Adding the 7 minutes to
        // Clapham Junction gives the time the message names, e.g. a 10:20 start becomes 10:27.
        String time = LocalDateTime.parse(id.split("-")[1], run).plusMinutes(7).format(DateTimeFormatter.ofPattern("HH:mm"));
        deliver("serviceID", id, "time", time, "destination", "GLD");
        StandIns.waitFor(() -> app.getAlertHandler().hasAlert(id));

        // the second message's notice replaces the first's and acts on its own service
        Notification tracking = shadowOf(manager).getNotification(FirebaseMessageHandler.SERVICE_TRACKING);
        assertEquals("updates", tracking.getChannelId());
        assertEquals("We're tracking your train", tracking.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You set up an alert to track the " + time + " to Guildford service. It is currently expected to depart at On time.",
                tracking.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The message's destination code is stored as the station's full name.
        assertEquals("Guildford", app.getAlertHandler().getAlertParams(id).destination);
        // Tracking a service must also start UpdateService in the foreground.
        UpdateServiceTest.startedUpdateService();

        // Android 12+ refuses a PendingIntent made without FLAG_IMMUTABLE or FLAG_MUTABLE (the app targets 34)
        assertTrue(shadowOf(tracking.contentIntent).isImmutable());
        tracking.contentIntent.send();
        // Tapping the notice opens the second service, not the first.
        assertEquals(id, shadowOf(app).getNextStartedActivity().getStringExtra("serviceID"));
        assertEquals("End Alerts", tracking.actions[0].title);
        // Ending alerts from this notice removes only its own service. The first alert stays and
        // the notice goes.
        tracking.actions[0].actionIntent.send();
        // The condition already holds, so the call serves only for the queued work waitFor lets
        // run before it checks.
        StandIns.waitFor(() -> true);
        assertFalse(app.getAlertHandler().hasAlert(id));
        assertTrue(app.getAlertHandler().hasAlert(first));
        assertNull(shadowOf(manager).getNotification(FirebaseMessageHandler.SERVICE_TRACKING));
    }

    @Test
    public void aTrainTheBackendCouldNotMatchIsReported() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // "Not found" in place of an id, with searchDestination rather than destination, is how
        // this message reports a train the backend could not match.
        deliver("serviceID", "Not found", "time", "08:15", "searchDestination", "BTN");
        StandIns.waitFor(() -> shadowOf(manager).getNotification(FirebaseMessageHandler.NOT_FOUND) != null);
        Notification notice = shadowOf(manager).getNotification(FirebaseMessageHandler.NOT_FOUND);
        assertEquals("We couldn't find your train", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notice names the train by the message's time and the full name of the search
        // destination.
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("the 08:15 to Brighton train"));
    }

    @Test
    public void aCancelledTrainsNoticeSaysSoAndEndsAfterTheAppRestarted() throws Exception {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = UpdateServiceTest.service("SW2", 20, 30, "CLJ", 7, 30);
        // Cancelled before delivery, so the first details the handler fetches already show the
        // cancellation.
        LdbwsServer.cancel(id, "a shortage of train crew");
        try {
            deliver("serviceID", id, "time", "10:00", "destination", "GLD");
            StandIns.waitFor(() -> app.getAlertHandler().hasAlert(id));
        } finally {
            // Reset in finally so that a failed wait still leaves the server unchanged for other
            // tests.
            LdbwsServer.reset();
        }
        Notification tracking = shadowOf(manager).getNotification(FirebaseMessageHandler.SERVICE_TRACKING);
        assertEquals("You set up an alert to track the 10:00 to Guildford service. Unfortunately this service has been cancelled.",
                tracking.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Runs the application's onCreate again to act as a restart. The posted notice and its
        // action intent are kept.
        app.onCreate(); // the app starts again; the notice stays
        tracking.actions[0].actionIntent.send();
        StandIns.waitFor(() -> true);
        assertNull(shadowOf(manager).getNotification(FirebaseMessageHandler.SERVICE_TRACKING));
    }
}
