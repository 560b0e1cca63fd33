/*
 * Tests live alerts end to end. Alerts are set up through the ServiceDetails dialog or saved
 * directly with a last report, UpdateService is started as AlertHandler asks, and LdbwsServer is
 * changed, including its clock, to make changes appear. The tests then wait for UpdateService's
 * checks to post notices and act on them. The helpers are shared: service builds timetable ids
 * that FirebaseMessageHandlerTest also uses, posted finds a notice by its text, and
 * startedUpdateService consumes the next started service intent. Server changes are undone after
 * each test by LdbwsServer.reset().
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
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.activities.MainActivity;
import uk.co.bridetix.dravato.activities.ServiceDetails;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestError;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.Alert;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.stubs.LdbwsServer;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Live alerts (J8). UpdateService's loop runs on its own thread and checks every 10 s (real time),
 * so each check the tests wait for takes about 10 s.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void undoServerChanges() {
        LdbwsServer.reset();
    }

    /** The id of the first run of a timetable route calling `ahead` or more minutes from now at a stop `at` minutes into the run. */
    static String service(String route, int first, int every, String crs, int at, int ahead) {
        // The run must reach the stop after now plus ahead, so it must leave the first stop after
        // now plus ahead minus at.
        LocalDateTime from = LocalDateTime.now().plusMinutes(ahead - at);
        // The extra minute means the chosen run starts strictly after from's minute.
        int minute = from.getHour() * 60 + from.getMinute() + 1;
        // Rounds up to the next run: first plus a whole number of intervals. E.g. first 20, every
        // 30 and from at 10:05 give minute 606, (606-20+29)/30 = 20, so run = 620 minutes, which
        // is 10:20. max(0, ...) keeps runs from starting before first.
        int run = first + Math.max(0, Math.floorDiv(minute - first + every - 1, every)) * every;
        LocalDateTime day = from.toLocalDate().atStartOfDay();
        // A run at or past 1440 minutes does not exist that day, so the id uses the next day's
        // first run. E.g. from 23:55 gives 1460, so the run is 00:20 on the next day.
        LocalDateTime departs = run < 24 * 60 ? day.plusMinutes(run) : day.plusDays(1).plusMinutes(first);
        // The id has the form route, start in yyyyMMddHHmm, then the stop's code, joined by
        // dashes.
        return route + "-" + departs.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + "-" + crs;
    }

    static Notification posted(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks every posted notification for an exact match on its text. Notifications with no
        // text are skipped, and null means none matched.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (shown != null && shown.toString().equals(text)) return n;
        }
        return null;
    }

    /** Taps the notice showing text, as the user does, and checks that it opens service id. */
    private static void tapOpens(String text, String id) throws Exception {
        // posted must find the notice first, or this line throws.
        posted(text).contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened activity gets the whole service in the "Train" extra, not only its id.
        assertEquals(id, ((TrainInformation) opened.getSerializableExtra("Train")).getServiceID());
    }

    /** The tracking service AlertHandler asked for, started as the phone would. */
    static UpdateService startedUpdateService() {
        // Consumes the next started-service intent, so every call must match one service start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
        // The service must be in the foreground, with its notice on the "persistent" channel.
        assertEquals("persistent", shadowOf(service).getLastForegroundNotification().getChannelId());
        return service;
    }

    private static AlertDialog openAlertDialog(ServiceDetails details) {
        Menu menu = ((Toolbar) details.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Opening the notifications menu item shows a DialogFragment tagged "Notifications", read
        // back once pending work has run.
        details.onOptionsItemSelected(menu.findItem(R.id.notification_begin));
        StandIns.waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Notifications");
        return (AlertDialog) dialog.getDialog();
    }

    private static ServiceDetails openDetails(String id) {
        ServiceDetails details = Robolectric.buildActivity(ServiceDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceDetails.class).putExtra("serviceID", id)).setup().get();
        StandIns.waitFor(() -> details.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        // Idling the main looper for a second lets the action bar build the menu that
        // openAlertDialog reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the action bar builds its menu
        return details;
    }

    @Test
    public void liveAlertOnAServiceNotifiesAChangeUntilEnded() throws Exception {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        String id = service("SW2", 20, 30, "CLJ", 7, 30); // Waterloo - Guildford at Clapham Junction
        ServiceDetails details = openDetails(id);
        AlertDialog dialog = openAlertDialog(details);
        // A service without an alert gets the "Set up alert" version of the dialog.
        assertTrue(StandIns.visibleText(dialog.getWindow().getDecorView()).startsWith("Set up alert\nNotify me about:"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> true);
        startedUpdateService();
        // Changes the platform only after tracking has started, so the next check reports the
        // change.
        LdbwsServer.platform(id, "9");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.waitFor(() -> true);
        String name = app.getAlertHandler().getAlertParams(id).getPrintableName();
        assertTrue(name.endsWith(" to Guildford"));
        String screen = StandIns.visibleText(main.findViewById(R.id.activeAlerts));
        System.out.println(screen);
        // The active alerts list shows the alert's printable name and its current status.
        assertEquals(name + "\nOn time\n", screen);

        String text = "This train will now depart from platform 9";
        StandIns.waitFor(() -> posted(text) != null);
        Notification change = posted(text);
        // Changes are posted on the "alert" channel, apart from the foreground notice's
        // "persistent" one.
        assertEquals("alert", change.getChannelId());
        assertEquals("End Alerts", change.actions[0].title);

        change.actions[0].actionIntent.send();
        StandIns.waitFor(() -> true);
        assertFalse(app.getAlertHandler().hasAlert(id));
        // Ending the alert also removes the notice that offered the action.
        assertNull(posted(text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noAlerts).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activeAlerts).getVisibility());
    }

    @Test
    public void theDialogModifiesAndDeletesTheAlert() {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        String id = service("SW2", 20, 30, "CLJ", 7, 30);
        ServiceDetails details = openDetails(id);
        openAlertDialog(details).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> true);

        AlertDialog modify = openAlertDialog(details);
        // Once an alert exists, the same menu item opens the "Modify alert" version.
        assertTrue(StandIns.visibleText(modify.getWindow().getDecorView()).startsWith("Modify alert\n"));
        ((CheckBox) modify.findViewById(R.id.option_delay)).setChecked(false);
        modify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> true);
        // Unticking the delay option saves the other three parameters in this order.
        assertEquals(List.of("Arrival", "Departure", "Platform"), app.getAlertHandler().getAlertParams(id).getParameters());

        AlertDialog delete = openAlertDialog(details);
        assertFalse(((CheckBox) delete.findViewById(R.id.option_delay)).isChecked());
        // The neutral button deletes the alert.
        delete.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StandIns.waitFor(() -> true);
        assertFalse(app.getAlertHandler().hasAlert(id));
    }

    /** The service's details now, as the app reads them, kept as an alert's last report. */
    private static TrainInformation report(String id, TrainInformation.ServiceType type) {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        // A one-element array lets the callback hand back its result. A failed request leaves it
        // null, so the wait below keeps waiting.
        TrainInformation[] got = new TrainInformation[1];
        new NetworkRequest(app, app, new NetworkRequest.NetworkResponseCallback() {
            @Override
            public void requestFinished(RequestResult result) {
                got[0] = result.getServices().get(0);
            }

            @Override
            public void requestFailed(RequestError error) {
            }
        }).makeNetworkRequest(new RequestObject("GetServiceDetailsRequest", id));
        StandIns.waitFor(() -> got[0] != null);
        // The fetched details are merged with a TrainInformation that carries only the given
        // service type and id, so the report knows whether it is an arrival or a departure.
        got[0].updateWithOld(new TrainInformation(type, "train", "Somewhere", null, null, null, null, null, id, 0, false));
        return got[0];
    }

    private static void track(String id, TrainInformation.ServiceType type) {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        // Tracks all four kinds of change for the service.
        Alert alert = new Alert(id, id, new ArrayList<>(List.of("Delay", "Arrival", "Departure", "Platform")), null);
        // The stored last report is what the update checks compare new details with.
        alert.setLastReport(report(id, type));
        app.getAlertHandler().saveAlertParams(app, alert);
    }

    @Test
    public void changesAreNotifiedAndADepartureLeavesTheOthersTracked() throws Exception {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        String terminus = service("CC1", 10, 30, "SOC", 54, 60); // arriving at Southend Central, its last stop
        String held = service("SE2", 25, 30, "LEW", 16, 30);
        // Gives the four alerts different situations: a terminating arrival, a held train, a late
        // train and one about to depart.
        String late = service("LM1", 13, 30, "WFJ", 16, 60);
        String departing = service("XR1", 3, 15, "SRA", 34, 10);
        LdbwsServer.delay(held, -1, "held by a signal failure"); // "Delayed" with no estimate
        track(terminus, TrainInformation.ServiceType.Arrival);
        track(held, TrainInformation.ServiceType.Departure);
        track(late, TrainInformation.ServiceType.Departure);
        track(departing, TrainInformation.ServiceType.Departure);
        // The late service's scheduled time as HH:mm, used to work out the expected notice text.
        String lateStd = app.getAlertHandler().getAlertParams(late).getLastReport().getPunctuality().std;
        UpdateService service = startedUpdateService();

        LdbwsServer.platform(held, "3");
        LdbwsServer.delay(late, 5, "a late running freight train");
        // Moves the server's clock 45 minutes ahead, so the train due in 10 minutes has departed
        // by the next check.
        LdbwsServer.shiftClock(45);
        String delayed = "This train will now depart at "
                + LocalDateTime.of(2000, 1, 1, Integer.parseInt(lateStd.substring(0, 2)), Integer.parseInt(lateStd.substring(3))).plusMinutes(5).format(DateTimeFormatter.ofPattern("HH:mm"));
        // A departed train's alert is ended by the update loop itself.
        StandIns.waitFor(() -> !app.getAlertHandler().hasAlert(departing));
        tapOpens("This train has now departed", departing);
        tapOpens("This train has arrived at platform B", departing); // at Stratford, before it left
        tapOpens("This train will now depart from platform 3", held);
        tapOpens(delayed, late);
        // Of the four alerts, only the departed one was ended.
        assertEquals(3, app.getAlertHandler().getAllAlerts().size());

        // the next check still runs for the others
        LdbwsServer.cancel(held, "a shortage of train crew");
        // The check after the cancellation must post a cancellation notice, not a new departure
        // time.
        StandIns.waitFor(() -> posted("This service has been cancelled") != null);
        assertNull(posted("This train will now depart at Cancelled"));
        // told once: the checks after it post no new notice
        long told = posted("This service has been cancelled").when;
        // Waits for a check at or after the notice, then for one more, before asserting.
        StandIns.waitFor(() -> app.getAlertHandler().getAlertParams(held).getLastReport().getLastRequestTime() >= told);
        long checked = app.getAlertHandler().getAlertParams(held).getLastReport().getLastRequestTime();
        StandIns.waitFor(() -> app.getAlertHandler().getAlertParams(held).getLastReport().getLastRequestTime() > checked);
        // An unchanged timestamp shows that the later check did not post the cancellation again.
        assertEquals(told, posted("This service has been cancelled").when);

        // "Cancel All Alerts" on the ongoing notification ends them all
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        StandIns.waitFor(() -> true);
        assertTrue(app.getAlertHandler().getAllAlerts().isEmpty());
    }
}
