package uk.co.bridetix.dravato.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Sends Live Departure Boards SOAP requests on an AsyncTask. Results come back through
 * NetworkResponseCallback on the UI thread.
 */
public class NetworkRequest {

    // The URL and namespace for the main request
    static String MAIN_REQUEST_URL = "https://lite.realtime.nationalrail.co.uk/OpenLDBWS/ldb11.asmx";
    /**
     * Namespace for the request body and for every parameter built by the helpers below.
     */
    public static String NAMESPACE = "http://thalesgroup.com/RTTI/2017-10-01/ldb/";
    // The URLs for the specified requests
    private HashMap<String, String> urls;
    // The callback to the activity
    private final NetworkResponseCallback nrc;
    /**
     * Sent as the AccessToken header on every request.
     */
    static String token = "YOUR_ACCESS_TOKEN";
    private final Context context;
    // Whether this request was started from a certain fragment, used to log
    private String tag = "NotSet";
    private final TrainApp app;
    private final AnalyticsService analytics;

    public NetworkRequest(TrainApp app, Context context, NetworkResponseCallback nrc) {
        this.nrc = nrc;
        this.context = context;
        this.urls = new HashMap<>();

        // Maps RequestObject.getMethod() names to the SOAPAction sent with each call. urls.get
        // returns null for a method that is not listed here.
        this.urls.put("GetDepBoardWithDetailsRequest", "http://thalesgroup.com/RTTI/2015-05-14/ldb/GetDepBoardWithDetails");
        this.urls.put("GetDepartureBoardRequest", "http://thalesgroup.com/RTTI/2012-01-13/ldb/GetDepartureBoard");
        this.urls.put("GetArrBoardWithDetailsRequest", "http://thalesgroup.com/RTTI/2015-05-14/ldb/GetArrBoardWithDetails");
        this.urls.put("GetArrivalBoardRequest", "http://thalesgroup.com/RTTI/2012-01-13/ldb/GetArrivalBoard");
        this.urls.put("GetServiceDetailsRequest", "http://thalesgroup.com/RTTI/2012-01-13/ldb/GetServiceDetails");
        this.app = app;
        this.analytics = app.analyticsService;
    }

    public static PropertyInfo getPropertyInfoStr(String name, String val) {
        PropertyInfo pi = new PropertyInfo();
        pi.setNamespace(NAMESPACE);
        pi.setType(String.class);
        pi.setName(name);
        pi.setValue(val);
        return pi;
    }

    public static PropertyInfo getPropertyInfoInt(String name, int val) {
        PropertyInfo pi = new PropertyInfo();
        pi.setNamespace(NAMESPACE);
        pi.setType(Integer.class);
        pi.setName(name);
        pi.setValue(val);
        return pi;
    }

    public static HttpTransportSE getHttpTransportSE() {
        // The system property "dravato.ldbws.url", when set, points requests at another server.
        HttpTransportSE ht = new HttpTransportSE(System.getProperty("dravato.ldbws.url", MAIN_REQUEST_URL));
        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        // debug keeps the raw request and response text on the transport.
        ht.debug = true;
        return ht;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Start a new {@link DoRequest} in a separate {@link AsyncTask} and
     * trigger it with the given RequestObject.
     * The RequestObject must be not-null.
     * @param request a RequestObject
     */
    public void makeNetworkRequest(RequestObject request) {
        // Offline requests never start a task. requestFailed is called synchronously on the
        // caller's thread with UNAVAILABLE.
        if (this.isConnected())
            new DoRequest().execute(request);
        else
            nrc.requestFailed(new RequestError(RequestError.UNAVAILABLE, request));
    }

    /**
     * @return true if the app has any internet connectivity
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection still being set up counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    private Element buildHeader() {
        // The token header uses the common types namespace, which is separate from NAMESPACE.
        Element accessHeader = (new Element()).createElement("http://thalesgroup.com/RTTI/2010-11-01/ldb/commontypes", "AccessToken");
        Element val = (new Element()).createElement("http://thalesgroup.com/RTTI/2010-11-01/ldb/commontypes", "TokenValue");
        val.addChild(Node.TEXT, token);
        accessHeader.addChild(Node.ELEMENT, val);
        return accessHeader;
    }

    public interface NetworkResponseCallback {
        public void requestFinished(RequestResult res);

        public void requestFailed(RequestError error);
    }

    public class DoRequest extends AsyncTask<RequestObject, Void, RequestResult> {
        /**
         *
         * This method sends the network request to the National Rail web service
         * and builds the SOAP request request object. It then starts the HTTP request and
         * returns the results when it is done. Then, onPostExecute is called and it notifies
         * the interested activity of the results.
         *
         * Check {@link InfoParser} for info about how it gets the
         * return information we need.
         *
         * @param params holds the {@link RequestObject} to send
         * @return the {@link RequestResult} returned from the request
         */
        @SuppressWarnings("deprecation")
        @Override
        protected RequestResult doInBackground(RequestObject... params) {
            final RequestObject thisRequest = params[0];
            // methodName picks the parameters, the SOAPAction and the parser mode, and it also
            // names the body element.
            final String methodName = thisRequest.getMethod();

            // Build the request and the envelope with parameters
            SoapObject request = new SoapObject(NAMESPACE, thisRequest.getMethod());
            // Only the two arrival board methods parse as Arrival. Departure boards and service
            // details parse as Departure.
            TrainInformation.ServiceType type = TrainInformation.ServiceType.Departure;
            if (methodName.equals("GetArrBoardWithDetailsRequest") || methodName.equals("GetArrivalBoardRequest")) {
                type = TrainInformation.ServiceType.Arrival;
            }
            // Detailed boards take numRows, while basic boards take timeOffset instead. Both
            // filter by destination only when one is set.
            if (methodName.equals("GetDepBoardWithDetailsRequest") || methodName.equals("GetArrBoardWithDetailsRequest")) {
                // Add number of rows to return
                request.addProperty(getPropertyInfoInt("numRows", thisRequest.getRows()));
                // Add origin and destination station codes
                request.addProperty(getPropertyInfoStr("crs", thisRequest.getOriginCode()));
                if (thisRequest.getDestCode() != null)
                    request.addProperty(getPropertyInfoStr("filterCrs", thisRequest.getDestCode()));
            } else if (methodName.equals("GetServiceDetailsRequest")) {
                request.addProperty(getPropertyInfoStr("serviceID", thisRequest.getServiceId()));
            } else if (methodName.equals("GetDepartureBoardRequest") || methodName.equals("GetArrivalBoardRequest")) {
                request.addProperty(getPropertyInfoStr("crs", thisRequest.getOriginCode()));
                if (thisRequest.getDestCode() != null)
                    request.addProperty(getPropertyInfoStr("filterCrs", thisRequest.getDestCode()));
                request.addProperty(getPropertyInfoInt("timeOffset", thisRequest.getTimeOffset()));
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildHeader();
            envelope.bodyOut = request;
            // Keeps the body plain, with no type attributes and no ksoap2 adornments.
            envelope.implicitTypes = true;
            envelope.setAddAdornments(false);
            envelope.setOutputSoapObject(request);

            try {
                // Build the transport and call the request
                HttpTransportSE httpTransport = getHttpTransportSE();
                httpTransport.call(urls.get(methodName), envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // Log the response
                Log.v("Resp", response.toString());
                InfoParser parser = new InfoParser(type);
                if (methodName.equals("GetServiceDetailsRequest")) {
                    return parser.parseService(response, InfoParser.RequestType.DETAILS, thisRequest);
                } else {
                    // Parse the response and turn it into POJOs
                    return parser.parseService(response, InfoParser.RequestType.BOARD, thisRequest);
                }
            } catch (SocketTimeoutException e) {
                // Every failure, whether timeout, I/O or parsing, ends in the empty result below.
                // onPostExecute reports it as NO_CONTENT, so callers cannot tell these cases
                // apart.
                e.printStackTrace();
            } catch (IOException e) {
                // Connection error
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If nothing was returned, then return an empty object (not null)
            // but return it so the UI thread can react to the lack of results
            return new RequestResult(null, null, thisRequest);
        }

        /**
         * Sends the result of the request to the
         * implementing activity via the {@link NetworkResponseCallback}
         *
         * @param result is the result of the request
         */
        @Override
        protected void onPostExecute(RequestResult result) {
            // Null services cover both a failed request and a board with no services.
            if (result.getServices() == null) {
                // The service returned NO results
                nrc.requestFailed(new RequestError(RequestError.NO_CONTENT, result.getRequest()));
            } else {
                // Return the results to the activity
                nrc.requestFinished(result);
                System.out.println(context.getPackageName());
                RequestObject request = result.getRequest();
                final String methodName = request.getMethod();
                String stationName = app.nameLookup(request.getOriginCode());
                switch (methodName) {
                    case "GetDepBoardWithDetailsRequest":
                        // A detailed departure board from LocationFragment is logged under that
                        // label. From anywhere else it falls through and is logged under the
                        // station name.
                        if (tag.equals("LocationFragment")) {
                            analytics.trackNetworkRequest(methodName, "LocationFragment");
                            break;
                        }
                    case "GetDepartureBoardRequest":
                        analytics.trackNetworkRequest(methodName, stationName);
                        break;
                    case "GetArrBoardWithDetailsRequest":
                    case "GetArrivalBoardRequest":
                        analytics.trackNetworkRequest(methodName, stationName);
                        break;
                    case "GetServiceDetailsRequest":
                        // Service details have no station label.
                        analytics.trackNetworkRequest(methodName, null);
                        break;
                }

            }
        }
    }
}
