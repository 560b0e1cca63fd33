package tech.dravato.backend.api;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

import tech.dravato.backend.api.model.ScheduledAlert;
import tech.dravato.backend.api.model.ScheduledAlertCollection;

public class Api extends AbstractGoogleJsonClient {

  // Fails early when the google-api-client on the classpath is too old.
  static {
    // Besides the minimum minor version, this rejects any major version other than 1. A failure
    // surfaces as an ExceptionInInitializerError on first use of Api.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. "
            + "You need at least version 1.15 of google-api-client to run version "
            + "1.25.0 of the api library.",
        GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://service-host.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "alerts/";

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Api(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // Goes through Builder so the default root, service and batch paths apply.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Api(Builder builder) {
    // Package-private; instances come from the public constructor or Builder.build().
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // This only delegates. The superclass applies the request initializer set on the builder, if
    // there is one.
    super.initialize(httpClientRequest);
  }

  /**
   * Create an alert.
   *
   * @param token
   * @param content the {@link tech.dravato.backend.api.model.ScheduledAlert}
   * @return the request
   */
  public CreateAlert createAlert(String token, ScheduledAlert content) throws IOException {
    CreateAlert result = new CreateAlert(token, content);
    // The initializer runs before the request is returned, so values the caller sets afterwards
    // override the ones it applied. Nothing is sent until execute() is called.
    initialize(result);
    return result;
  }

  /**
   * Delete an alert.
   *
   * @param token
   * @param id
   * @return the request
   */
  public DeleteAlert deleteAlert(String token, Integer id) throws IOException {
    DeleteAlert result = new DeleteAlert(token, id);
    initialize(result);
    return result;
  }

  /**
   * Gets all of the alerts.
   *
   * @param token
   * @return the request
   */
  public GetAlerts getAlerts(String token) throws IOException {
    GetAlerts result = new GetAlerts(token);
    initialize(result);
    return result;
  }

  /**
   * Update an alert.
   *
   * @param token
   * @param content the {@link tech.dravato.backend.api.model.ScheduledAlert}
   * @return the request
   */
  public UpdateAlert updateAlert(String token, ScheduledAlert content) throws IOException {
    UpdateAlert result = new UpdateAlert(token, content);
    initialize(result);
    return result;
  }

  /**
   * Builder for {@link Api}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // Root URL and service path join to DEFAULT_BASE_URL, unless the system property
      // "dravato.api.root" names another root (the stand-in server). The false means responses are
      // read as plain JSON, not unwrapped from a "data" envelope.
      super(
          transport,
          jsonFactory,
          System.getProperty("dravato.api.root", DEFAULT_ROOT_URL),
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // The batch path is resolved against the root URL, giving "_ah/api/batch", not a path under
      // "alerts/".
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Api}. */
    @Override
    public Api build() {
      return new Api(this);
    }

    /**
     * These overrides only narrow the return type so chained calls keep the Builder type.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link ApiRequestInitializer}.
     */
    public Builder setApiRequestInitializer(
        ApiRequestInitializer apiRequestInitializer) {
      // This writes the same slot as setGoogleClientRequestInitializer, so whichever is called
      // last wins.
      return (Builder) super.setGoogleClientRequestInitializer(apiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }

  /**
   * Request that creates an alert.
   *
   * After setting any optional parameters, call the {@link CreateAlert#execute()} method to
   * invoke the remote operation.
   */
  public class CreateAlert extends ApiRequest<Void> {

    /**
     * Resolved against the base URL, so this request goes to "alerts/create" under the root URL.
     */
    private static final String REST_PATH = "create";

    /**
     * Create an alert.
     *
     * @param token
     * @param content the {@link tech.dravato.backend.api.model.ScheduledAlert}
     */
    protected CreateAlert(String token, ScheduledAlert content) {
      // The alert is sent as the JSON body. With Void as the response type, execute() yields no
      // parsed result.
      super(Api.this, "POST", REST_PATH, content, Void.class);
      // The null check covers construction only; setToken does not repeat it.
      this.token = Preconditions.checkNotNull(token, "Required parameter token must be specified.");
    }

    @Override
    public CreateAlert setAlt(String alt) {
      return (CreateAlert) super.setAlt(alt);
    }

    @Override
    public CreateAlert setFields(String fields) {
      return (CreateAlert) super.setFields(fields);
    }

    @Override
    public CreateAlert setKey(String key) {
      return (CreateAlert) super.setKey(key);
    }

    @Override
    public CreateAlert setOauthToken(String oauthToken) {
      return (CreateAlert) super.setOauthToken(oauthToken);
    }

    @Override
    public CreateAlert setPrettyPrint(Boolean prettyPrint) {
      return (CreateAlert) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public CreateAlert setQuotaUser(String quotaUser) {
      return (CreateAlert) super.setQuotaUser(quotaUser);
    }

    @Override
    public CreateAlert setUserIp(String userIp) {
      return (CreateAlert) super.setUserIp(userIp);
    }

    /**
     * No "{token}" appears in REST_PATH, so this field is sent as the "token" query parameter, not
     * in the body.
     */
    @Key
    private String token;

    
    public String getToken() {
      return token;
    }

    public CreateAlert setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public CreateAlert set(String parameterName, Object value) {
      return (CreateAlert) super.set(parameterName, value);
    }
  }

  /**
   * Request that deletes an alert.
   *
   * After setting any optional parameters, call the {@link DeleteAlert#execute()} method to
   * invoke the remote operation.
   */
  public class DeleteAlert extends ApiRequest<Void> {

    private static final String REST_PATH = "delete";

    /**
     * Delete an alert.
     *
     * @param token
     * @param id
     */
    protected DeleteAlert(String token, Integer id) {
      // Delete sends no body and still uses POST. Both token and id travel as query parameters.
      super(Api.this, "POST", REST_PATH, null, Void.class);
      this.token = Preconditions.checkNotNull(token, "Required parameter token must be specified.");
      // A null id is rejected here; an unboxed zero is passed through.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public DeleteAlert setAlt(String alt) {
      return (DeleteAlert) super.setAlt(alt);
    }

    @Override
    public DeleteAlert setFields(String fields) {
      return (DeleteAlert) super.setFields(fields);
    }

    @Override
    public DeleteAlert setKey(String key) {
      return (DeleteAlert) super.setKey(key);
    }

    @Override
    public DeleteAlert setOauthToken(String oauthToken) {
      return (DeleteAlert) super.setOauthToken(oauthToken);
    }

    @Override
    public DeleteAlert setPrettyPrint(Boolean prettyPrint) {
      return (DeleteAlert) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public DeleteAlert setQuotaUser(String quotaUser) {
      return (DeleteAlert) super.setQuotaUser(quotaUser);
    }

    @Override
    public DeleteAlert setUserIp(String userIp) {
      return (DeleteAlert) super.setUserIp(userIp);
    }

    @Key
    private String token;

    
    public String getToken() {
      return token;
    }

    public DeleteAlert setToken(String token) {
      this.token = token;
      return this;
    }

    @Key
    private Integer id;

    
    public Integer getId() {
      return id;
    }

    public DeleteAlert setId(Integer id) {
      this.id = id;
      return this;
    }

    @Override
    public DeleteAlert set(String parameterName, Object value) {
      return (DeleteAlert) super.set(parameterName, value);
    }
  }

  /**
   * Request that gets all of the alerts.
   *
   * After setting any optional parameters, call the {@link GetAlerts#execute()} method to
   * invoke the remote operation.
   */
  public class GetAlerts extends ApiRequest<ScheduledAlertCollection> {

    private static final String REST_PATH = "getAllAlerts";

    /**
     * Gets all of the alerts.
     *
     * @param token
     */
    protected GetAlerts(String token) {
      // GET with no body; the response JSON is parsed into a ScheduledAlertCollection.
      super(Api.this, "GET", REST_PATH, null, ScheduledAlertCollection.class);
      this.token = Preconditions.checkNotNull(token, "Required parameter token must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      // HEAD is exposed only on this GET request. The override widens the superclass's protected
      // access to public.
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetAlerts setAlt(String alt) {
      return (GetAlerts) super.setAlt(alt);
    }

    @Override
    public GetAlerts setFields(String fields) {
      return (GetAlerts) super.setFields(fields);
    }

    @Override
    public GetAlerts setKey(String key) {
      return (GetAlerts) super.setKey(key);
    }

    @Override
    public GetAlerts setOauthToken(String oauthToken) {
      return (GetAlerts) super.setOauthToken(oauthToken);
    }

    @Override
    public GetAlerts setPrettyPrint(Boolean prettyPrint) {
      return (GetAlerts) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetAlerts setQuotaUser(String quotaUser) {
      return (GetAlerts) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetAlerts setUserIp(String userIp) {
      return (GetAlerts) super.setUserIp(userIp);
    }

    @Key
    private String token;

    
    public String getToken() {
      return token;
    }

    public GetAlerts setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public GetAlerts set(String parameterName, Object value) {
      return (GetAlerts) super.set(parameterName, value);
    }
  }

  /**
   * Request that updates an alert.
   *
   * After setting any optional parameters, call the {@link UpdateAlert#execute()} method to
   * invoke the remote operation.
   */
  public class UpdateAlert extends ApiRequest<Void> {

    private static final String REST_PATH = "update";

    /**
     * Update an alert.
     *
     * @param token
     * @param content the {@link tech.dravato.backend.api.model.ScheduledAlert}
     */
    protected UpdateAlert(String token, ScheduledAlert content) {
      // Same shape as CreateAlert: the alert goes in the body and the token in the query string.
      super(Api.this, "POST", REST_PATH, content, Void.class);
      this.token = Preconditions.checkNotNull(token, "Required parameter token must be specified.");
    }

    @Override
    public UpdateAlert setAlt(String alt) {
      return (UpdateAlert) super.setAlt(alt);
    }

    @Override
    public UpdateAlert setFields(String fields) {
      return (UpdateAlert) super.setFields(fields);
    }

    @Override
    public UpdateAlert setKey(String key) {
      return (UpdateAlert) super.setKey(key);
    }

    @Override
    public UpdateAlert setOauthToken(String oauthToken) {
      return (UpdateAlert) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateAlert setPrettyPrint(Boolean prettyPrint) {
      return (UpdateAlert) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateAlert setQuotaUser(String quotaUser) {
      return (UpdateAlert) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateAlert setUserIp(String userIp) {
      return (UpdateAlert) super.setUserIp(userIp);
    }

    @Key
    private String token;

    
    public String getToken() {
      return token;
    }

    public UpdateAlert setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public UpdateAlert set(String parameterName, Object value) {
      return (UpdateAlert) super.set(parameterName, value);
    }
  }

}
