package uk.co.bridetix.dravato.network;

import java.util.ArrayList;

import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;

/**
 * This class will be returned in
 * {@link NetworkRequest.NetworkResponseCallback#requestFinished(RequestResult)}
 * <p>
 * It just holds the actual trains back from the request in an easy to process way.
 * If there is something wrong in the request, <code>requestFailed</code> is called
 * instead.
 *
 * The ArrayList of messages is a set of messages sent by the National Rail NRCC systems
 * If there are none, it will be <code>null</code>
 *
 * The ArrayList of services are a list of all the {@link TrainInformation} that are
 * relevant for this particular request.
 *
 * The actual request must always be returned to the caller because
 * it is the only way of knowing which of the many requests we have sent that we have
 * received results from this time.
 */
public class RequestResult {
    /**
     * Both lists are stored as given, without copying, and either may be null. Null services means
     * the request is reported as failed.
     */
    private ArrayList<String> messages;
    private ArrayList<TrainInformation> services;
    /**
     * This is the same RequestObject that was passed to makeNetworkRequest, returned unchanged.
     */
    private RequestObject request;

    public RequestResult(ArrayList<String> messages, ArrayList<TrainInformation> services, RequestObject request) {
        this.messages = messages;
        this.services = services;
        this.request = request;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }

    public ArrayList<TrainInformation> getServices() {
        return services;
    }

    public RequestObject getRequest() {
        return request;
    }
}
