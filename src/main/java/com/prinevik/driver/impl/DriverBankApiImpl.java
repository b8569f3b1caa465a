/*
 * Builds the bank-card requests for a driver: adding a card and fetching stored card details. Both
 * post type "driver" to the shared endpoint, with a subtype naming the operation, through the
 * inherited paramBuilder, requestParams and execute.
 */
package com.prinevik.driver.impl;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.config.ApiConfig;
import com.prinevik.driver.service.DriverBankApi;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class DriverBankApiImpl extends BaseApi implements DriverBankApi {
	
	@Override
    public void addBank(String bankName, String accountName, String bankNo,
                        String idCardNo, ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);
        
        requestParams.addBodyParameter("type", ApiConfig.DRIVER);
        requestParams.addBodyParameter("subtype", "addbank");
        // All four card fields are sent as given, with no format check on the account or ID
        // number.
        requestParams.addBodyParameter("bankname", bankName);
        requestParams.addBodyParameter("accountname", accountName);
        requestParams.addBodyParameter("bankno", bankNo);
        requestParams.addBodyParameter("idcardno", idCardNo);
        
        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

    @Override
    public void getBankInfo(ApiListener aListener) {
        paramBuilder.setUrl(ApiConfig.API_URL);
        paramBuilder.setMethod(HttpMethod.POST);
        
        requestParams.addBodyParameter("type", ApiConfig.DRIVER);
        // Sends no fields beyond type and subtype.
        requestParams.addBodyParameter("subtype", "getbank");

        paramBuilder.setParams(requestParams);
        execute(paramBuilder, aListener);
    }

}
