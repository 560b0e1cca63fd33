/*
 * Keeps the alerts a user has set, keyed by service ID in insertion order, starting the background
 * UpdateService when an alert is saved while it is not running and stopping it when the map
 * empties. Most changes to the alerts call the optional AlertUpdatedListener so a screen can
 * refresh, and createAlert chooses between a modify dialog, a create dialog and a limit message.
 */
package uk.co.bridetix.dravato.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;

import uk.co.bridetix.dravato.background.UpdateService;
import uk.co.bridetix.dravato.dialogs.NotificationDialog;
import uk.co.bridetix.dravato.objects.Alert;
import uk.co.bridetix.dravato.objects.TrainInformation;

/**
 * Handles operations associated with setting of alerts. It keeps track of alerts which are active,
 * adds new alerts and gets alerts which have been activated by the {@link uk.co.bridetix.dravato.background.UpdateService}
 */
public class AlertHandler {

    public interface AlertUpdatedListener {

        void updated();

    }

    /**
     * Saving an alert for an ID already present replaces it, so one service never holds two
     * alerts.
     */
    private LinkedHashMap<String, Alert> currentAlertParams = new LinkedHashMap<>();
    private AlertUpdatedListener alertUpdatedListener = null;
    /**
     * Tracks whether this handler has started UpdateService, so repeated saves start it only once.
     */
    public boolean isRunning = false;

    /**
     * Calls the listener without a null check, so one must have been set first.
     */
    public void notifyListeners() {
        alertUpdatedListener.updated();
    }

    public void setAlertUpdatedListener(AlertUpdatedListener alertUpdatedListener) {
        this.alertUpdatedListener = alertUpdatedListener;
    }

    /**
     * The limit is 100 alerts with premium and 2 without: a non-premium user with 2 alerts gets
     * false, with 1 gets true.
     */
    public boolean acceptingAlerts(boolean isPremium) {
        int maxAlerts;
        if (isPremium) {
            maxAlerts = 100;
        } else {
            maxAlerts= 2;
        }
        if (this.currentAlertParams.size() < maxAlerts) {
            return true;
        }
        return false;
    }

    public void saveAlertParams(Context context, Alert alertParams) {
        System.out.println("Adding alert: " + alertParams.getServiceID());
        this.currentAlertParams.put(alertParams.getServiceID(), alertParams);
        if (alertUpdatedListener != null) {
            alertUpdatedListener.updated();
        }
        if (!isRunning) {
            context.startService(new Intent(context, UpdateService.class));
            this.isRunning = true;
        }
    }

    /**
     * Removing an unknown ID still notifies the listener, and the service is stopped whenever the
     * map is left empty.
     */
    public void removeAlert(Context context, String serviceID) {
        this.currentAlertParams.remove(serviceID);
        System.out.println("Removing serviceID " + serviceID);
        System.out.println(this.currentAlertParams.size());
        if (alertUpdatedListener != null) {
            System.out.println("Notifying listeners");
            alertUpdatedListener.updated();
        }
        if (this.currentAlertParams.size() == 0) {
            System.out.println("Stopping service");
            context.stopService(new Intent(context, UpdateService.class));
            this.isRunning = false;
        }
    }

    public Alert getAlertParams(String serviceID) {
        return currentAlertParams.get(serviceID);
    }

    public boolean hasAlert(String serviceID) {
        return currentAlertParams.containsKey(serviceID);
    }

    /**
     * An existing alert opens the dialog in Modify mode with its saved parameters ticked;
     * otherwise a Create dialog opens if the limit allows, else a message is shown and nothing
     * changes.
     */
    public void createAlert(FragmentManager fragmentManager, Context context, String serviceID, boolean isPremium) {
        if (hasAlert(serviceID)) {
            // User already has an alert for this train, open modify dialog.
            DialogFragment notDialog = new NotificationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Type", "Modify");
            bundle.putStringArrayList("Checked", getAlertParams(serviceID).getParameters());
            notDialog.setArguments(bundle);
            notDialog.show(fragmentManager, "Notifications");
        } else if (acceptingAlerts(isPremium)) {
            // User can set another alert
            showCreateDialog(fragmentManager);
        } else {
            // User already has the maximum number of alerts set, notify them and do nothing
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(context);
            errorDialog.setMessage("You can only have two alerts active at once. Please cancel an alert and try again")
                    .setTitle("Max Alerts Exceeded");
            errorDialog.setNegativeButton("Ok", (dialog, which) -> {
            });
            AlertDialog error = errorDialog.create();
            error.show();
        }
    }

    private void showCreateDialog(FragmentManager fragmentManager) {
        DialogFragment notDialog = new NotificationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("Type", "Create");
        notDialog.setArguments(bundle);
        notDialog.show(fragmentManager, "Notifications");
    }

    /**
     * Returns the live map, so changes made through it skip the listener and the service start or
     * stop.
     */
    public LinkedHashMap<String, Alert> getAllAlerts() {
        return currentAlertParams;
    }

    /**
     * Expects an alert to exist for serviceID, since the lookup is dereferenced directly; the
     * report is stored on it and the listener told.
     */
    public void updateAlertWithReport(String serviceID, TrainInformation result)  {
        System.out.println("About to update: " + serviceID);
        currentAlertParams.get(serviceID).setLastReport(result);
        if (alertUpdatedListener != null) {
            alertUpdatedListener.updated();
        }
    }

    /**
     * Stops the service before notifying, so the listener already sees an empty map and isRunning
     * false.
     */
    public void removeAllAlerts(Context context) {
        currentAlertParams.clear();
        if (currentAlertParams.size() == 0) {
            context.stopService(new Intent(context, UpdateService.class));
            isRunning = false;
        }
        if (alertUpdatedListener != null) {
            this.alertUpdatedListener.updated();
        }
    }
}
