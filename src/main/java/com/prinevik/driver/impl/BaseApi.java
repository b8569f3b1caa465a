/*
 * Base for the API classes: holds the request builder and the parameter set that each subclass
 * method fills, and sends the request through a RequestHandler.
 */
package com.prinevik.driver.impl;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.api.model.RequestInfo;
import com.prinevik.driver.api.request.HttpRequestHandler;
import com.prinevik.driver.api.request.RequestHandler;
import com.prinevik.driver.api.response.ApiResponse;
import com.lidroid.xutils.http.RequestParams;

public class BaseApi {

	RequestHandler requestExecutor = new HttpRequestHandler();

    RequestInfo paramBuilder = new RequestInfo();

	ApiResponse httpClientConfig;

    /**
     * One instance per object, shared by every request method called on it.
     */
    RequestParams requestParams = new RequestParams();

    /**
     * Wraps the listener in a CallbackForwarder before handing the request to the handler.
     */
    public void execute(RequestInfo requestInfo, ApiListener aListener) {
        requestExecutor.execute(requestInfo, new CallbackForwarder(this, aListener));
    }

}
