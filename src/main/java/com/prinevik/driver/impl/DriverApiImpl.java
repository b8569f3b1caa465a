/*
 * Builds the driver-account requests: registration and its check, verification codes, profile and
 * profit lookups, driver updates and feedback. Each method sets the shared endpoint and POST, adds
 * a "type" value plus the operation's fields to the inherited requestParams, attaches them to
 * paramBuilder and calls execute, so the result arrives on the given ApiListener. Most driver
 * queries send type "driver" and tell operations apart by "subtype".
 */
package com.prinevik.driver.impl;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.config.ApiConfig;
import com.prinevik.driver.service.DriverApi;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

public class DriverApiImpl extends BaseApi implements DriverApi {

    /**
     * Posts every registration field in one request; the two ID card images are added as File
     * objects rather than strings, so their contents are sent with the form.
     */
    @Override
    public void registerDriver(String driverName, String mobileNo, String plateNumber,
                               String idCardNo, File idCardImg1,
                               File idCardImg2, String managerId,
                               String imei, String mobileModel, String manufacturer, String osVersion,
                               String verifiedCode, String addr, String education, String vehicle,
                               String xgToken, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        // Uses DRIVER_REG_TYPE, whose value matches the DRIVER_REG used by checkRegistration; the
        // two requests differ only in their other fields.
        requestParams.addBodyParameter("type", ApiConfig.DRIVER_REG_TYPE);
        requestParams.addBodyParameter("drivername", driverName);
        requestParams.addBodyParameter("mobileno", mobileNo);
        requestParams.addBodyParameter("idcardno", idCardNo);
        requestParams.addBodyParameter("idcard_img1", idCardImg1);
        requestParams.addBodyParameter("idcard_img2", idCardImg2);
        requestParams.addBodyParameter("plate_number", plateNumber);
        requestParams.addBodyParameter("managerid", managerId);
        requestParams.addBodyParameter("imei", imei);
        requestParams.addBodyParameter("mobile_model", mobileModel);
        requestParams.addBodyParameter("manufacturer", manufacturer);
        requestParams.addBodyParameter("osversion", osVersion);
        requestParams.addBodyParameter("verifiedcode", verifiedCode);
        requestParams.addBodyParameter("addr", addr);
        requestParams.addBodyParameter("education", education);
        requestParams.addBodyParameter("vehicle", vehicle);
        // Every value is passed through unchanged; nothing is validated or null-checked before
        // sending.
        requestParams.addBodyParameter("xgtoken", xgToken);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void checkRegistration(String mobileNo, String verifiedCode, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.DRIVER_REG);
        requestParams.addBodyParameter("mobileno", mobileNo);
        requestParams.addBodyParameter("verifiedcode", verifiedCode);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void sendVerifiedCode(String mobileNo, String codeType, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.VERIFIED_CODE);
        requestParams.addBodyParameter("mobileno", mobileNo);
        // Unlike the other field names, which are lower case, this one starts with a capital V.
        requestParams.addBodyParameter("Verifytype", codeType);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getProfit( ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.DRIVER);
        // Only type and subtype are sent; this method adds no driver identifier.
        requestParams.addBodyParameter("subtype", "getprofit");

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getDriverInfo(ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.DRIVER);
        requestParams.addBodyParameter("subtype", "getinfo");

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void submitFeedback(String content, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.FEEDBACK);
        // usertype "2" is a fixed code added to every feedback request.
        requestParams.addBodyParameter("usertype", "2");
        requestParams.addBodyParameter("content", content);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void updateDriverInfo(String subType, String gis, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        requestParams.addBodyParameter("type", ApiConfig.DRIVER);
        requestParams.addBodyParameter("subtype", subType);
        requestParams.addBodyParameter("gis", gis);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getDriverRegInfo(String mobileNo, String verifiedCode, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);

        // The type here is a literal not held in ApiConfig, while the code's field name comes from
        // ApiConfig.VERIFIED_CODE.
        requestParams.addBodyParameter("type", "getdriverreginfo");
        requestParams.addBodyParameter("mobileno", mobileNo);
        requestParams.addBodyParameter(ApiConfig.VERIFIED_CODE, verifiedCode);

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }
}
