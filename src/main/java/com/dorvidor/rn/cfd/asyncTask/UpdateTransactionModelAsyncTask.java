/*
 * Parses a React Native ReadableMap into a TransactionModel off the UI thread and passes it to the
 * customer face display's updateModel once the task completes. The context carried in the
 * parameter is saved in doInBackground and used in onPostExecute to reach the display. When the
 * map is null or parsing throws, a default TransactionModel is delivered instead. The context has
 * to implement ICfdPresentation for the cast in onPostExecute.
 */
package com.dorvidor.rn.cfd.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.cfd.CustomerFaceDisplay;
import com.dorvidor.rn.cfd.ICfdPresentation;
import com.dorvidor.rn.printer.model.TransactionModel;
import com.dorvidor.rn.printer.util.TransactionModelUtil;

public class UpdateTransactionModelAsyncTask extends AsyncTask<AsyncTaskParam, Void, TransactionModel> {
    private Context reactContext;

    @Override
    protected TransactionModel doInBackground(AsyncTaskParam... asyncTaskParams) {
        try {
            // Only the first parameter is used.
            AsyncTaskParam taskParam = asyncTaskParams[0];
            ReadableMap transactionMap = taskParam.getMap();
            reactContext = taskParam.getContext();
            if (transactionMap != null) {

                return TransactionModelUtil.parseMapToModel(transactionMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TransactionModel();
    }

    @Override
    protected void onPostExecute(TransactionModel model) {
        super.onPostExecute(model);
        if (reactContext != null) {
            CustomerFaceDisplay customerFaceDisplay = ((ICfdPresentation) reactContext).getCustomerFaceDisplay();
            // A missing display means the parsed model is dropped.
            if (customerFaceDisplay != null) {
                customerFaceDisplay.updateModel(model);
            }
        }
    }
}
