/*
 * Opens train services from departure and arrival boards built by MainActivity and ResultPage,
 * served by LdbwsServer after StandIns.start(), and checks the details screen, its refresh,
 * sharing, Delay Repay and header colour. openFromBoard records the first row's serviceID in a
 * field and applies a server change before opening that row, so later steps and links can target
 * the same service. openLink routes a link through MainActivity as the system would, and screen
 * lays the whole list out before reading its text. Each test's server changes are undone after it
 * by LdbwsServer.reset().
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.stubs.LdbwsServer;
import uk.co.bridetix.dravato.util.Punctuality;

/** A board row's service details (J5), sharing it (J6), its Delay Repay (J7) and header (J15). */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailsTest {

    private static final String REASON = "This train has been delayed by a signal test";
    private static final String CANCELLED = "This train has been cancelled by a test";
    /**
     * Makes the given service 20 minutes late with REASON. Most tests pass it to openFromBoard so
     * the row opens already delayed.
     */
    private static final Consumer<String> LATE = id -> LdbwsServer.delay(id, 20, REASON);
    /**
     * Set by openFromBoard before the row is opened, and read afterwards to change the same
     * service on the server or to compare with a link's target.
     */
    private String serviceID;

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void resetServer() {
        LdbwsServer.reset();
    }

    @Test
    public void boardRowShowsCallingPointsWithTimesAndRefreshes() throws Exception {
        ServiceDetails details = openFromBoard("CLJ", "WIN", LATE);
        String screen = screen(details);
        System.out.println(screen);
        // The delay reason must appear directly above the button that reveals earlier stops.
        assertTrue(screen, screen.contains(REASON + "\nShow previous stations\n"));
        assertTrue(screen, screen.contains("Clapham Junction\nPlatform 10\nSouth Western Railway\n10 coaches\n"));
        // The scheduled and expected times shown for Winchester must be 20 minutes apart, the
        // delay set by LATE.
        assertEquals(20, minutesLateAt("Winchester", screen));

        details.findViewById(R.id.buttonPrevStations).performClick();
        assertTrue(screen(details).contains("London Waterloo\n"));

        // The server change only shows after a refresh, which the next wait relies on.
        LdbwsServer.delay(serviceID, 25, REASON);
        refresh(details);
        StandIns.waitFor(() -> screen(details).contains("expected to arrive 25 minutes late"));
        screen = screen(details);
        assertEquals(25, minutesLateAt("Winchester", screen));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence. Exactly one Delay Repay section means the refresh did not add a second.
        assertEquals(screen, 1, screen.split("\nDelay Repay\n", -1).length - 1);
    }

    @Test
    public void sharedServiceAndBoardLinksOpenFromMainActivity() {
        ServiceDetails details = openFromBoard("WAT", "WOK", LATE);
        // The activity's toolbar is looked up by the appcompat action bar id to reach its menu.
        Toolbar bar = details.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        MenuItem share = bar.getMenu().findItem(R.id.share);
        assertTrue(share.isVisible());
        details.onOptionsItemSelected(share);
        StandIns.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        System.out.println(text);

        Intent service = openLink(text.substring(text.indexOf("https://")));
        assertEquals(serviceID, service.getStringExtra("serviceID"));
        ServiceDetails shared = Robolectric.buildActivity(ServiceDetails.class, service).setup().get();
        StandIns.waitFor(() -> shared.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        // Only the text before "Powered by" is compared between the board-opened and link-opened
        // screens.
        assertEquals(screen(details).split("Powered by")[0], screen(shared).split("Powered by")[0]);
        // A late service opened by link colours the status bar with the darker delayed header
        // colour.
        assertEquals(ContextCompat.getColor(shared, R.color.headerDelayedDarker), shared.getWindow().getStatusBarColor());

        // A board link wrapped as an encoded parameter of the outer link must open ResultPage with
        // both station codes.
        Intent board = openLink("https://links.example/?link="
                + Uri.encode("https://app.example/?type=Board&origin=WAT&destination=WOK"));
        assertEquals(ResultPage.class.getName(), board.getComponent().getClassName());
        assertEquals("WAT", board.getStringExtra("StationCode"));
        assertEquals("WOK", board.getStringExtra("DestinationCode"));
        assertEquals("London Waterloo to Woking", Robolectric.buildActivity(ResultPage.class, board).setup().get().getTitle());
    }

    @Test
    public void lateServiceOffersOperatorsDelayRepayAndClaim() {
        ServiceDetails details = openFromBoard("WAT", "WOK", LATE);
        // The list starts with one footer, and the Delay Repay footer is added once its check
        // finishes, so the test waits for a count of two.
        StandIns.waitFor(() -> ((ListView) details.findViewById(R.id.departure_board)).getFooterViewsCount() == 2);
        // Lays the list out so that the footer's button becomes a child view that findViewById can
        // reach.
        screen(details);
        details.findViewById(R.id.seeDetailsBtn).performClick();
        DelayRepayActivity repay = Robolectric.buildActivity(DelayRepayActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        String screen = StandIns.visibleText(repay.findViewById(android.R.id.content));
        System.out.println(screen);
        assertTrue(screen, screen.contains("South Western Railway\nThis train is set to arrive at Woking 20 minutes late."));
        // For the 20-minute delay this operator offers 25% of a single or 12.5% of a return fare.
        assertTrue(screen, screen.contains("25.0% of the single ticket price or\n12.5% of the return ticket price.\n"));
        repay.findViewById(R.id.makeclaim).performClick();
        Intent claim = shadowOf(repay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, claim.getAction());
        assertEquals("https://www.southwesternrailway.com/contact-and-help/delay-repay", claim.getDataString());
    }

    @Test
    public void operatorWithoutDelayRepayGetsNoFooter() throws Exception {
        ServiceDetails details = openFromBoard("FST", "SOC", LATE);
        // the Delay Repay check runs on the AsyncTask serial executor before the refresh, so it is done by now
        refresh(details);
        // One footer means no Delay Repay footer was added for this operator.
        assertEquals(1, ((ListView) details.findViewById(R.id.departure_board)).getFooterViewsCount());
    }

    @Test
    public void cancelledServiceOffersDelayRepayAndOpensByLinkWithCancelledHeader() {
        ServiceDetails details = openFromBoard("WAT", "WOK", id -> LdbwsServer.cancel(id, CANCELLED));
        // A cancelled service must offer the Delay Repay footer just as a late one does.
        StandIns.waitFor(() -> screen(details).contains("being cancelled you may be eligible for Delay Repay compensation.\nSee details\n"));
        ServiceDetails byLink = Robolectric.buildActivity(ServiceDetails.class, openLink("https://links.example/?link="
                + Uri.encode("https://app.example/?type=Service&serviceID=" + serviceID))).setup().get();
        StandIns.waitFor(() -> byLink.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        assertTrue(screen(byLink).startsWith(CANCELLED + "\n"));
        assertEquals(ContextCompat.getColor(byLink, R.color.headerCancelledDarker), byLink.getWindow().getStatusBarColor());
    }

    @Test
    public void openedByIdAFailedFirstRequestIsTriedAgainByPullingToRefresh() throws Exception {
        // Opened with no change, this screen is the reference the retried screen must match.
        String shown = screen(openFromBoard("CLJ", "WIN", id -> { }));
        String server = System.getProperty("dravato.ldbws.url");
        // Points requests at a local port with no listener, so the first request made by id fails.
        System.setProperty("dravato.ldbws.url", "http://127.0.0.1:9/"); // no answer
        ServiceDetails byId;
        try {
            byId = Robolectric.buildActivity(ServiceDetails.class, new Intent(RuntimeEnvironment.getApplication(),
                    ServiceDetails.class).putExtra("serviceID", serviceID)).setup().get();
            // The failure is shown by making expiredService visible.
            StandIns.waitFor(() -> byId.findViewById(R.id.expiredService).getVisibility() == View.VISIBLE);
        } finally {
            // The property is restored before the refresh, so the retry reaches the real server
            // again.
            System.setProperty("dravato.ldbws.url", server);
        }
        refresh(byId);
        // After pulling to refresh, the screen opened by id matches the one opened from the board,
        // up to "Powered by".
        assertEquals(shown.split("Powered by")[0], screen(byId).split("Powered by")[0]);
    }

    @Test
    public void aTrainAtItsLastStopOpensFromTheArrivalsBoardAndByItsSharedLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Builds an arrivals board, so the first row is a train ending at this stop.
        ResultPage board = Robolectric.buildActivity(ResultPage.class, main.buildSearch("SOC", "UPM", "Arrivals")).setup().get();
        ListView rows = board.findViewById(R.id.departure_board);
        StandIns.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work fails the test as it fails the app
        // Position getHeaderViewsCount() is the first real train row, with the header rows before
        // it.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        ServiceDetails details = Robolectric.buildActivity(ServiceDetails.class, shadowOf(board).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> details.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        Toolbar bar = details.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        details.onOptionsItemSelected(bar.getMenu().findItem(R.id.share));
        StandIns.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        String text = ((Intent) shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        System.out.println(text);
        ServiceDetails byLink = Robolectric.buildActivity(ServiceDetails.class, openLink(text.substring(text.indexOf("https://")))).setup().get();
        StandIns.waitFor(() -> byLink.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        String screen = screen(byLink);
        System.out.println(screen);
        // The train opened by its shared link still shows its last stop with the platform.
        assertTrue(screen, screen.contains("Southend Central\nPlatform 1\n"));
    }

    /** Opens the board from..to as MainActivity builds it, changes its first service (by id) on the server and opens that row. */
    private ServiceDetails openFromBoard(String from, String to, Consumer<String> change) {
        // Builds the search intent the same way MainActivity does, rather than by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResultPage board = Robolectric.buildActivity(ResultPage.class, main.buildSearch(from, to, "Departures")).setup().get();
        ListView rows = board.findViewById(R.id.departure_board);
        // The rows come in asynchronously, so the wait lasts until there is at least one row
        // beyond headers and footers.
        StandIns.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        serviceID = ((TrainInformation) rows.getItemAtPosition(first)).getServiceID();
        // The change is made before the click, so the details screen first loads the already
        // changed service.
        change.accept(serviceID);
        rows.performItemClick(null, first, 0);
        // The started intent carries whatever ResultPage puts in it for the clicked row.
        ServiceDetails details = Robolectric.buildActivity(ServiceDetails.class, shadowOf(board).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> details.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        return details;
    }

    /** Opens MainActivity with the link as the phone would (after checking the manifest takes it) and returns what it starts. */
    private static Intent openLink(String link) {
        // BROWSABLE is the category a link from outside the app carries, and the manifest's filter
        // for MainActivity must accept it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        Activity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals(MainActivity.class.getName(),
                main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        StandIns.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // MainActivity only forwards the link: it must finish once it has started the target
        // activity.
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    /** Pulls the list down to refresh and waits for the answer. */
    private static void refresh(ServiceDetails details) throws Exception {
        SwipeRefreshLayout swipe = details.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection is used to call
        // onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first so the wait below only ends when the activity clears it. Left unset,
        // isRefreshing would already be false and the wait would end at once.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandIns.waitFor(() -> !swipe.isRefreshing());
    }

    /** The shown text, with the whole list laid out. */
    private static String screen(Activity activity) {
        ListView list = activity.findViewById(R.id.departure_board);
        // A ListView only creates views for rows that fit its height. Measuring and laying out at
        // 1080 by 20000 pixels makes every row a child, so all of its text is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return StandIns.visibleText(activity.findViewById(android.R.id.content));
    }

    private static int minutesLateAt(String station, String screen) {
        // Matches two HH:MM times on consecutive lines directly followed by the station name.
        Matcher times = Pattern.compile("(\\d\\d:\\d\\d)\n(\\d\\d:\\d\\d)\n" + station + "\n").matcher(screen);
        assertTrue(screen, times.find());
        // The two times, in screen order, are handed to
        // Punctuality.minutesBetweenStdAndNewTrainEtd to give the minutes late.
        return Punctuality.minutesBetweenStdAndNewTrainEtd(times.group(1), times.group(2));
    }
}
