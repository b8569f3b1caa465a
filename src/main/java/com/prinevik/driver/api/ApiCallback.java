/*
 * Callback contract for one API call: progress, success with parsed data and server text, failure
 * message, or expired session.
 */
package com.prinevik.driver.api;

public interface ApiCallback {

  public void onSessionExpired();

  public void onProgress(int progress);

  public void onSuccess(Object response, String result, String message);

  public void onFailure(String message);
}
