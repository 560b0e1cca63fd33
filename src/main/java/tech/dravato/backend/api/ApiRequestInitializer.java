package tech.dravato.backend.api;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * Initializer for Api requests.
 */
public class ApiRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public ApiRequestInitializer() {
    super();
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public ApiRequestInitializer(String key) {
    // A null key leaves any key already on the request unchanged.
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public ApiRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
    super.initializeJsonRequest(request);
    // Every request reaching this initializer must be an ApiRequest, or the cast throws
    // ClassCastException. The method is final; subclasses hook in through initializeApiRequest,
    // which runs after key and userIp are applied.
    initializeApiRequest((ApiRequest<?>) request);
  }

  /**
   * Initializes Api request.
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @param request Api request
   */
  protected void initializeApiRequest(ApiRequest<?> request) throws IOException {
  }

}
