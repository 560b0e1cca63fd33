package uk.co.bridetix.dravato.network;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import uk.co.bridetix.dravato.objects.CallingPoint;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.Punctuality;

/**
 * Parses the information returned from the National Rail SOAP requests
 * and provides objects for the rest of the app. These objects that
 * this class provides are:
 *  - {@link TrainInformation} objects, from one of these requests,
 * e.g. {@link uk.co.bridetix.dravato.network.NetworkRequest.DoRequest}
 *  - A list of Strings that provide messages from the National Rail
 * NRCC system. This is something like delays etc.
 * All the National Rail data is returned to this app by SOAP. The response
 * is provided, from which this class parses properties and builds POJOs
 */
public class InfoParser {
    /**
     * This lets the parser know whether the {@link TrainInformation} object
     * returned relates to a departure from a station or an arrival at a station.
     * This information has to come from the {@link uk.co.bridetix.dravato.network.NetworkRequest.DoRequest}
     * which builds the {@link RequestObject}s
     */
    TrainInformation.ServiceType serviceType;

    /**
     * Constructs an InfoParser parser.
     * @param serviceType where the train is departing or arriving
     */
    public InfoParser(TrainInformation.ServiceType serviceType) {
        // Stamped onto every Punctuality and TrainInformation built here, so one parser serves one
        // direction only.
        this.serviceType = serviceType;
    }

    /**
     * Parses the response SOAP object. Parses the properties of the response and
     * builds POJOs from them.
     * @param response the SOAP response from a {@link uk.co.bridetix.dravato.network.NetworkRequest.DoRequest}
     * @param type the {@link RequestType} that was performed by the {@link uk.co.bridetix.dravato.network.NetworkRequest.DoRequest}
     * @param requestObject the {@link RequestObject} used to make this request, it is passed to the {@link RequestResult} unmodified
     * @return a {@link RequestResult} containing the details of the parsed response
     */
    public RequestResult parseService(SoapObject response, RequestType type, RequestObject requestObject) {
        // Every return path below stops the trace before returning.
        Trace trace = FirebasePerformance.startTrace("parseService");
        ArrayList<String> messages;
        ArrayList<TrainInformation> trains = null;

        switch (type) {
            case BOARD:
                // Here, we are parsing the various departure board requests
                // First, process the train and bus services
                SoapObject trainServiceList = null, busServiceList = null;
                // A board may lack either list. Reading an absent property throws, which leaves
                // that list null.
                try {
                    trainServiceList = (SoapObject) response.getProperty("trainServices");
                } catch (Exception e) {
                    // doesn't matter
                }
                try {
                    busServiceList = (SoapObject) response.getProperty("busServices");
                } catch (Exception e) {
                    // doesn't matter
                }

                // Second, process the messages sent by the NRCC system
                messages = null;
                try {
                    SoapObject messagesList = (SoapObject) response.getProperty("nrccMessages");
                    // messages stays null rather than empty when there are none, as RequestResult
                    // documents.
                    if (messagesList.getPropertyCount() > 0) {
                        messages = new ArrayList<>();
                        for (int i = 0; i < messagesList.getPropertyCount(); i++) messages.add(messagesList.getProperty(i).toString());
                    }
                } catch (Exception e) {
                    // Keep whatever messages were read before the failure
                }

                SoapObject currentObject;
                // trains stays null unless at least one service is found. NetworkRequest treats
                // null services as NO_CONTENT, so a board with no trains or buses goes to
                // requestFailed, not requestFinished.
                if (trainServiceList != null) {
                    int numTrains = trainServiceList.getPropertyCount();
                    if (numTrains > 0) {
                        trains = new ArrayList<>();
                        for (int i = 0; i < numTrains; i++) {
                            currentObject = (SoapObject) trainServiceList.getProperty(i);
                            trains.add(parseSingleService(currentObject));
                        }
                    }
                }
                // Buses are appended after the trains in one list. For example, 3 trains and 2
                // buses give 5 entries, with the buses at indexes 3 and 4.
                if (busServiceList != null) {
                    // There are bus services
                    int numBus = busServiceList.getPropertyCount();
                    if (numBus > 0) {
                        if (trains == null)
                            trains = new ArrayList<>();
                        for (int i = 0; i < numBus; i++) {
                            currentObject = (SoapObject) busServiceList.getProperty(i);
                            trains.add(parseSingleService(currentObject));
                        }
                    }
                }

                RequestResult result = new RequestResult(messages, trains, requestObject);
                trace.stop();
                return result;

            // Details always yield a one-element list, so a parsed details response is never
            // reported as NO_CONTENT.
            case DETAILS:
                messages = null;
                trains = new ArrayList<>();
                trains.add(parseServiceDetails(response));
                RequestResult res = new RequestResult(messages, trains, requestObject);
                trace.stop();
                return res;

            default:
                // Null services here make the caller report NO_CONTENT.
                RequestResult requestResult = new RequestResult(null, null, requestObject);
                trace.stop();
                return requestResult;
        }
    }

    /**
     * Parses a {@link TrainInformation} object from the {@link uk.co.bridetix.dravato.network.NetworkRequest.DoRequest}instance
     * The <code>trainObject</code> is a SOAP object response and we read properties from it and build
     * a POJO out of them. This mostly includes {@link CallingPoint} objects etc.
     * @param trainObject SOAP object from response
     * @return {@link TrainInformation} object built from the response
     */
    private TrainInformation parseSingleService(SoapObject trainObject) {
        // Parse arrival and departure times of this object
        Punctuality punctuality = parseTimes(trainObject);
        // serviceType, the origin and destination names, operator and serviceID are read without a
        // catch, so a service lacking one throws out of parseService. Platform, length,
        // isCancelled and calling points are optional, defaulting to "Unknown", 0, false and null.
        String type, destination, platform, operator, serviceID;
        int length;
        boolean isCancelled;
        punctuality.setServiceType(serviceType);
        // Read in all the properties
        type = trainObject.getProperty("serviceType").toString();
        platform = "Unknown";
        try {
            platform = trainObject.getProperty("platform").toString();
        } catch (Exception e) {
            // Ignore this exception - we can, apparently, live with the exception of the platform number being unknown
        }
        SoapObject destinationLocationList, originLocationList;
        // Get the location names
        destinationLocationList = (SoapObject) trainObject.getProperty("destination");
        // The name sits two levels down: destination, then location, then locationName.
        destinationLocationList = (SoapObject) destinationLocationList.getProperty("location");
        destination = destinationLocationList.getProperty("locationName").toString();
        originLocationList = (SoapObject) trainObject.getProperty("origin");
        originLocationList = (SoapObject) originLocationList.getProperty("location");
        String origin = originLocationList.getProperty("locationName").toString();
        operator = trainObject.getProperty("operator").toString();
        serviceID = trainObject.getProperty("serviceID").toString();

        length = 0;
        try {
           length = Integer.parseInt(trainObject.getProperty("length").toString());
        } catch (Exception e) {

        }

        isCancelled = false;
        try {
            // parseBoolean gives true only for "true" in any case. Any other text means not
            // cancelled.
            isCancelled = Boolean.parseBoolean(trainObject.getProperty("isCancelled").toString());
        } catch (Exception e) {
            // ignore
        }

        try {
            SoapObject callingPoints = (SoapObject) trainObject.getProperty("subsequentCallingPoints");
            // Condense the object down into the actual calling points list
            // Then get the list of calling points from the service and add to the master list

            callingPoints = (SoapObject) callingPoints.getProperty("callingPointList");
            ArrayList<CallingPoint> cpList = getCallingPoints(callingPoints);

            // Create the train object and add it to the list to be passed back
            return new TrainInformation(serviceType, type, destination, origin, punctuality, cpList, platform, operator, serviceID, length, isCancelled);
        } catch (Exception e) {
            // Any failure reading the calling points, including one thrown by getCallingPoints,
            // keeps the service but with a null calling point list.
            return new TrainInformation(serviceType, type, destination, origin, punctuality, null, platform, operator, serviceID, length, isCancelled);
        }
    }

    /**
     * The glue between the <code>trainObject</code> properties and this method is that
     * the <code>trainObject</code> contains a subsequentCallingPoints property which is
     * a SOAP object with the <code>callingPointList</code> property which the parameter
     * is. Once the <code>callingPointList</code> is isolated it can be passed to this
     * method to parse and return back the list of {@link CallingPoint} that this service
     * calls at.
     * @param callingPoints the SOAP object distilled from above
     * @return an ArrayList of {@link CallingPoint} objects parsed from <code>callingPoints</code>
     */
    private ArrayList<CallingPoint> getCallingPoints(SoapObject callingPoints) {
        // Returns an empty list when callingPointList has no entries. A point with neither et nor
        // at throws from the fallback read and aborts the whole list; callers then keep null.
        int numOfCallingPoints = callingPoints.getPropertyCount();
        final ArrayList<CallingPoint> cpList = new ArrayList<>();
        for (int j = 0; j < numOfCallingPoints; j++) {
            // This is the infamous 'single calling point' object
            String locationName, scheduledTime, expectedTime;
            boolean isCancelled;
            locationName = ((SoapObject) callingPoints.getProperty(j)).getProperty("locationName").toString();
            scheduledTime = null;
            try {
                scheduledTime = ((SoapObject) callingPoints.getProperty(j)).getProperty("st").toString();
            } catch (Exception ignored) {
            }
            // isAT marks that expectedTime holds an actual time (at) rather than an estimate (et).
            boolean isAT = false;
            try {
                expectedTime = ((SoapObject) callingPoints.getProperty(j)).getProperty("et").toString();
            } catch (Exception e) {
                expectedTime = ((SoapObject) callingPoints.getProperty(j)).getProperty("at").toString();
                isAT = true;
            }

            // Calling point here is cancelled
            isCancelled = false;
            try {
                isCancelled = Boolean.parseBoolean(((SoapObject) callingPoints.getProperty(j)).getProperty("isCancelled").toString());
            } catch (Exception e) {
            }
            // If it is cancelled, then there will be the word 'Cancelled' in the
            // etd or atd field
            if (expectedTime.equals("Cancelled")) {
                // "Cancelled" in the time field overrides the isCancelled flag. It also clears
                // isAT, since that text is not an actual time.
                isCancelled = true;
                isAT = false;
            }

            // Now we have all the data, create an object with it
            CallingPoint current = new CallingPoint(locationName, scheduledTime, expectedTime, isCancelled, isAT);
            cpList.add(current);
        }

        // Return the list of calling points
        return cpList;
    }

    /**
     * Parse the details about a {@link TrainInformation}. Read the properties from the
     * SOAP <code>detailsOfTrain</code> and build a POJO out of them.
     * @param detailsOfTrain SOAP object
     * @return an exact TrainInformation object
     */
    private TrainInformation parseServiceDetails(SoapObject detailsOfTrain) {
        // Unlike the board parser, locationName, serviceType and operator are required here. A
        // missing one throws out of parseService.
        String locationName = detailsOfTrain.getProperty("locationName").toString();
        String type = detailsOfTrain.getProperty("serviceType").toString();

        Punctuality punctuality = parseTimes(detailsOfTrain);
        punctuality.setServiceType(serviceType);

        String platform = "Unknown";
        try {
            platform = detailsOfTrain.getProperty("platform").toString();
        } catch (Exception e) {
            // Ignore this exception - we can, apparently, live with the exception of the platform number being unknown
        }

        boolean isCancelled = false;
        try {
            isCancelled = Boolean.parseBoolean(detailsOfTrain.getProperty("isCancelled").toString());
        } catch (Exception e) {
            // ignore
        }

        String operator = detailsOfTrain.getProperty("operator").toString();

        SoapObject callingPoints;
        // Previous and subsequent points are read independently, and either stays null when it is
        // absent or unreadable.
        ArrayList<CallingPoint> pCallingPoints = null;
        try {
            callingPoints = (SoapObject) detailsOfTrain.getProperty("previousCallingPoints");
            callingPoints = (SoapObject) callingPoints.getProperty("callingPointList");
            pCallingPoints = getCallingPoints(callingPoints);
        } catch (Exception ignored) {
        }

        ArrayList<CallingPoint> sCallingPoints = null;
        try {
            callingPoints = (SoapObject) detailsOfTrain.getProperty("subsequentCallingPoints");
            callingPoints = (SoapObject) callingPoints.getProperty("callingPointList");
            sCallingPoints = getCallingPoints(callingPoints);
        } catch (Exception ignored) {
        }

        // These properties are only provided by the API if they are relevant
        // to the specified train service. If not, reading them throws
        String cancelledReason, delayReason;
        cancelledReason = null;
        try {
            cancelledReason = detailsOfTrain.getProperty("cancelReason").toString();
        } catch (Exception ignored) {
        }
        delayReason = null;
        try {
            delayReason = detailsOfTrain.getProperty("delayReason").toString();
        } catch (Exception ignored) {
        }

        // Stays 0 when length is absent or not an integer.
        int length = 0;
        try {
            length = Integer.parseInt(detailsOfTrain.getProperty("length").toString());
        } catch (Exception e) {

        }

        // Return a new train object with all this information in
        return new TrainInformation(serviceType, type, punctuality, locationName, platform, operator, pCallingPoints, sCallingPoints, delayReason, cancelledReason, length, isCancelled);
    }

    /**
     * Parses the std, etd, sta, eta etc times, reading each property named
     * in {@link Punctuality#times}. Missing times are left null.
     *
     * @param timesList the SOAP object holding the time properties
     * @return a Punctuality object
     */
    private Punctuality parseTimes(SoapObject timesList) {
        // Slot i receives the property named times[i] and becomes the i-th constructor argument.
        // Punctuality's names and its constructor must therefore keep the same order. Only six
        // slots exist.
        String[] temp = {null, null, null, null, null, null};
        String[] times = new Punctuality().times;
        int index = 0;
        for (String var : times) {
            try {
                temp[index] = timesList.getProperty(var).toString();
            } catch (Exception e) {
                // Ignore, this time does not exist
            }
            // index advances even when a read fails. A missing time leaves its own slot null
            // instead of shifting later ones.
            index++;
        }

        return new Punctuality(temp[0], temp[1], temp[2], temp[3], temp[4], temp[5]);
    }

    /**
     * BOARD covers every departure and arrival board call. DETAILS is only for service details.
     */
    public enum RequestType { BOARD, DETAILS }
}
