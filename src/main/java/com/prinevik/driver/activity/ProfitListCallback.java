/*
 * Fills the Profit screen's income list from the server reply. The raw response in origin is
 * parsed as a JSON array, mapped to IncomeRecord items by fromJsonArray and shown through a new
 * ProfitAdapter. A parse error is only printed, so the list keeps its previous adapter. Failure
 * shows the message, and an expired session opens the confirm dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.adapter.ProfitAdapter;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.model.IncomeRecord;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class ProfitListCallback implements ApiListener {
    final Profit profitPage;

    ProfitListCallback(Profit profitPage) {
        this.profitPage = profitPage;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(profitPage);
    }

    @Override
    public void onProgress(int progress){

    }
    @Override
    public void onSuccess(Object data, String origin, String msg){
        try {
            JSONArray infoList = new JSONArray(origin);
            List<IncomeRecord> records = new ArrayList<IncomeRecord>();
            IncomeRecord schema = new IncomeRecord();

            records = schema.fromJsonArray(infoList);
            profitPage.profitList.setAdapter(new ProfitAdapter(profitPage, records));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(String msg){
        CustomToast.makeText(profitPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
