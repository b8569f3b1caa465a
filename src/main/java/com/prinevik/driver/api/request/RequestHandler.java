/*
 * Abstraction for sending a RequestInfo and reporting its outcome to the given ApiCallback.
 */
package com.prinevik.driver.api.request;

import com.prinevik.driver.api.ApiCallback;
import com.prinevik.driver.api.model.RequestInfo;

public interface RequestHandler {
  
  void execute(RequestInfo requestInfo, ApiCallback callback);
  
}
