package tech.dravato.backend.api;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Abstract base class for Api requests
 *
 * @param <T> the type of the optional data conveyed in the request
 */
public abstract class ApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Constructor.
   *
   * @param abstractGoogleClient Google client
   * @param requestMethod        request method
   * @param uriTemplate          URI template
   * @param jsonContent          optional object to stream to the request
   * @param responseClass        response class
   */
  public ApiRequest(Api abstractGoogleClient, String requestMethod, String uriTemplate, Object jsonContent, Class<T> responseClass) {
    // The cast in getAbstractGoogleClient depends on this parameter being typed as Api.
    super(abstractGoogleClient, requestMethod, uriTemplate, jsonContent, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /**
   * Data format for the response.
   */
  public String getAlt() {
    return alt;
  }

  /**
   * Data format for the response.
   */
  public ApiRequest<T> setAlt(String alt) {
    // Leaving a parameter null omits it from the URL, so null means "not sent", not an empty
    // value.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public String getFields() {
    return fields;
  }

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public ApiRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  @Key
  private String key;

  /**
   * API key.
   */
  public String getKey() {
    return key;
  }

  /**
   * API key.
   */
  public ApiRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /**
   * OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /**
   * OAuth 2.0 token for the current user.
   */
  public ApiRequest<T> setOauthToken(String oauthToken) {
    // Sent under the wire name "oauth_token", not the field name.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Returns response with indentations and line breaks.
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /**
   * Returns response with indentations and line breaks.
   */
  public ApiRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /**
   * Available to use for quota purposes for server-side applications.
   */
  @Key
  private String quotaUser;

  /**
   * Available to use for quota purposes for server-side applications.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /**
   * Available to use for quota purposes for server-side applications.
   */
  public ApiRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /**
   * IP address of the site where the request originates.
   */
  public String getUserIp() {
    return userIp;
  }

  /**
   * IP address of the site where the request originates.
   */
  public ApiRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  @Override
  public final Api getAbstractGoogleClient() {
    // Final, so no request subclass can return a different client type.
    return (Api) super.getAbstractGoogleClient();
  }

  @Override
  public ApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // These overrides only narrow the return type for chaining; the casts hold because the
    // superclass returns this.
    return (ApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public ApiRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (ApiRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public ApiRequest<T> set(String parameterName, Object value) {
    return (ApiRequest<T>) super.set(parameterName, value);
  }
}
