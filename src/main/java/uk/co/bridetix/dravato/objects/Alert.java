/*
 * Holds one tracked service as an alert: its service ID, display name, parameter list and
 * destination are set at construction, while the latest TrainInformation report is kept apart and
 * stays null until setLastReport is called.
 */
package uk.co.bridetix.dravato.objects;

import java.util.ArrayList;

public class Alert {
    public String serviceID;
    public String destination;
    private String printableName;
    private ArrayList<String> parameters;
    private TrainInformation lastReport;

    public Alert(String serviceID, String printableName, ArrayList<String> parameters, String destination) {
        this.serviceID = serviceID;
        this.printableName = printableName;
        this.parameters = parameters;
        this.destination = destination;
    }

    public String getServiceID() {
        return this.serviceID;
    }

    public String getPrintableName() {
        return this.printableName;
    }

    public ArrayList<String> getParameters() {
        return this.parameters;
    }

    public TrainInformation getLastReport() {
        return this.lastReport;
    }

    /**
     * Replaces the previous report, so only the most recent one is kept.
     */
    public void setLastReport(TrainInformation report) {
        this.lastReport = report;
    }
}
