/*
 * Bundles what one HTTP call needs (URL, xUtils method and request parameters) so a RequestHandler
 * can send it as a single argument.
 */
package com.prinevik.driver.api.model;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class RequestInfo {
  private String url;
  private HttpRequest.HttpMethod method;
  /**
   * Must be non-null before RequestHandler.execute, because HttpRequestHandler adds the token body
   * parameter to this object directly.
   */
  private RequestParams params;
  
  public String getUrl() {
    return url;
  }
  
  public void setUrl(String url) {
    this.url = url;
  }
  
  public HttpRequest.HttpMethod getMethod() {
    return method;
  }
  
  public void setMethod(HttpRequest.HttpMethod method) {
    this.method = method;
  }
  
  public RequestParams getParams() {
    return params;
  }
  
  public void setParams(RequestParams params) {
    this.params = params;
  }
}
