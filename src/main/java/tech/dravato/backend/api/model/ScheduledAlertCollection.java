package tech.dravato.backend.api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for ScheduledAlertCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.</p>
 */
@SuppressWarnings("javadoc")
public final class ScheduledAlertCollection extends GenericJson {

  static {
    // keeps ScheduledAlert referenced
    Data.nullOf(ScheduledAlert.class);
  }

  /**
   * The alerts arrive under the JSON key "items". This is null when the key is absent, which is
   * distinct from an empty list.
   */
  @Key
  private List<ScheduledAlert> items;

  /**
   * @return value or {@code null} for none
   */
  public List<ScheduledAlert> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public ScheduledAlertCollection setItems(List<ScheduledAlert> items) {
    this.items = items;
    return this;
  }

  /**
   * Narrows the return type only; behaviour is the GenericJson one.
   */
  @Override
  public ScheduledAlertCollection set(String fieldName, Object value) {
    return (ScheduledAlertCollection) super.set(fieldName, value);
  }

  @Override
  public ScheduledAlertCollection clone() {
    return (ScheduledAlertCollection) super.clone();
  }

}
