/*
 * Robolectric tests cover the search tab's scheduled alerts: creating, listing, editing and
 * deleting one, the checks confirm makes in turn, the list after signing out and back in, a delete
 * confirmed on a recreated screen, a list result arriving after destroy, and the free-user cap.
 * start() signs in through the account tab and returns to search once add_new shows. The helpers
 * pick stations through SearchActivity, fill the date and time pickers and grant the battery
 * exemption. Alerts are also created and read directly through TrainApp.service with the Firebase
 * token, so server state can be checked apart from the screen.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tech.dravato.backend.api.model.ScheduledAlert;
import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.util.TrainApp;

/** Scheduled alerts (issue 10) from the search tab, against the alerts stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledAlertTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    private static String text(Activity a) {
        // Reads the whole decor view rather than only the content area, so text shown elsewhere in
        // the window is included.
        return StandIns.visibleText(a.getWindow().getDecorView());
    }

    /** Picks a station in SearchActivity as the user does: types, taps the first match. */
    private static void pick(Activity caller, View field, String title, String name) {
        // Robolectric records the started activity but does not run it, so SearchActivity is built
        // from the recorded Intent and its result is handed back by hand with receiveResult.
        field.performClick();
        Intent pick = shadowOf(caller).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        assertEquals(title, search.getTitle().toString());
        ListView list = search.findViewById(R.id.searchResults);
        ((SearchView) search.findViewById(R.id.searchField)).setQuery(name, false);
        // The query is typed without submitting; the wait ends when it narrows to exactly one
        // match.
        StandIns.waitFor(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The original pick Intent is passed so the result is matched to the request the caller
        // made.
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    private static void setDate(ScheduledAlertActivity a, Calendar c) {
        a.findViewById(R.id.date).performClick();
        // The dialog fragment tagged "Date" has to be showing before findFragmentByTag can return
        // it.
        StandIns.waitFor(() -> true);
        DatePickerDialog d = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("Date")).getDialog();
        // DatePickerDialog takes a zero-based month, as Calendar.MONTH gives, so the fields pass
        // straight through.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> true);
    }

    private static void setTime(ScheduledAlertActivity a, int hour, int minute) {
        a.findViewById(R.id.time).performClick();
        StandIns.waitFor(() -> true);
        TimePickerDialog d = (TimePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("Time")).getDialog();
        // Hours are on the 24-hour clock: (8, 5) appears on the list as "8:05".
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> true);
    }

    private static void allowBackground(Activity a) {
        // With the exemption set, confirm goes ahead instead of showing the "Permission Required"
        // dialog tested in confirmChecksTheInputInTurn.
        shadowOf((PowerManager) a.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(a.getPackageName(), true);
    }

    private static Calendar tomorrow() {
        Calendar c = Calendar.getInstance();
        // A date one day ahead stays in the future whatever time the test runs, so the past-time
        // check never rejects it.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** Signs in (account tab), back to the search tab, waits for the scheduled list. */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView nav = c.get().findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.account);
        StandIns.waitFor(() -> true);
        nav.setSelectedItemId(R.id.search);
        View addNew = c.get().findViewById(R.id.add_new);
        // add_new only shows once the search tab has its signed-in alert list, so waiting for it
        // covers the sign-in.
        StandIns.waitFor(() -> addNew.isShown());
        return c;
    }

    @Test
    public void alertIsCreatedListedEditedAndDeleted() throws Exception {
        ActivityController<MainActivity> c = start();
        MainActivity main = c.get();
        ViewGroup upcoming = main.findViewById(R.id.upcomingAlerts);
        assertEquals(0, upcoming.getChildCount());

        main.findViewById(R.id.add_new).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        ScheduledAlertActivity a = Robolectric.buildActivity(ScheduledAlertActivity.class, create).setup().get();
        pick(a, a.findViewById(R.id.origin), "Select Origin Station", "London Waterloo");
        pick(a, a.findViewById(R.id.dest), "Select Destination Station", "London Victoria");
        setDate(a, tomorrow());
        setTime(a, 8, 5);
        allowBackground(a);
        // Confirm saves the alert and finishes the activity; its result code is then handed to
        // main by hand.
        a.findViewById(R.id.confirm).performClick();
        StandIns.waitFor(a::isFinishing);
        shadowOf(main).receiveResult(create, shadowOf(a).getResultCode(), null);
        // Pausing and resuming makes the search tab ask for the list again, which brings in the
        // new row.
        c.pause().resume();
        StandIns.waitFor(() -> upcoming.getChildCount() == 1);
        String shown = text(main);
        System.out.println(shown);
        assertTrue(shown, shown.contains("8:05 to London Victoria"));
        assertTrue(shown, shown.contains("Alert created successfully"));
        TrainApp app = (TrainApp) main.getApplication();
        // The stored alert's device ID must be this install's messaging token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                app.service.getAlerts(app.firebaseToken).execute().getItems().get(0).getDeviceID());

        // edit: tap the row
        upcoming.getChildAt(0).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The row's Intent opens the editor with the saved alert, so the origin is already filled
        // in.
        a = Robolectric.buildActivity(ScheduledAlertActivity.class, edit).setup().get();
        assertEquals("London Waterloo", ((TextView) a.findViewById(R.id.originTxt)).getText().toString());
        setTime(a, 9, 40);
        allowBackground(a);
        a.findViewById(R.id.confirm).performClick();
        ScheduledAlertActivity edited = a;
        StandIns.waitFor(edited::isFinishing);
        shadowOf(main).receiveResult(edit, shadowOf(a).getResultCode(), null);
        c.pause().resume();
        StandIns.waitFor(() -> text(main).contains("9:40 to London Victoria"));
        // Still one row: editing replaced the alert rather than adding another.
        assertEquals(1, upcoming.getChildCount());

        // delete
        upcoming.getChildAt(0).findViewById(R.id.removeAlert).performClick();
        // Lets the delete dialog, tagged "delete", show before it is looked up.
        StandIns.waitFor(() -> true);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("delete")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> upcoming.getChildCount() == 0);
        assertTrue(text(main).contains("No scheduled alerts."));
    }

    @Test
    public void listShowsAgainAfterSignOutAndSignIn() throws Exception {
        MainActivity main = start().get();
        ViewGroup upcoming = main.findViewById(R.id.upcomingAlerts);
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.account);
        // Signing out on the account tab drops the user the list was loaded for.
        main.findViewById(R.id.log_out).performClick();
        nav.setSelectedItemId(R.id.search);
        StandIns.waitFor(() -> true);
        // signed in again, as pinning a favourite on a board does (ResultPage); an alert made before
        FirebaseAuth.getInstance().signInAnonymously();
        // The alert is created on the server with the new user's ID token, so it exists before the
        // search tab reloads.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        ((TrainApp) main.getApplication()).service.createAlert(token, new ScheduledAlert()
                .setOriginCode("WAT").setDestCode("VIC").setOperatorCode("SW").setTime("8:05")
                .setTimestamp((int) (tomorrow().getTimeInMillis() / 1000)).setDeviceID("d")).execute();
        // Visiting account and then search again makes the tab load the list for the user now
        // signed in.
        nav.setSelectedItemId(R.id.account);
        nav.setSelectedItemId(R.id.search);
        StandIns.waitFor(() -> upcoming.getChildCount() == 1);
        assertTrue(text(main), text(main).contains("8:05 to London Victoria"));
    }

    @Test
    public void confirmChecksTheInputInTurn() {
        MainActivity main = start().get();
        main.findViewById(R.id.add_new).performClick();
        ScheduledAlertActivity a = Robolectric.buildActivity(ScheduledAlertActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View confirm = a.findViewById(R.id.confirm);
        confirm.performClick();
        // With nothing filled in, the date and time check fails first.
        StandIns.waitFor(() -> text(a).contains("You must set the time and date of your train."));

        setDate(a, Calendar.getInstance());
        setTime(a, 0, 0);
        confirm.performClick();
        // With date and time set, the next check is the stations.
        StandIns.waitFor(() -> text(a).contains("You must set both a source and destination."));

        pick(a, a.findViewById(R.id.origin), "Select Origin Station", "London Waterloo");
        pick(a, a.findViewById(R.id.dest), "Select Destination Station", "London Waterloo");
        // Picking the same station twice shows the error at once, without pressing confirm.
        StandIns.waitFor(() -> text(a).contains("Origin and destination cannot be the same."));
        pick(a, a.findViewById(R.id.dest), "Select Destination Station", "London Victoria");

        confirm.performClick(); // no exemption yet: the dialog leads to the phone's settings
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Required", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> true);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        // The settings Intent names this app through a "package:" URI.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        allowBackground(a); // 0:00 today has passed
        confirm.performClick();
        StandIns.waitFor(() -> text(a).contains("Departure time must not be in the past."));
        // A rejected confirm neither finishes the editor nor starts another activity.
        assertTrue(!a.isFinishing() && shadowOf(a).getNextStartedActivity() == null);
    }

    /** Alerts at 8:00, 8:01 ... made on the server for the signed-in user. */
    private static void createAlerts(TrainApp app, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // "8:0" + i gives 8:00, 8:01 and so on, so the count stays below ten to keep two
            // minute digits.
            app.service.createAlert(app.firebaseToken, new ScheduledAlert().setOriginCode("WAT")
                    .setDestCode("VIC").setOperatorCode("SW").setTime("8:0" + i)
                    .setTimestamp((int) (tomorrow().getTimeInMillis() / 1000)).setDeviceID("d")).execute();
        }
    }

    private static List<ScheduledAlert> stored(TrainApp app) {
        try {
            // The IOException is wrapped unchecked, so stored() can be called inside the waitFor
            // condition below.
            return app.service.getAlerts(app.firebaseToken).execute().getItems();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void deleteConfirmedOnTheRecreatedScreenDeletesTheChosenAlert() throws Exception {
        ActivityController<MainActivity> c = start();
        TrainApp app = (TrainApp) c.get().getApplication();
        createAlerts(app, 2);
        c.pause().resume();
        ViewGroup upcoming = c.get().findViewById(R.id.upcomingAlerts);
        StandIns.waitFor(() -> upcoming.getChildCount() == 2);
        // The first row is kept and the second is deleted, so afterwards the kept row's text
        // should match the one alert left on the server.
        String kept = ((TextView) upcoming.getChildAt(0).findViewById(R.id.alert_name)).getText().toString();
        upcoming.getChildAt(1).findViewById(R.id.removeAlert).performClick();
        StandIns.waitFor(() -> true);
        // Recreating the activity while the dialog shows checks that the restored dialog still
        // deletes the second alert, not another one.
        c.recreate(); // turned while the dialog shows
        AlertDialog dialog = (AlertDialog) ((DialogFragment) c.get().getSupportFragmentManager()
                .findFragmentByTag("delete")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> stored(app).size() == 1);
        assertTrue(kept.startsWith(stored(app).get(0).getTime() + " to "));
    }

    @Test
    public void aListArrivingAfterTheMainScreenClosedIsDropped() throws Exception {
        ActivityController<MainActivity> c = start();
        createAlerts((TrainApp) c.get().getApplication(), 1);
        List<Runnable> held = new ArrayList<>();
        // Async tasks are collected in held instead of running, so the list request can be
        // answered after the activity has gone.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        c.pause().resume(); // the list is asked for again
        StandIns.waitFor(() -> !held.isEmpty());
        // The activity is destroyed first; running the held task afterwards must not throw, and
        // that is all this test checks.
        c.pause().stop().destroy();
        held.forEach(Runnable::run); // then the answer comes
        StandIns.waitFor(() -> true);
    }

    @Test
    public void freeUserGetsTwoAlerts() throws Exception {
        ActivityController<MainActivity> c = start();
        MainActivity main = c.get();
        TrainApp app = (TrainApp) main.getApplication();
        createAlerts(app, 2);
        c.pause().resume();
        ViewGroup upcoming = main.findViewById(R.id.upcomingAlerts);
        // With two alerts already stored, add_new shows the limit dialog and starts no editor.
        StandIns.waitFor(() -> upcoming.getChildCount() == 2);
        main.findViewById(R.id.add_new).performClick();
        assertEquals("Max alerts reached",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
