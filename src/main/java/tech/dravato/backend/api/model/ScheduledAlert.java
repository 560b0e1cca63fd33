package tech.dravato.backend.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ScheduledAlert extends GenericJson {

  @Key
  private java.lang.String destCode;

  @Key
  private java.lang.String deviceID;

  @Key
  private Integer id;

  @Key
  private java.lang.String operatorCode;

  @Key
  private java.lang.String originCode;

  @Key
  private java.lang.String searchDestination;

  @Key
  private java.lang.String serviceID;

  @Key
  private java.lang.String time;

  /**
   * timestamp is an Integer, so it holds values only up to 2,147,483,647. The time field is kept
   * separately as a string.
   */
  @Key
  private Integer timestamp;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDestCode() {
    return destCode;
  }

  /**
   * @param destCode destCode or {@code null} for none
   */
  public ScheduledAlert setDestCode(java.lang.String destCode) {
    // Setters return this so calls can be chained, e.g. new ScheduledAlert().setId(1).setTime(t).
    this.destCode = destCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDeviceID() {
    return deviceID;
  }

  /**
   * @param deviceID deviceID or {@code null} for none
   */
  public ScheduledAlert setDeviceID(java.lang.String deviceID) {
    this.deviceID = deviceID;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public ScheduledAlert setId(Integer id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getOperatorCode() {
    return operatorCode;
  }

  /**
   * @param operatorCode operatorCode or {@code null} for none
   */
  public ScheduledAlert setOperatorCode(java.lang.String operatorCode) {
    this.operatorCode = operatorCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getOriginCode() {
    return originCode;
  }

  /**
   * @param originCode originCode or {@code null} for none
   */
  public ScheduledAlert setOriginCode(java.lang.String originCode) {
    this.originCode = originCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getSearchDestination() {
    return searchDestination;
  }

  /**
   * @param searchDestination searchDestination or {@code null} for none
   */
  public ScheduledAlert setSearchDestination(java.lang.String searchDestination) {
    this.searchDestination = searchDestination;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getServiceID() {
    return serviceID;
  }

  /**
   * @param serviceID serviceID or {@code null} for none
   */
  public ScheduledAlert setServiceID(java.lang.String serviceID) {
    this.serviceID = serviceID;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTime() {
    return time;
  }

  /**
   * @param time time or {@code null} for none
   */
  public ScheduledAlert setTime(java.lang.String time) {
    this.time = time;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTimestamp() {
    return timestamp;
  }

  /**
   * @param timestamp timestamp or {@code null} for none
   */
  public ScheduledAlert setTimestamp(Integer timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  /**
   * Overridden only to narrow the return type so set() chains without a cast. Names that match no
   * field are kept by GenericJson as extra keys.
   */
  @Override
  public ScheduledAlert set(String fieldName, Object value) {
    return (ScheduledAlert) super.set(fieldName, value);
  }

  /**
   * super.clone() returns an object of this same class, so the cast always holds.
   */
  @Override
  public ScheduledAlert clone() {
    return (ScheduledAlert) super.clone();
  }

}
