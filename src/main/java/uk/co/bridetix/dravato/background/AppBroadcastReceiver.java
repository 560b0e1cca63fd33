/*
 * Handles the two broadcasts sent by notification buttons. The endAlert action cancels one
 * notification by its id and drops that service's alert from the app's alert handler. The
 * endAlertService action, from the persistent notice's Cancel All Alerts button, drops every
 * alert. The two actions are checked separately, and any other action does nothing.
 */
package uk.co.bridetix.dravato.background;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Broadcast Receiver
 *
 * The BroadcastReceiver listens to 2 signals for notifications. The Stop alert button from each
 * individual notification, and the Stop Alert button from the persistent notification which cancels
 * all alerts.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        TrainApp app = (TrainApp) context.getApplicationContext();

        if(intent.getAction() != null && intent.getAction().equals("uk.co.bridetix.dravato.endAlert")){

            String id = intent.getStringExtra("ServiceID");
            // Falls back to -1 when the sender set no NotificationID extra.
            int notificationID = intent.getIntExtra("NotificationID", -1);

            System.out.println("ID: " + notificationID);

            System.out.println("CANCEL ALERT Notification, serviceID: " + id);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try{
                manager.cancel(intent.getIntExtra("NotificationID", -1));
                System.out.println("Cancelled notification");
            }
            catch (NullPointerException e){
                System.out.println("There was an error removing the notification");
            }

            // Runs after the cancel attempt, even when that attempt caught an exception.
            app.getAlertHandler().removeAlert(context, id);


        }
        if(intent.getAction() != null && intent.getAction().equals("uk.co.bridetix.dravato.endAlertService")){
            //clear everything
            app.getAlertHandler().removeAllAlerts(context);

        }
    }
}
