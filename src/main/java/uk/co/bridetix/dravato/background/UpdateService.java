package uk.co.bridetix.dravato.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.activities.ServiceDetails;
import uk.co.bridetix.dravato.network.InfoParser;
import uk.co.bridetix.dravato.network.NetworkRequest;
import uk.co.bridetix.dravato.network.RequestResult;
import uk.co.bridetix.dravato.objects.Alert;
import uk.co.bridetix.dravato.objects.CallingPoint;
import uk.co.bridetix.dravato.objects.RequestObject;
import uk.co.bridetix.dravato.objects.TrainInformation;
import uk.co.bridetix.dravato.util.AlertHandler;
import uk.co.bridetix.dravato.util.Punctuality;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * Background Update Service
 *
 * This is the heart of the alert system for this app.
 *
 * It is set to run in the 'foreground' allowing it to remain alive until all services are finished.
 *
 * It requests details for the set services at intervals ranging from 10 seconds to 60 seconds,
 * depending on how close the departure is.
 *
 * Reported data is compared against the current alert parameters, and will send a push notification
 * to the user if any changes are detected from the originally-requested services.
 */
public class UpdateService extends Service {

    private TrainApp app;
    private String token;
    private AlertHandler ahandler;
    /**
     * Persistent notification builder, created in onStartCommand and updated from the handler
     * thread each cycle.
     */
    private NotificationCompat.Builder alert;

    public UpdateService() {
        // Sent as the TokenValue of every request header.
        token = "YOUR_LDB_ACCESS_TOKEN";
    }

    //This is the message handler for our background process,
    // it runs a cycle every 10 seconds until all required services are finished
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Departure at 14:08 seen at 14:05 gives 3 minutes, so a request is due after 10 s.
         * Departure at 14:12 gives 7 minutes and a 30 s gap; anything later waits 60 s. Both times
         * are parsed with "HH:mm" onto the same day. A departure already past, or one after
         * midnight seen before midnight, is therefore negative and falls in the 10 s tier.
         */
        private boolean shouldRequest(TrainInformation info){
            //This method will work out whether we need to send another request based on frequencies

            Punctuality punctuality = info.getPunctuality();

            SimpleDateFormat f = new SimpleDateFormat("HH:mm");

            Date departureTime = new Date();
            Date currentTime = new Date();

            String currentTimeStr = f.format(new Date());

            // On a parse failure both dates stay at about now, so the difference is 0 and the 10 s
            // tier applies.
            try {
                // "On time" carries no clock value, so the scheduled time is used. An etd of
                // "Delayed" or "Cancelled" fails to parse.
                if(punctuality.etd.equals("On time")){
                    departureTime = f.parse(punctuality.std);
                }
                else {
                    departureTime = f.parse(punctuality.etd);
                }
                currentTime = f.parse(currentTimeStr);
            }
            catch (Exception e){}

            //Getting difference in whole minutes
            double difference = (departureTime.getTime() - currentTime.getTime())/60000;

            //Now calculating time since last request:

            long lastRequest = System.currentTimeMillis() - info.getLastRequestTime();

            // Both times are whole minutes, so the truncating long division gives an exact minute
            // count.
            if(difference < 5){
                if(lastRequest > 10000){
                    return true;
                }
            }
            else if(difference < 10){
                if(lastRequest > 30000){
                    return true;
                }
            }
            else if(lastRequest > 60000){
                return true;
            }

            return false;
        }

        @Override
        public void handleMessage(Message msg) {

            // The loop does not return while alive, so it holds the handler thread; one message
            // per start is enough.
            boolean alive = true;

            while(alive) {

                //waiting 10 seconds between loop cycles
                try {
                    // Sleeping first means the first check runs 10 s after start; an interrupt
                    // only shortens that wait.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.v("UpdateService", "Running service loop");


                HashMap<String, Alert> alerts = app.getAlertHandler().getAllAlerts();

                // With no alerts the service stops. Clearing alive also skips reposting the
                // persistent notification at the end of this pass.
                if(alerts.size() == 0){
                    ahandler.isRunning = false;
                    stopSelf();
                    alive = false;
                }

                Iterator it = alerts.entrySet().iterator();

                //Adding extra details to the persistent notification to inform the user what's
                //going on in the background.
                String notificationUpdate = "Tracking";

                // More than one alert gives "Tracking multiple services". With exactly one, its
                // time and destination are appended only on passes where it is due for a request.
                if(alerts.size() > 1){
                    notificationUpdate += " multiple services";
                }

                while(it.hasNext()){
                    Map.Entry pair = (Map.Entry)it.next();

                    String id = pair.getKey().toString();

                    Alert alrt = (Alert) pair.getValue();



                    if(!shouldRequest(alrt.getLastReport())){
                        continue;
                    }

                    Log.v("UpdateService", "Running process for train " + id);


                    if (alerts.size() == 1){
                        notificationUpdate += ": " + alrt.getLastReport().getPunctuality().std + " to " + alrt.getLastReport().getDestination();
                    }


                    RequestResult result = doRequest(id);

                    // doRequest returns null services on any failure. The last request time then
                    // stays unchanged, so the service is retried on the next 10 s cycle.
                    if(result.getServices() != null){

                        TrainInformation info = result.getServices().get(0);
                        info.updateWithOld(alrt.getLastReport());


                        // A true result means the train has departed, so its alert is dropped from
                        // the iterator and from the handler; the loop goes on while others remain.
                        if(!calculateDifference(alrt.getLastReport(), info, alrt)){
                            // Only a successful, non-final report restarts the interval that
                            // shouldRequest measures.
                            info.setLastRequestTime(System.currentTimeMillis());
                            alrt.setLastReport(info);
                        }
                        else{
                           it.remove();
                            ahandler.removeAlert(getApplicationContext(), info.getServiceID());
                            alive = !alerts.isEmpty();
                        }
                    }
                }

                // Plain "Tracking" means nothing was appended, so the default text is restored.
                if(notificationUpdate.equals("Tracking")){
                    notificationUpdate = "Keeping an eye on services you've set alerts for.";
                }

                alert.setContentText(notificationUpdate);
                if(alive){
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Id 1 is the foreground notification's id, so this updates it in place;
                    // setOnlyAlertOnce keeps the updates silent.
                    mNotificationManager.notify(1, alert.build());
                }

            }
            // The loop has ended, so its thread ends too.
            getLooper().quitSafely();
        }

    }

    @Override
    public void onCreate() {
        app = (TrainApp) getApplication();
        ahandler = app.getAlertHandler();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent endAlerts = new Intent(this, AppBroadcastReceiver.class);
        endAlerts.setAction("uk.co.bridetix.dravato.endAlertService");
        // Request code 100 with the endAlertService action makes the receiver clear every alert,
        // not just one.
        PendingIntent endAlertsPending = PendingIntent.getBroadcast(this, 100, endAlerts, PendingIntent.FLAG_IMMUTABLE);

        alert = new NotificationCompat.Builder(app.getApplicationContext(), "persistent")
                .setSmallIcon(R.mipmap.train)
                .setContentTitle("Train Track Background Service")
                .setContentText("Keeping an eye on services you've set alerts for.")
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .addAction(R.mipmap.delete, "Cancel All Alerts", endAlertsPending)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        Notification init = alert.build();

        // Running in the foreground under id 1 keeps the service alive while the loop runs.
        startForeground(1, init);

        // The loop sleeps and makes blocking network calls, so it runs on its own background
        // thread. Every start command creates another thread and loop, which end together.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        Looper mServiceLooper = thread.getLooper();
        ServiceHandler mServiceHandler = new ServiceHandler(mServiceLooper);

        Message msg = mServiceHandler.obtainMessage();

        mServiceHandler.sendMessage(msg);

        // If the system kills the service, it is not recreated until started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("Service was finished, stopping handler");
    }

    /**
     * Posts one notice per enabled kind of change and returns true only once the train has
     * departed, which ends its tracking. Kinds are id multipliers: 1 platform, 2 delay, 3 arrival,
     * 4 departure or cancellation. The handler's stored report is updated before any comparison.
     */
    private boolean calculateDifference(TrainInformation old, TrainInformation returned, Alert alert){

        ArrayList<String> params = alert.getParameters();

        app.getAlertHandler().updateAlertWithReport(old.getServiceID(), returned);

        Punctuality returnedPunc = returned.getPunctuality();
        Punctuality oldPunc = old.getPunctuality();

        if(params.contains("Platform")){
            if(!old.getPlatform().equals(returned.getPlatform())){
                // "Unknown" means no platform has been confirmed yet.
                if(returned.getPlatform().equals("Unknown")){
                    makeNotification( "This train is waiting for a platform confirmation", 1, returned);

                }
                else {
                    makeNotification("This train will now depart from platform " + returned.getPlatform(), 1, returned);
                }

            }
        }

        if(params.contains("Delay")){
            // Delay changes are reported only before departure, and not for a cancellation (its
            // own notice follows). hasArrived decides between departure and arrival wording.
            if(!returned.hasDeparted() && !returned.isCancelled()){
                if(returnedPunc.etd != null && !returnedPunc.etd.equals(oldPunc.etd)){

                    if(returnedPunc.etd.equals("Delayed")){

                        if(returned.hasArrived()) {
                            makeNotification("This train is currently delayed, with an unknown departure time", 2, returned);
                        }
                        else {
                            makeNotification("This train is currently delayed, with an unknown arrival time", 2, returned);

                        }
                    }
                    else if(returnedPunc.etd.equals("On time")){

                        if(returned.hasArrived()) {
                            makeNotification("This train will now depart on time", 2, returned);
                        }
                        else{
                            makeNotification("This train will now arrive on time", 2, returned);
                        }
                    }
                    else{
                        makeNotification("This train will now depart at " + returnedPunc.etd, 2, returned);
                    }
                }
            }
        }

        if(params.contains("Arrival")){
            if(!old.hasArrived() && returned.hasArrived()){
                if(returned.getPlatform().equals("Unknown")){
                    makeNotification( "This train has arrived at the platform", 3, returned);

                }
                else {
                    makeNotification("This train has arrived at platform " + returned.getPlatform(), 3, returned);
                }
            }
        }

        // Departure ends tracking whether or not the Departure kind is enabled.
        if(returned.hasDeparted()){
            System.out.println("Service Departed");
            if(params.contains("Departure")){

                makeNotification( "This train has now departed", 4, returned);
            }
            app.getAnalyticsService().trackNetworkRequest("GetServiceDetailsRequest", "UpdateService");
            return true;
        }


        // Null when the alert's destination is not among the calling points. A "Cancelled"
        // estimate there means the train no longer stops at it. Each is told once, by the first
        // report that shows it.
        String destinationETD = getEtd(returned.getAllCallingPoints(), alert.destination);
        if(returned.isCancelled()){
            if(!old.isCancelled()){
                makeNotification( "This service has been cancelled", 4, returned);
            }
        }
        else if(destinationETD != null && destinationETD.equals("Cancelled") && !destinationETD.equals(getEtd(old.getAllCallingPoints(), alert.destination))){
            makeNotification("This train will no longer be calling at your destination", 4, returned);
        }


        app.getAnalyticsService().trackNetworkRequest("GetServiceDetailsRequest", "UpdateService");
        return false;
    }

    /**
     * Returns the estimate of the first calling point whose station name matches exactly, or null.
     */
    private String getEtd(ArrayList<CallingPoint> callingPoints, String station){

        for(CallingPoint cp : callingPoints){
            if(cp.getStationName().equals(station)){
                return cp.getEta();
            }
        }
        return null;
    }

    private void makeNotification(String text, int notifID, TrainInformation trainInformation){
        // ServiceID "AB" sums to 65 + 66 = 131, so kind 2 gives id 262. A new notice of the same
        // kind for the same service replaces the last one. Services whose characters sum equally
        // share ids.
        char[] serviceIdChars = trainInformation.getServiceID().toCharArray();

        int notifval = 0;

        for(char c : serviceIdChars) {
            notifval += c;
        }

        // Deriving a notification id from the service id and the notification kind
        notifID = notifID * notifval;

        // Creating the result intent for when the user clicks the main body of the notification
        Intent resultIntent = new Intent(this, ServiceDetails.class);
        resultIntent.putExtra("Train", trainInformation);
        // The tap intent takes the notification id as request code, so each notice keeps its own
        // Train and NotifID extras.
        resultIntent.putExtra("NotifID", notifID);

        String title = trainInformation.getPunctuality().std + " " + trainInformation.getDestination();

        //Creating the end alerts intent, which will be broadcast to our receiver
        Intent endAlerts = new Intent(this, AppBroadcastReceiver.class);
        endAlerts.setAction("uk.co.bridetix.dravato.endAlert");
        endAlerts.putExtra("ServiceID", trainInformation.getServiceID());
        endAlerts.putExtra("NotificationID", notifID);
        System.out.println("The id here is " + notifID);
        // Using the derived id as request code gives each service and kind its own broadcast
        // PendingIntent. Its NotificationID lets the receiver cancel exactly this notice.
        PendingIntent endAlertsPending = PendingIntent.getBroadcast(this, notifID, endAlerts, PendingIntent.FLAG_IMMUTABLE);

        //Creating pendingIntent from the result intent
        PendingIntent resultPending = PendingIntent.getActivity(this, notifID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

        // Grouped by serviceID together with the tracking notice from FirebaseMessageHandler.
        Notification alertNotification = new NotificationCompat.Builder(app.getApplicationContext(), "alert")
                .setSmallIcon(R.mipmap.train)
                .setContentTitle(title)
                .setContentText(text)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setContentIntent(resultPending)
                .addAction(R.mipmap.delete, "End Alerts", endAlertsPending)
                .setAutoCancel(true)
                .setGroup(trainInformation.getServiceID())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();

        //Displaying the notifications
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

        // Notify using the notification object we created above

        notificationManager.notify(notifID, alertNotification);
    }

    //Building a service details request for the given service
    private RequestResult doRequest(String serviceID){

        // Blocking SOAP 1.1 GetServiceDetails call, so it must stay off the main thread.
        SoapObject request = new SoapObject(NetworkRequest.NAMESPACE, "GetServiceDetailsRequest");

        Log.v("UpdateService", "Building request for service " + serviceID);

        //Adding Params
        request.addProperty(NetworkRequest.getPropertyInfoStr("serviceID", serviceID));

        //Adding to the envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = new Element[1];
        // The only header is the access token element from buildHeader.
        envelope.headerOut[0] = buildHeader();
        envelope.bodyOut = request;

        //Setting some additional settings
        envelope.implicitTypes = true;
        // Implicit types and no adornments keep extra type and id attributes out of the XML.
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        // The SOAPAction value the service uses to select this operation.
        final String actionURI = "http://thalesgroup.com/RTTI/2012-01-13/ldb/GetServiceDetails";

        //running the request

        try{
            // Every failure, timeouts included, falls through to the result with null services
            // below.
            NetworkRequest.getHttpTransportSE().call(actionURI, envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            InfoParser parser = new InfoParser(TrainInformation.ServiceType.Departure);

            return parser.parseService(response, InfoParser.RequestType.DETAILS, new RequestObject("GetServiceDetailsRequest", serviceID));
        }
        catch (SocketTimeoutException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }


        //safety return in case of network error
        return new RequestResult(null, null, new RequestObject("GetServiceDetailsRequest", serviceID));
    }

    //Returning an XML header for the SOAP request
    private Element buildHeader(){
        // The header is an AccessToken holding a TokenValue with the token, both in the
        // commontypes namespace.
        Element header = new Element().createElement("http://thalesgroup.com/RTTI/2010-11-01/ldb/commontypes", "AccessToken");
        Element tokenEl = new Element().createElement("http://thalesgroup.com/RTTI/2010-11-01/ldb/commontypes", "TokenValue");
        tokenEl.addChild(Node.TEXT, this.token);
        header.addChild(Element.ELEMENT, tokenEl);
        return header;
    }

}
