/*
 * Parses a React Native ReadableMap into a CfdConfigurationModel on a background thread, then
 * applies the result to the customer face display on the UI thread. doInBackground stores the
 * context from its parameter so onPostExecute can find the display. A null map or any exception
 * during parsing yields a default CfdConfigurationModel, so the display still receives a model.
 * The context must implement ICfdPresentation, because onPostExecute casts it.
 */
package com.dorvidor.rn.cfd.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.cfd.CustomerFaceDisplay;
import com.dorvidor.rn.cfd.ICfdPresentation;
import com.dorvidor.rn.cfd.model.CfdConfigurationModel;
import com.dorvidor.utils.CfdConfigurationModelUtil;

public class SetConfigurationAsyncTask extends AsyncTask<AsyncTaskParam, Void, CfdConfigurationModel> {
    private Context reactContext;

    @Override
    protected CfdConfigurationModel doInBackground(AsyncTaskParam... asyncTaskParams) {
        try {
            // Only the first parameter is read; any further ones are ignored.
            AsyncTaskParam taskParam = asyncTaskParams[0];
            ReadableMap configurationMap = taskParam.getMap();
            reactContext = taskParam.getContext();
            if (configurationMap != null) {

                return CfdConfigurationModelUtil.parseMapToModel(configurationMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CfdConfigurationModel();
    }

    @Override
    protected void onPostExecute(CfdConfigurationModel model) {
        super.onPostExecute(model);
        // Nothing is applied if no display exists yet.
        if (reactContext != null) {
            CustomerFaceDisplay customerFaceDisplay = ((ICfdPresentation) reactContext).getCustomerFaceDisplay();
            if (customerFaceDisplay != null) {
                customerFaceDisplay.setConfiguration(model);
            }
        }
    }
}
