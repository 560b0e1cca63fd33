/*
 * Holds one train service seen at a station, either an arrival or a departure, with its times,
 * platform, operator, calling points and delay or cancel reasons. Cancelled, arrived and departed
 * states and the entry built for this station all come from the Punctuality object, so it must be
 * set before those calls. getAllCallingPoints joins earlier calling points, that station entry and
 * later calling points in travel order, and the shared timeComparator sorts services by scheduled
 * time across midnight.
 */
package uk.co.bridetix.dravato.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import uk.co.bridetix.dravato.util.Punctuality;

public class TrainInformation implements Serializable {

    private String destination, origin, platform, operator, serviceID, delayReason, cancelReason, type;
    private int length;
    private ServiceType serviceType;
    private ArrayList<CallingPoint> previousCallingPoints= null, nextCallingPoints;
    private Punctuality punctuality;
    private boolean isCancelled;

    public enum ServiceType {
        Arrival, Departure;
    }

    /**
     * Fills the fields for a detailed service view, with earlier and later calling points plus
     * delay and cancel reasons but no destination or service ID, which setDestination,
     * setServiceID or updateWithOld can add afterwards.
     */
    public TrainInformation(ServiceType serviceType, String type, Punctuality punctuality, String origin, String platform, String operator, ArrayList<CallingPoint> previousCallingPoints, ArrayList<CallingPoint> nextCallingPoints, String delayReason, String cancelReason, int length, boolean isCancelled) {
        this.serviceType= serviceType;
        this.type= type;
        this.punctuality= punctuality;
        this.platform= platform;
        this.operator= operator;
        this.origin= origin;
        this.nextCallingPoints= nextCallingPoints;
        this.previousCallingPoints= previousCallingPoints;
        this.delayReason= delayReason;
        this.cancelReason= cancelReason;
        this.length= length;

    }

    /**
     * Fills the fields for a board entry, with destination and service ID but no earlier calling
     * points or reasons, so getPrevPoints returns null and getDelayedReasons returns two nulls for
     * objects built this way.
     */
    public TrainInformation(ServiceType serviceType, String type, String destination, String origin, Punctuality punctuality, ArrayList<CallingPoint> nextCallingPoints, String platform, String operator, String serviceID, int length, boolean isCancelled) {
        this.serviceType= serviceType;
        this.type= type;
        this.destination= destination;
        this.origin= origin;
        this.punctuality= punctuality;
        this.platform= platform;
        this.operator= operator;
        this.serviceID= serviceID;
        this.nextCallingPoints= nextCallingPoints;
        this.length= length;
    }

    /**
     * Cancellation is read from punctuality, as are arrival and departure below.
     */
    public boolean isCancelled() {
        return punctuality.isCancelled();
    }

    public boolean hasArrived() {
        return punctuality.hasArrived();
    }

    public boolean hasDeparted() {
        return punctuality.hasDeparted();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    private long lastRequestTime = 0;


    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String id) {
        this.serviceID= id;
    }

    public String getOperator() {
        return operator;
    }

    public String getType(){
        return type;
    }

    /**
     * Returns two slots, delay reason first and cancel reason second; either may be null.
     */
    public String[] getDelayedReasons() {
       return new String[]{delayReason, cancelReason};
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime= lastRequestTime;
    }

    public ArrayList<CallingPoint> getNextCallingPoints() {
        return nextCallingPoints;
    }

    /**
     * With previous [A, B] and next [D] the result is [A, B, C, D], C being the entry built for
     * this station; with no previous list it starts at C.
     */
    public ArrayList<CallingPoint> getAllCallingPoints() {
        ArrayList<CallingPoint> allPoints = new ArrayList<>();
        if (this.previousCallingPoints != null) {
            allPoints.addAll(this.previousCallingPoints);
        }
      allPoints.addAll(this.getNextCallingPointsWithCurrentStation());
        return allPoints;
    }

    public ArrayList<CallingPoint> getPrevPoints() {
        return previousCallingPoints;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrainInformation that = (TrainInformation) o;

        // Services with the same ID are equal whatever their times, two null IDs are equal too,
        // and hashCode hashes the ID alone to match.
        return serviceID != null ? serviceID.equals(that.serviceID) : that.serviceID == null;
    }

    @Override
    public int hashCode() {
        return serviceID != null ? serviceID.hashCode() : 0;
    }

    /**
     * Joins station names after a fixed prefix: [Leeds, York] gives "Calling at: Leeds, York", an
     * empty list gives "Calling at: " and a null list gives null.
     */
    public String getCallingPointsStr() {
        if (nextCallingPoints == null) return null;
        String s= "Calling at: ";
        for (int i= 0; i < nextCallingPoints.size(); i++) {
            if (i == 0) {
                s+= nextCallingPoints.get(i).getStationName();
            } else {
                s+= ", " + nextCallingPoints.get(i).getStationName();
            }
        }
        return s;
    }

    @Override
    public String toString() {
        return "TrainInformation{" +
                "destination='" + destination + '\'' +
                ", origin='" + origin + '\'' +
                ", previousCallingPoints=" + previousCallingPoints +
                ", nextCallingPoints=" + nextCallingPoints +
                ", punctuality=" + punctuality +
                ", platform='" + platform + '\'' +
                ", operator='" + operator + '\'' +
                ", serviceID='" + serviceID + '\'' +
                ", isCancelled=" + isCancelled +
                ", delayReason='" + delayReason + '\'' +
                ", cancelReason='" + cancelReason + '\'' +
                ", type='" + type + '\'' +
                ", length=" + length +
                '}';
    }

    public String getPlatform() {
        return platform;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination= destination;
    }

    public String getOrigin() {
        return origin;
    }


    /**
     * Copies service ID, destination and direction from an earlier object for the same service;
     * punctuality must be non-null, as its service type is set to match.
     */
    public void updateWithOld(TrainInformation old) {
        this.serviceID= old.getServiceID();
        this.destination= old.getDestination();
        this.serviceType= old.serviceType;
        this.punctuality.setServiceType(old.getServiceType());
    }

    /**
     * The result always has at least one entry, the point for this station, followed by any later
     * calling points.
     */
    public ArrayList<CallingPoint> getNextCallingPointsWithCurrentStation() {
        ArrayList<CallingPoint> points = new ArrayList<>();
        CallingPoint origin;
        if (serviceType == ServiceType.Departure) {
            origin = new CallingPoint(this.origin, punctuality.getScheduledTime(), punctuality.getEstimatedTime(), punctuality.isCancelled(), punctuality.hasDeparted(), this.platform, this.operator, this.length);
        } else {
            // For arrivals, once the train has arrived and no estimate is left, the actual arrival
            // time takes the second time slot; otherwise the estimate is used.
            if (punctuality.hasArrived() && punctuality.eta == null ) {
                origin= new CallingPoint(this.origin, punctuality.sta, punctuality.ata, punctuality.isCancelled(), punctuality.hasDeparted(), this.platform, this.operator, this.length);
            } else {
                origin = new CallingPoint(this.origin, punctuality.sta, punctuality.eta, punctuality.isCancelled(), punctuality.hasDeparted(), this.platform, this.operator, this.length);
            }
        }

        points.add(origin);
        if (nextCallingPoints != null){
            points.addAll(nextCallingPoints);
        }
        return points;
    }

    public ServiceType getServiceType() {
        return this.serviceType;
    }

    /**
     * Uses std only when both services are departures, otherwise sta; both must be in HH:MM form,
     * since hours are read from characters 0-1 and minutes from 3-4, and other text throws.
     */
    public static Comparator<TrainInformation> timeComparator = (information, information2) -> {
        Punctuality p1 = information.getPunctuality();
        Punctuality p2 = information2.getPunctuality();
        String time1;
        String time2;
        if (information.serviceType == ServiceType.Departure && information2.serviceType == ServiceType.Departure) {
            time1= p1.std;
            time2= p2.std;
        } else {
            time1= p1.sta;
            time2= p2.sta;
        }
        int time1Hr= Integer.parseInt(time1.substring(0, 2));
        int time2Hr= Integer.parseInt(time2.substring(0, 2));
        int time1Min= Integer.parseInt(time1.substring(3, 5));
        int time2Min= Integer.parseInt(time2.substring(3, 5));

        // An hour gap above five is read as a wrap past midnight: 23:50 against 00:10 gives -1 so
        // 23:50 sorts first, 00:10 against 23:50 gives 1, and 14:00 against 12:00 gives 1; the
        // squared test below is the same gap check, 25 being five squared.
        if (time1Hr > time2Hr) {
            // checks if time is from before midnight and wraps round 24
            if (time1Hr - time2Hr > 5) {
                return -1;
            } else {
                return 1;
            }
        } else if (time1Hr == time2Hr) {
            // Same hour falls back to minutes, so 10:15 against 10:40 gives -1.
            if (time1Min == time2Min) {
                return 0;
            } else if (time1Min > time2Min) {
                return 1;
            } else {
                return -1;
            }
        } else {
            //Time 1 hour is less than time 2
            // checks if time is after midnight and time 2 is before
            return ((time1Hr - time2Hr) * (time1Hr - time2Hr) > 25) ? 1 : -1;
        }
    };

    public Punctuality getPunctuality(){
        return this.punctuality;
    }

}
