/*
 * Robolectric tests open ResultPage boards and check the text on screen, loading earlier and later
 * services, the no-services message, condensed cards and pinning a favourite. board() builds the
 * Intent with MainActivity.buildSearch and waits for the loading spinner to go. screen() lays the
 * content out at a fixed size before reading its text. services() collects the service IDs of the
 * list's TrainInformation items, so header and footer rows are skipped. Several tests compare
 * those ID lists before and after a tap or a request.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestError;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.TrainApp;

/** J3: the departures / arrivals board with the LDBWS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    static ResultPage board(String code, String type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity builds the Intent, so the page gets the same extras the app itself would
        // send.
        ResultPage page = Robolectric.buildActivity(ResultPage.class, main.buildSearch(code, null, type)).setup().get();
        StandIns.waitFor(() -> page.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        return page;
    }

    static String screen(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // A ListView creates no child views until it is measured and laid out, so without this
        // pass visibleText would find no rows; 8000 pixels of height leaves room for a whole
        // board.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 8000);
        return StandIns.visibleText(content);
    }

    static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().findItem(id);
    }

    private static List<String> services(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Header and footer rows, such as "See previous departures", are not TrainInformation
            // and are left out.
            Object item = list.getItemAtPosition(i);
            if (item instanceof TrainInformation) ids.add(((TrainInformation) item).getServiceID());
        }
        return ids;
    }

    @Test
    public void searchTabShowsTheBoard() {
        // last_origin is set in advance, so the search tab's departures button searches Clapham
        // Junction without any typing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("last_origin", "Clapham Junction").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.getDepartures).performClick();
        ResultPage page = Robolectric.buildActivity(ResultPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.departure_board);
        StandIns.waitFor(() -> services(list).size() == 10);

        String shown = screen(page);
        System.out.println(shown);
        assertEquals("Clapham Junction", page.getTitle().toString());
        assertTrue(shown.startsWith("Clapham Junction\nSee previous departures\n"));
        assertTrue(shown.contains("Calling at: Woking, Basingstoke, Winchester, Southampton Central\n"));
        assertTrue(shown.contains("Plat. 10\nSouth Western Railway\n10\n coaches\n"));
        assertTrue(shown.endsWith("See upcoming departures\nAd\n"));
    }

    @Test
    public void earlierAndLaterServices() {
        ResultPage page = board("CLJ", "Departures");
        ListView list = page.findViewById(R.id.departure_board);
        List<String> first = services(list);

        // a failed request for earlier services leaves the board as it was
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, tapping position 0, the "See previous departures" row, fails;
        // the board keeps its services and the row is still offered.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(list).performItemClick(0);
        assertEquals(first, services(list));
        assertTrue(screen(page).contains("See previous departures"));
        // The network is restored, so the next tap at position 0 can load earlier services.
        shadowOf(cm).setActiveNetworkInfo(online);

        shadowOf(list).performItemClick(0);
        // A good load only adds rows: the list grows and still holds every service it had before.
        StandIns.waitFor(() -> services(list).size() > first.size());
        assertTrue(services(list).containsAll(first));

        // every service the server lists for the next two hours ends up on the board
        List<String> next = new ArrayList<>();
        // A separate plain departure request for CLJ collects the IDs the server lists; waitFor
        // polls until the callback has filled next.
        new NetworkRequest((TrainApp) page.getApplication(), page, new NetworkRequest.NetworkResponseCallback() {
            public void requestFinished(RequestResult res) {
                for (TrainInformation train : res.getServices()) next.add(train.getServiceID());
            }

            public void requestFailed(RequestError error) {
            }
        }).makeNetworkRequest(new RequestObject("GetDepartureBoardRequest", "CLJ", (String) null));
        StandIns.waitFor(() -> !next.isEmpty());
        // The last row is the "See upcoming departures" footer; the wait ends once the page
        // removes that footer, and by then every collected ID must be on the board.
        shadowOf(list).performItemClick(list.getCount() - 1);
        StandIns.waitFor(() -> list.getFooterViewsCount() == 0);
        assertTrue(services(list).containsAll(next));
    }

    @Test
    public void noServicesTextOnlyWhileThereAreNone() {
        // London Victoria is where its trains start: nothing arrives there
        assertTrue(screen(board("VIC", "Arrivals")).contains("No services found"));

        ResultPage page = board("CLJ", "Departures");
        ListView list = page.findViewById(R.id.departure_board);
        // the board empties as the network layer reports it, then earlier services come
        page.requestFailed(new RequestError(RequestError.NO_CONTENT, new RequestObject("GetDepBoardWithDetailsRequest", "CLJ", null, 10)));
        assertTrue(screen(page).contains("No services found"));
        // Loading earlier services afterwards fills the board again, and the message must go.
        shadowOf(list).performItemClick(0);
        StandIns.waitFor(() -> !services(list).isEmpty());
        assertFalse(screen(page).contains("No services found"));
    }

    @Test
    public void condensedCardsForBusArrivals() {
        // The card type is stored before the board opens, so its rows use the condensed layout.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("card_type", "Condensed").commit();
        // only the bus from East Croydon comes to Redhill
        ResultPage page = board("RDH", "Arrivals");
        String shown = screen(page);
        assertTrue(shown.contains("Arriving from\nEast Croydon\nOn time\nBus Service\n"));
        // Child 1 is the first service row because child 0 is the header.
        assertNotNull(((ListView) page.findViewById(R.id.departure_board)).getChildAt(1).findViewById(R.id.condensedCard));
    }

    @Test
    public void pinSavesAndRemovesTheFavourite() {
        ResultPage page = board("WAT", "Departures");
        TrainApp app = (TrainApp) page.getApplication();
        // Pinning waits for the favourites load to finish first, so getFavourite reports what was
        // saved rather than an unloaded state.
        StandIns.waitFor(() -> app.firestore.successfulLoad);
        // The same menu item toggles the pin: the first selection saves WAT with no destination,
        // and the second removes it.
        page.onOptionsItemSelected(menuItem(page, R.id.fave));
        StandIns.waitFor(() -> app.firestore.getFavourite("WAT", null) != null);
        page.onOptionsItemSelected(menuItem(page, R.id.fave));
        StandIns.waitFor(() -> app.firestore.getFavourite("WAT", null) == null);
    }
}
