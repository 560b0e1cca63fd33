/*
 * Holds one train's six arrival and departure time strings at a station and answers status
 * questions from them. Each value is either an "HH:mm" clock time or a word such as "On time",
 * "Delayed" or "Cancelled". setServiceType decides whether the arrival or the departure fields are
 * read, so it is set before the status methods give type-specific answers. hasDeparted, isBefore
 * and minutesBetweenStdAndNewTrainEtd turn the strings into minute-of-day comparisons and use hour
 * windows to handle the wrap past midnight.
 */
package uk.co.bridetix.dravato.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.bridetix.dravato.objects.TrainInformation.ServiceType;

public class Punctuality implements Serializable {

    public String sta;  //scheduled time of arrival
    public String eta;  //estimated time of arrival
    public String ata;  //actual time of arrival
    public String std;  //scheduled time of departure
    public String etd;  //estimated time of departure
    public String atd;  //actual time of departure


    /**
     * The six field names, in declaration order.
     */
    public final String[] times = {"sta", "eta", "ata", "std", "etd", "atd"};


    /**
     * Null until setServiceType is called. While it is null, isDelayed and isCancelled return
     * false, getScheduledTime returns sta and getEstimatedTime returns "error".
     */
    private ServiceType serviceType;

    private boolean cancelled;

    /**
     * Leaves every time and the service type null.
     */
    public Punctuality(){

    }

    public Punctuality(String sta, String eta, String ata, String std, String etd, String atd) {
        this.sta = sta;
        this.eta = eta;
        this.ata = ata;
        this.std = std;
        this.etd = etd;
        this.atd = atd;

    }

    /**
     * Only the presence of an actual arrival counts, whatever its text.
     */
    public boolean hasArrived(){
        return ata!=null;
    }

    /**
     * Times are compared as HH:mm on a single reference day, so only the minute of day counts. An
     * actual departure time always means departed. "Delayed" without one always means not
     * departed, as does any other estimate that is no clock time.
     */
    public boolean hasDeparted(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        Date date = new Date();
        long fourMinutesInMilliseconds = 60000*4;
        date.setTime(date.getTime() + fourMinutesInMilliseconds);
        Date timeToDepart = new Date();

        // The current time is formatted and then parsed again at the parse of the current time
        // below. Both sides then sit on the same reference day, so their difference is a
        // minute-of-day offset.
        String time = simpleDateFormat.format(new Date());  //Current time

        // This local shadows the field. It comes from the type-dependent chain, so for an Arrival
        // service it is an arrival time.
        String etd = getEstimatedTime();
        String std = getScheduledTime();

        if(atd!=null){
            return true;
        } else if(etd.equals("Delayed")){
            return false;
        }

        try {
            // These words are not clock times, so the scheduled time is parsed instead.
            if(etd.equals("On time") || etd.equals("Cancelled")){
                timeToDepart = simpleDateFormat.parse(std);
            } else{
                timeToDepart = simpleDateFormat.parse(etd);
            }
            date = simpleDateFormat.parse(time);

        } catch (Exception e) {
            // Any estimate that is not a clock time, such as "Unknown", lands here and counts as
            // not departed.
            System.out.println(e.getMessage());
            return false;
        }
        // Positive when the departure time is earlier in the day than now. For a departure at
        // 23:55 checked at 00:05, millis is -86,100,000, which is below -72,000,000, so the method
        // returns true. For a departure at 10:05 checked at 10:10, millis is 300,000, which is
        // under four hours, so it also returns true.
        long millis = date.getTime() - timeToDepart.getTime();

        // Departed if it left within the last four hours, or if the departure lies more than 20 hours ahead (crossed midnight)
        if(millis >= -72000000L && (millis<=0 || millis >= fourMinutesInMilliseconds*60))
            return false;
        else
            return true;
    }

    public boolean isDelayed(){
        if(isCancelled()) return false;

        // An arrival is delayed unless its estimate is "On time" or equals sta. When there is no
        // estimate, the actual arrival is compared the same way.
        if(serviceType== ServiceType.Arrival) {
            if (eta != null) {
                if (eta.equals("On time") || eta.equals(sta))
                    return false;
                return true;
            } else {
                if (ata.equals("On time") || ata.equals(sta))
                    return false;
                return true;
            }
        } else if(serviceType==ServiceType.Departure){
            // Any departure estimate other than "On time" counts as delayed, even one equal to
            // std.
            if (etd != null) {
                if (etd.equals("On time"))
                    return false;
                return true;
            } else if(atd!=null){
                if (atd.equals("On time") || atd.equals(std))
                    return false;
                return true;
            } else if(eta!=null) {
                if (eta.equals("On time") || eta.equals(sta))
                    return false;
                return true;
            }
            // A departure with no etd, atd or eta counts as delayed.
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "Punctuality{" +
                "sta='" + sta + '\'' +
                ", eta='" + eta + '\'' +
                ", ata='" + ata + '\'' +
                ", std='" + std + '\'' +
                ", etd='" + etd + '\'' +
                ", atd='" + atd + '\'' +
                ", cancelled=" + cancelled +
                '}';
    }

    /**
     * Only the estimate field for the current service type is checked, against the exact word
     * "Cancelled".
     */
    public boolean isCancelled(){
        if(serviceType==ServiceType.Departure) {
            if (etd != null) {
                if (etd.equals("Cancelled"))
                    return true;
            }
        }
        if(serviceType==ServiceType.Arrival) {
            if (eta != null) {
                if (eta.equals("Cancelled"))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true when this service departs after p. Each time must be "HH:mm" with etd non-null
     * on both objects. An hour gap larger than 5 is read as a midnight crossing. For example, this
     * at 01:10 and p at 23:40 gives 1-23 = -22 < -5, so the result is true.
     */
    public boolean isBefore(Punctuality p){
        String thisDep;
        if(etd.equals("On time"))
            thisDep = std;
        else
            thisDep = etd;

        String otherDep;
        if(p.etd.equals("On time"))
            otherDep = p.std;
        else
            otherDep = p.etd;


        String thisDepHour = thisDep.substring(0,2);
        String otherDepHour = otherDep.substring(0,2);

        int thisHour = Integer.parseInt(thisDepHour);
        int otherHour = Integer.parseInt(otherDepHour);

        String thisDepMin = thisDep.substring(3,5);
        String otherDepMin = otherDep.substring(3,5);

        int thisMin = Integer.parseInt(thisDepMin);
        int otherMin = Integer.parseInt(otherDepMin);

        if(thisHour < otherHour){
            if(thisHour-otherHour<-5){
                return true;
            }
            else{
                return false;
            }
        } else if(thisHour == otherHour){
            if(thisMin == otherMin)
                return false;
            else
                return thisMin > otherMin;
        } else{
            if(thisHour-otherHour<5){
                return true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * Example: std "23:50" and etd "00:10". The hour 0 becomes 24 because 23 > 20, so the result
     * is 1*60 + (10-50) = 20 minutes. A later etd on the same day gives a positive count.
     */
    public static int minutesBetweenStdAndNewTrainEtd(String std, String etd){

        if(etd.equals("Delayed") || etd.equals("Cancelled"))
            return -1;

        String thisDepHour = std.substring(0,2);
        String otherDepHour = etd.substring(0,2);

        int thisHour = Integer.parseInt(thisDepHour);
        int otherHour = Integer.parseInt(otherDepHour);

        String thisDepMin = std.substring(3,5);
        String otherDepMin = etd.substring(3,5);

        int thisMin = Integer.parseInt(thisDepMin);
        int otherMin = Integer.parseInt(otherDepMin);

        if(thisHour>20 && otherHour<2){  //Cope with midnight
            otherHour+=24;
        }

        int hoursBetween = otherHour-thisHour;

        return (hoursBetween*60) + (otherMin-thisMin);

    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Any type other than Departure, including null, returns sta.
     */
    public String getScheduledTime(){
        if(serviceType==ServiceType.Departure){
            return std;
        } else {
            return sta;
        }
    }

    /**
     * Falls back from estimate to actual to scheduled. For an Arrival with all three null, the
     * result is null.
     */
    public String getEstimatedTime(){
        if(serviceType==ServiceType.Departure){
            if(etd!=null)
                return etd;
            else if(atd!=null)
                return atd;
            else if(std!=null)
                return std;
            else
                return "Unknown";
        } else if (serviceType==ServiceType.Arrival) {
            if(eta!=null)
                return eta;
            else if(ata!=null)
                return ata;
            else
                return sta;
        } else
            return "error";
    }


}
