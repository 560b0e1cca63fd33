/*
 * Turns push messages into train-tracking alerts. A data payload with a real serviceID starts a
 * service-details network request with this service as the callback, and the whole payload map
 * travels along as the request's params. requestFinished then builds an Alert watching four
 * fields, saves it with the app's alert handler and shows a tracking notice. A serviceID of "Not
 * found" skips the request and shows a not-found notice instead. Both notices use fixed ids, so
 * each new one replaces the last of its kind.
 */
package uk.co.bridetix.dravato.background;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.activities.ServiceDetails;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestError;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.Alert;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Firebase Cloud Messaging Handler
 */
public class FirebaseMessageHandler extends FirebaseMessagingService implements NetworkRequest.NetworkResponseCallback {

    public static final String TAG = "FirebaseMessageHandler";
    /**
     * Fixed id of the tracking notice, also used as the request code of its two PendingIntents.
     */
    public static final int SERVICE_TRACKING = 20;
    /**
     * Fixed id of the not-found notice, so repeated misses show only one.
     */
    public static final int NOT_FOUND = 1;



    @Override
    public void onNewToken(String token){ Log.d(TAG, "Refreshed token: " + token);}

    @Override
    public void onMessageReceived(RemoteMessage message){
        // Only a data payload starts any work; a notification payload below is just logged.
        if (message.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + message.getData());

            TrainApp app = (TrainApp) getApplication();

            NetworkRequest worker = new NetworkRequest(app, getApplicationContext(), this);

            Map<String, String> data = message.getData();

            if(!data.get("serviceID").equals("Not found")){
                // requestFinished later reads time, destination and serviceID back from this same
                // map.
                worker.makeNetworkRequest(new RequestObject("GetServiceDetailsRequest", data.get("serviceID"), data));
            }
            else{

                System.out.println("searchDestination is: " + data.get("searchDestination"));

                // A null info selects the not-found branch; for time "10:15" the text reads "10:15
                // to " plus the looked-up name of searchDestination.
                showNotification(null,data.get("time") + " to " + app.nameLookup(data.get("searchDestination")));
            }

        }

        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }

    }

    /**
     * Builds one of two notices: with info null, a plain not-found message; otherwise a tracking
     * notice with a tap action and an End Alerts button.
     */
    private void showNotification(TrainInformation info, String destination){

        final TrainApp app = (TrainApp) getApplication();

        if (info == null){

            Notification alertNotification = new NotificationCompat.Builder(app.getApplicationContext(), "updates")
                    .setSmallIcon(R.mipmap.train)
                    .setContentTitle("We couldn't find your train")
                    .setContentText("You set a future alert for the " + destination + " train but we weren't able to automatically find it.")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("You set a future alert for the " + destination + " train but we weren't able to automatically find it"))
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notificationManager.notify(NOT_FOUND, alertNotification);
        }
        else{
            // Creating the result intent for when the user clicks the main body of the notification
            System.out.println("Adding serviceID with: " + info.getServiceID());

            // The tap and End Alerts intents below take the tracking notice's fixed id as request
            // code. FLAG_UPDATE_CURRENT writes this serviceID into them, as this notice replaces
            // the last one.
            Intent resultIntent = new Intent(this, ServiceDetails.class);
            resultIntent.putExtra("serviceID", info.getServiceID());
            resultIntent.putExtra("NotifID", SERVICE_TRACKING);

            //Creating the end alerts intent, which will be broadcast to our receiver
            Intent endAlerts = new Intent(this, AppBroadcastReceiver.class);
            endAlerts.setAction("uk.co.bridetix.dravato.endAlert");
            endAlerts.putExtra("ServiceID", info.getServiceID());
            // The receiver cancels the notice with this id when End Alerts is pressed, then
            // removes the alert for ServiceID.
            endAlerts.putExtra("NotificationID", SERVICE_TRACKING);
            PendingIntent endAlertsPending = PendingIntent.getBroadcast(this, SERVICE_TRACKING, endAlerts, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            //Creating pendingIntent from the result intent
            PendingIntent resultPending = PendingIntent.getActivity(this, SERVICE_TRACKING, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            //Creating message to be sent via notification
            String message = "You set up an alert to track the " + destination + " service. ";

            // The estimated time is "Cancelled", "Delayed" or a clock time; the text varies with it.
            if(info.getPunctuality().getEstimatedTime().equals("Cancelled")){
                message +="Unfortunately this service has been cancelled.";
            }
            else if (info.getPunctuality().getEstimatedTime().equals("Delayed")){
                message +="This service is currently reported as delayed. We'll keep you up to date";
            }
            else{
                message +="It is currently expected to depart at " + info.getPunctuality().getEstimatedTime() + ".";
            }

            String title = "We're tracking your train";

            // Grouping by serviceID puts this notice together with the update notices that
            // UpdateService posts under the same group key.
            Notification alertNotification = new NotificationCompat.Builder(app.getApplicationContext(), "updates")
                    .setSmallIcon(R.mipmap.train)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setContentIntent(resultPending)
                    .addAction(R.mipmap.delete, "End Alerts", endAlertsPending)
                    .setAutoCancel(true)
                    .setGroup(info.getServiceID())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();

            //Displaying the notifications
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

            // Notify using the notification object we created above, with a fixed id
            notificationManager.notify(SERVICE_TRACKING, alertNotification);
        }


    }

    @Override
    public void requestFinished(RequestResult result) {

        TrainApp app = (TrainApp) getApplication();

        // These are the payload map passed in onMessageReceived, carried on the request object.
        Map<String, String> params = result.getRequest().getParams();


        System.out.println(result.getServices().get(0).toString());

        // For time "10:15" this gives "10:15 to " plus the looked-up name of the destination
        // parameter. It serves as the alert header and as the notice's service wording.
        String header = params.get("time") + " to " + app.nameLookup(params.get("destination"));

        ArrayList<String> parameters = new ArrayList<>();

        // With all four parameters, UpdateService reports delay, arrival, departure and platform
        // changes for this service.
        parameters.add("Delay");
        parameters.add("Arrival");
        parameters.add("Departure");
        parameters.add("Platform");

        Alert alert = new Alert(params.get("serviceID"), header, parameters, app.nameLookup(params.get("destination")));

        //Retrieving returned data, passing through alert info and saving as the lastReport

        TrainInformation info = result.getServices().get(0);

        // The serviceID and destination from the message replace the parsed ones, so later
        // comparisons and notices use the message's values.
        info.setServiceID(params.get("serviceID"));
        info.setDestination(app.nameLookup(params.get("destination")));

        // This report is the baseline that the background updates compare each new report against.
        alert.setLastReport(info);

        //Saving the alert to our alertHandler

        app.getAlertHandler().saveAlertParams(getApplicationContext(), alert);

        //building the initial notification
        System.out.println("TrainInfo serviceID: " + info.getServiceID());
        showNotification(info, header);



    }

    /**
     * A failed request shows no notice and saves no alert.
     */
    @Override
    public void requestFailed(RequestError error) {

    }
}
