/*
 * Represents a station in two forms. The four-argument constructor records name, code and
 * coordinates for location search. The three-argument form carries a name with a departures list
 * and leaves code null and coordinates at 0. hasDepartures only records whether the list is
 * non-null, so an empty list still counts as having departures.
 */
package uk.co.bridetix.dravato.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Station implements Serializable {
    private String name;
    private String code;
    private ArrayList<TrainInformation> departures;
    private boolean hasDepartures, fetchedDetails;
    private double lat, lng;

    public Station(String name, ArrayList<TrainInformation> departures, boolean fetchedDetails) {
        this.name = name;
        this.departures = departures;
        // Set here and afterwards changed only by setDepartures.
        this.hasDepartures = (departures == null) ? false : true;
        this.fetchedDetails = fetchedDetails;
    }

    /**
     * Leaves departures null, and hasDepartures and fetchedDetails false.
     */
    public Station(String name, String code, double lat, double lng) {
        this.name = name;
        this.code = code;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Always marks details as fetched, even when passed null, which also clears hasDepartures.
     */
    public void setDepartures(ArrayList<TrainInformation> departures) {
        this.departures = departures;
        this.hasDepartures = (departures == null) ? false : true;
        this.fetchedDetails = true;
    }

    public void setFetchedDetails(boolean fetchedDetails) {
        this.fetchedDetails = fetchedDetails;
    }

    public boolean hasFetchedDetails() {
        return this.fetchedDetails;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<TrainInformation> getDepartures() {
        return this.departures;
    }

    public boolean hasDepartures() {
        return this.hasDepartures;
    }

    @Override
    public String toString() {
        return "Station{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", departures=" + departures +
                ", hasDepartures=" + hasDepartures +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
