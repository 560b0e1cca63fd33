/*
 * Drives NetworkRequest against LdbwsServer, which is started once for the class and whose URL is
 * put in the dravato.ldbws.url system property before any test runs. Each test builds a
 * RequestObject and hands it to fetch, which sends it with the Robolectric application passed
 * twice and polls the main looper until one of the two callbacks fires, returning either a
 * RequestResult or a RequestError for the test to cast. After each test LdbwsServer.reset() undoes
 * changes such as cancellations, so the tests do not depend on their order.
 */
package uk.co.bridetix.dravato.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.bridetix.dravato.objects.CallingPoint;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.stubs.LdbwsServer;
import uk.co.bridetix.dravato.util.TrainApp;

/** Boards and service details fetched by NetworkRequest from the LDBWS stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    @BeforeClass
    public static void pointAppAtStandIn() throws Exception {
        // Done in @BeforeClass so the property is set before the first request of the class; it is
        // not cleared afterwards.
        System.setProperty("dravato.ldbws.url", LdbwsServer.start());
    }

    @After
    public void undoServerChanges() {
        LdbwsServer.reset();
    }

    /** Sends the request as the app does and waits for its callback on the main thread. */
    private static Object fetch(RequestObject request) throws InterruptedException {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        // A one-slot array because the anonymous callback can only capture an effectively final
        // variable; null means no answer has arrived yet.
        Object[] outcome = new Object[1];
        NetworkRequest network = new NetworkRequest(app, app, new NetworkRequest.NetworkResponseCallback() {
            @Override
            public void requestFinished(RequestResult res) {
                outcome[0] = res;
            }

            @Override
            public void requestFailed(RequestError error) {
                outcome[0] = error;
            }
        });
        network.makeNetworkRequest(request);
        // Each pass sleeps 20 ms and then idles the paused main looper so a posted callback can
        // run; after 20 000 ms the loop gives up and the assertion below fails naming the request
        // method.
        long deadline = System.currentTimeMillis() + 20000;
        while (outcome[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback for " + request.getMethod(), outcome[0]);
        return outcome[0];
    }

    /**
     * Station names in list order, so two lists of calling points can be compared with equals.
     */
    private static List<String> names(List<CallingPoint> points) {
        List<String> names = new ArrayList<>();
        for (CallingPoint point : points) names.add(point.getStationName());
        return names;
    }

    @Test
    public void departureBoardWithDestinationFilter() throws Exception {
        // Departures from ECR filtered to services that call at GTW, at most 10 rows; the third
        // argument is the filter, as the null-filter call below shows.
        RequestObject request = new RequestObject("GetDepBoardWithDetailsRequest", "ECR", "GTW", 10);
        RequestResult result = (RequestResult) fetch(request);

        assertSame(request, result.getRequest());
        ArrayList<TrainInformation> services = result.getServices();
        // More than one service so the operator set below has something to gather, and no more
        // than the 10 rows asked for.
        assertTrue(services.size() > 1 && services.size() <= 10);
        Set<String> operators = new HashSet<>();
        for (TrainInformation train : services) {
            assertEquals(TrainInformation.ServiceType.Departure, train.getServiceType());
            assertEquals("train", train.getType());
            assertEquals("Brighton", train.getDestination());
            assertTrue(names(train.getNextCallingPoints()).contains("Gatwick Airport"));
            // std must be a clock time such as 10:42, never a word.
            assertTrue(train.getPunctuality().std.matches("\\d\\d:\\d\\d"));
            operators.add(train.getOperator());
        }
        // the two routes from East Croydon to Gatwick Airport in the timetable
        assertEquals(Set.of("Southern", "Thameslink"), operators);
        assertTrue(result.getMessages().get(0).contains("lifts"));

        // without the filter the replacement bus to Purley joins the board, after the trains
        ArrayList<TrainInformation> all = ((RequestResult) fetch(new RequestObject("GetDepBoardWithDetailsRequest", "ECR", null, 20))).getServices();
        TrainInformation bus = all.get(all.size() - 1);
        assertEquals("bus", bus.getType());
        // A bus has no platform, which is expected to come back as the word Unknown.
        assertEquals("Unknown", bus.getPlatform());
    }

    @Test
    public void serviceDetailsOfABoardService() throws Exception {
        RequestResult board = (RequestResult) fetch(new RequestObject("GetDepBoardWithDetailsRequest", "ECR", "GTW", 10));
        // Picks the first service that is not yet cancelled, so the cancellation below really
        // changes its state.
        TrainInformation listed = null;
        for (TrainInformation train : board.getServices()) {
            if (!train.isCancelled()) {
                listed = train;
                break;
            }
        }
        assertNotNull(listed);

        // The two-argument constructor asks for one service's details by the ID taken from the
        // board.
        RequestObject request = new RequestObject("GetServiceDetailsRequest", listed.getServiceID());
        TrainInformation details = ((RequestResult) fetch(request)).getServices().get(0);
        assertEquals("East Croydon", details.getOrigin());
        assertEquals(listed.getOperator(), details.getOperator());
        assertEquals(listed.getPunctuality().std, details.getPunctuality().std);
        // The board's origin must be the first previous point, so getPrevPoints() runs from the
        // origin towards East Croydon.
        assertEquals(listed.getOrigin(), details.getPrevPoints().get(0).getStationName());
        assertEquals(names(listed.getNextCallingPoints()), names(details.getNextCallingPoints()));
        List<String> all = names(details.getAllCallingPoints());
        // All calling points are the previous ones, then East Croydon, then the next ones: with 3
        // previous points East Croydon sits at index 3.
        assertEquals(details.getPrevPoints().size(), all.indexOf("East Croydon"));
        assertFalse(details.isCancelled());

        // the server cancels the train: the details now say so, with the reason
        LdbwsServer.cancel(listed.getServiceID(), "This train has been cancelled because of a fault on this train");
        details = ((RequestResult) fetch(request)).getServices().get(0);
        assertTrue(details.isCancelled());
        assertEquals("Cancelled", details.getPunctuality().etd);
        assertEquals("This train has been cancelled because of a fault on this train", details.getDelayedReasons()[1]);
    }

    @Test
    public void unknownStationIsReportedAsNoContent() throws Exception {
        // ZZZ is a code the server does not know, so the answer comes through requestFailed, still
        // carrying the request that was sent.
        RequestObject request = new RequestObject("GetDepBoardWithDetailsRequest", "ZZZ", null, 10);
        RequestError error = (RequestError) fetch(request);
        assertEquals(RequestError.NO_CONTENT, error.getError());
        assertSame(request, error.getRequest());
    }
}
