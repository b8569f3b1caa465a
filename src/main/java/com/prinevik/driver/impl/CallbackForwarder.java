/*
 * Turns the ApiCallback that the request handler calls into calls on the caller's ApiListener.
 * Each event (session expiry, progress, success, failure) passes straight through with its
 * arguments unchanged.
 */
package com.prinevik.driver.impl;

import com.prinevik.driver.api.ApiCallback;
import com.prinevik.driver.api.ApiListener;

class CallbackForwarder implements ApiCallback {

    private final ApiListener callback;
    final BaseApi owner;

    CallbackForwarder(BaseApi owner, ApiListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSessionExpired() {
        callback.onSessionExpired();
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess(Object response, String result, String message) {
        // The response object, result and message are all forwarded as received; nothing is
        // checked here.
        callback.onSuccess(response, result, message);
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }
}
