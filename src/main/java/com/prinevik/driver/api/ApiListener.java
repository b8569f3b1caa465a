/*
 * Declares the same four result callbacks as ApiCallback: session expiry, progress, success and
 * failure.
 */
package com.prinevik.driver.api;

public interface ApiListener {

  public void onSessionExpired();

  public void onProgress(int progress);

  public void onSuccess(Object response, String result, String message);

  public void onFailure(String message);
}
