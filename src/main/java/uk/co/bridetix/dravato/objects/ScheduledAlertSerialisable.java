package uk.co.bridetix.dravato.objects;

import java.io.Serializable;

import tech.dravato.backend.api.model.ScheduledAlert;

/**
 * A Serializable copy of a {@link ScheduledAlert} (a GenericJson, which is not), so an alert can
 * be passed to ScheduledAlertActivity in an intent for editing.
 */
public class ScheduledAlertSerialisable implements Serializable {
    private final Integer id;
    private final String originCode;
    private final String destCode;
    private final String operatorCode;
    private final String time;
    private final Integer timestamp;

    public ScheduledAlertSerialisable(ScheduledAlert alert) {
        this.id = alert.getId();
        this.originCode = alert.getOriginCode();
        this.destCode = alert.getDestCode();
        this.operatorCode = alert.getOperatorCode();
        this.time = alert.getTime();
        this.timestamp = alert.getTimestamp();
    }

    public Integer getId() {
        return id;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getDestCode() {
        return destCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getTime() {
        return time;
    }

    public Integer getTimestamp() {
        return timestamp;
    }
}
