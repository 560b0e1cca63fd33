/*
 * Robolectric tests drive MainActivity's location tab through a permission grant or denial, a
 * missing last known location and the data-saver preference, and check what the list, the map and
 * the cards show. placePhone plants a GPS fix in the shadowed LocationManager, and openNearbyTab
 * builds MainActivity and clicks the location tab. Each test then polls StandIns.waitFor until the
 * list text settles. Moving the main looper on by sixty seconds is how the tests reach the tab's
 * refresh, which reads the location again.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;

/** J12: the nearby tab. */
@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

    /**
     * Runs once before all four tests in the class, not before each one.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /** The phone's last known location. */
    private static void placePhone(double lat, double lng) {
        // The provider here must match the one passed to setLastKnownLocation below, because the
        // shadow keeps one last fix per provider.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both clocks are set to the present so the fix carries a current age rather than zero
        // timestamps.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        // A later call replaces the earlier fix for the same provider, so calling placePhone again
        // moves the phone; the refresh checks in two tests depend on this.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static MainActivity openNearbyTab() {
        // setup() takes the activity through create, start, resume and visible, so the bottom
        // navigation is laid out and can take the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.location).performClick();
        // The condition is true from the start, so this call only gives the tab switch the pause
        // waitFor takes before it returns.
        StandIns.waitFor(() -> true);
        return main;
    }

    @Test
    public void nearestStationsWithBoardsOnceLocationIsAllowed() {
        // With the phone placed here, the assertions below expect Ipswich, then Colchester, then
        // Southend Central as the nearest stations.
        placePhone(52.0, 1.05);
        MainActivity main = openNearbyTab();
        main.findViewById(R.id.requestPermission_btn).performClick();
        // The request code comes from the recorded request, so the result passed back below
        // matches the request the button made.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The grant is made on the application first, so any later permission check agrees with
        // the GRANTED result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        View root = main.findViewById(android.R.id.content);
        ListView list = main.findViewById(R.id.locationList);
        // Four rows are the map header plus three station cards, and the "Plat." text shows that
        // boards have loaded into the cards, not just the station names.
        StandIns.waitFor(() -> list.getCount() == 4 && StandIns.visibleText(list).contains("Plat."));
        String screen = StandIns.visibleText(root);
        System.out.println(screen);
        assertEquals(View.GONE, main.findViewById(R.id.requestPermission).getVisibility());
        // Nearest first (map markers, then the list below the map header): Ipswich, Colchester, Southend.
        assertTrue(screen, screen.startsWith("Ipswich\nColchester\nSouthend Central\nIpswich\n"));

        // A mini board row opens its service; a station card opens its board; so does the map marker.
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.stationDepartures)).getChildAt(0).performClick();
        // Child 1 is the first station card because child 0 is the map header, and the first row
        // of its departures opens ServiceDetails.
        assertEquals(ServiceDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is the Ipswich card, so the board it opens carries the code IPS.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("IPS", shadowOf(main).getNextStartedActivity().getStringExtra("StationCode"));
        // The map is reached through LocationFragment's child fragment manager because the map
        // fragment is nested inside that tab, not added to the activity.
        ViewGroup map = (ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationFragment).findFirst().get()
                .getChildFragmentManager().findFragmentById(R.id.map).getView();
        // Child 1 of the map view is the marker expected to open the Colchester board, which is
        // checked as COL below.
        map.getChildAt(1).performClick();
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultPage.class.getName(), board.getComponent().getClassName());
        assertEquals("COL", board.getStringExtra("StationCode"));

        // The minute refresh reads the location again.
        placePhone(51.06, -1.32);
        // A minute of looper time after moving the phone reaches the refresh, and the list is
        // reordered around the new point, with Winchester first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        StandIns.waitFor(() -> StandIns.visibleText(list).startsWith("Winchester\nSouthampton Central\n"));
    }

    @Test
    public void withoutPermissionOnlyTheRequestCardShows() {
        placePhone(52.0, 1.05);
        MainActivity main = openNearbyTab();
        // Without a grant, only the request card shows and the swipe-refresh area stays gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.requestPermission).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.swiperefresh).getVisibility());
        main.findViewById(R.id.requestPermission_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A full refresh interval after a denial changes nothing, so the refresh does not bring
        // the list in without permission.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, main.findViewById(R.id.requestPermission).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.swiperefresh).getVisibility());
    }

    @Test
    public void withNoKnownLocationTheLoadersStopUntilOneIsKnown() {
        // Permission is granted but placePhone is not called, so there is no last known fix;
        // Robolectric resets the application between tests, so no fix from another test carries
        // over.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openNearbyTab();
        assertEquals(View.GONE, main.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.error).getVisibility());
        placePhone(52.0, 1.05);
        // Once a fix exists, the next minute's refresh finds it, fills the list and hides the
        // error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        ListView list = main.findViewById(R.id.locationList);
        StandIns.waitFor(() -> StandIns.visibleText(list).startsWith("Ipswich\n"));
        assertEquals(View.GONE, main.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void dataSaverLoadsABoardOnlyWhenTapped() {
        // Around this point the assertions expect Oxford as the nearest station and Didcot Parkway
        // as the next.
        placePhone(51.75, -1.27);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // commit() writes the preference at once, before the tab that reads it is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("data_saver", true).commit();
        ListView list = openNearbyTab().findViewById(R.id.locationList);
        StandIns.waitFor(() -> list.getCount() == 7);
        assertTrue(StandIns.visibleText(list).contains("Oxford\nTap to load departures\nDidcot Parkway\nTap to load departures\n"));
        // Oxford is a terminus: its board has no departures, and the card says so.
        list.getChildAt(1).findViewById(R.id.noServices_text).performClick();
        // Tapping Oxford's card (child 1, after the header) loads only that board, which comes
        // back empty; Didcot's card still waits for its own tap.
        StandIns.waitFor(() -> StandIns.visibleText(list).contains("Oxford\nNo upcoming departures\nDidcot Parkway\nTap to load departures\n"));
    }
}
