/*
 * Pairs a failure code with the request that failed, so a requestFailed handler can tell which
 * request the error concerns.
 */
package uk.co.bridetix.dravato.network;

import uk.co.bridetix.dravato.objects.RequestObject;

public class RequestError {
    /**
     * Used when a request returns no services.
     */
    final public static int NO_CONTENT = 204;
    /**
     * Used when no network is connected.
     */
    final static public int UNAVAILABLE = 501;
    private int errorCode;
    private RequestObject request;

    public RequestError(int error, RequestObject request) {
        this.errorCode = error;
        this.request = request;
    }

    public int getError() {
        return errorCode;
    }

    public RequestObject getRequest() {
        return request;
    }
}
