/*
 * Carries the parameters of one outgoing request: a method name plus whichever of station codes,
 * row count, service ID and parameter map the chosen constructor sets. Fields a constructor does
 * not take stay null, or 0 for rows and timeOffset, so callers should read only the fields that
 * fit the method. The destination code, time offset and token can be set after construction.
 */
package uk.co.bridetix.dravato.objects;

import java.util.Map;

public class RequestObject {
    private String method, originCode, destCode,
            firebaseToken, serviceId;
    private int rows, timeOffset;
    private Map<String, String> params;

    public RequestObject(String method, String originCode, String destCode, int rows, String serviceId) {
        this.method = method;
        this.originCode = originCode;
        this.destCode = destCode;
        this.rows = rows;
        this.serviceId = serviceId;
    }

    /**
     * Same as the five-argument form but leaves serviceId null.
     */
    public RequestObject(String method, String originCode, String destCode, int rows) {
        this.method = method;
        this.originCode = originCode;
        this.destCode = destCode;
        this.rows = rows;
    }

    public RequestObject (String method, String originCode, String destCode) {
        this.method = method;
        this.originCode = originCode;
        this.destCode = destCode;
    }

    /**
     * The only constructor that sets params, so getParams returns null for every other form.
     */
    public RequestObject (String method, String serviceId, Map<String, String> params) {
        this.method = method;
        this.serviceId = serviceId;
        this.params = params;
    }

    public RequestObject (String method, String serviceId) {
        this.method = method;
        this.serviceId = serviceId;
    }

    public String getMethod() { return this.method; }

    public String getOriginCode() { return this.originCode; }

    public String getDestCode() { return this.destCode; }

    public int getRows() { return this.rows; }

    public String getServiceId() { return serviceId; }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setDestCode(String destCode) { this.destCode = destCode; }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public Map<String, String> getParams() { return params; }
}
