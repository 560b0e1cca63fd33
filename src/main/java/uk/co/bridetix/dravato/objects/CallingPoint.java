/*
 * Describes one stop on a service: its name, scheduled and estimated times, and cancelled and left
 * flags, plus optional platform, operator and length details that only the longer constructor
 * fills. hasServiceDetails tells which kind of data is present, and isDelayed compares the two
 * time strings.
 */
package uk.co.bridetix.dravato.objects;

import java.io.Serializable;

public class CallingPoint implements Serializable {
    private String stationName;
    private String sta;
    private String eta;
    private Boolean cancelled;
    private Boolean left;

    // Train details
    private String platform;
    private String operator;
    private int length;

    public CallingPoint(String stationName, String sta, String eta, boolean cancelled, boolean left) {
        this.stationName = stationName;
        this.sta = sta;
        this.eta = eta;
        this.cancelled = cancelled;
        this.left = left;
    }

    public CallingPoint(String stationName, String sta, String eta, boolean cancelled, boolean left, String platform, String operator, int length) {
        this.stationName = stationName;
        this.sta = sta;
        this.eta = eta;
        this.cancelled = cancelled;
        this.left = left;

        this.platform = platform;
        this.operator = operator;
        this.length = length;
    }

    /**
     * Checks operator alone, so platform and length are not tested; after the short constructor
     * operator is null and length is 0.
     */
    public boolean hasServiceDetails() {
        if (this.operator == null) {
            return false;
        } else {
            return true;
        }
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getOperator() {
        return this.operator;
    }

    public int getLength() {
        return this.length;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * A stop counts as not delayed only when both times exist and match, or the estimate reads "On
     * time". For example, sta "14:05" with eta "14:05" or "On time" gives false, eta "14:12" gives
     * true, and a missing sta or eta also gives true.
     */
    public boolean isDelayed() {
        if (this.sta != null && this.eta != null) {
            if (this.sta.equals(this.eta) || this.eta.equals("On time")) {
                return false;
            }
        }
        return true;
    }

    public boolean hasLeft() { return this.left; }

    public String getEta() { return this.eta; }

    public String getStationName() {
        return stationName;
    }

    public String getSta() {
        return sta;
    }

    @Override
    public String toString() {
        return "CallingPoint{" +
                "stationName='" + stationName + '\'' +
                ", sta='" + sta + '\'' +
                ", eta='" + eta + '\'' +
                ", cancelled=" + cancelled +
                ", left=" + left +
                ", platform='" + platform + '\'' +
                ", operator='" + operator + '\'' +
                ", length=" + length +
                '}';
    }
}
