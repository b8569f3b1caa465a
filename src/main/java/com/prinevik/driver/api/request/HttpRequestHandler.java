/*
 * Sends a RequestInfo through a new xUtils HttpUtils for each call, attaching the app token, and
 * hands the reply to an HttpCallback that reports to the caller's ApiCallback.
 */
package com.prinevik.driver.api.request;

import com.prinevik.driver.api.ApiCallback;
import com.prinevik.driver.api.model.RequestInfo;
import com.prinevik.driver.app.DriverApplication;
import com.lidroid.xutils.HttpUtils;

public class HttpRequestHandler implements RequestHandler {
  
  static final String TAG = HttpRequestHandler.class.getSimpleName();
  
  @Override
  public void execute(RequestInfo requestInfo, ApiCallback callback) {
    // 10 × 1000 ms, so 10 seconds for the connection and socket timeouts.
    HttpUtils httpUtils = new HttpUtils(10 * 1000);
    httpUtils.configTimeout(10 * 1000);//设置超时时间
    httpUtils.configSoTimeout(10 * 1000);
    // Adds the token to the caller's own RequestParams object; getParams must not return null
    // here.
    requestInfo.getParams().addBodyParameter("token", DriverApplication.token);
    httpUtils.send(requestInfo.getMethod(), requestInfo.getUrl(),
        requestInfo.getParams(), new HttpCallback(this, callback));
  }
}
