/*
 * Runs one printer request (printing, buzz or cash drawer) across several printers and merges
 * their outcomes into a single callback. execute stores the callback. For an empty printer list it
 * answers at once with a default code. Otherwise it hands each PrintingDataModel to
 * splitToPrinterTask, which looks up the printer, builds a PrinterTask and starts the matching
 * printer action. Each printer reports back through updateResult, which collects results by task
 * id in a shared SparseArray. When every expected id has arrived, resolveCallback sends them
 * together.
 */
package com.dorvidor.rn.printer.internal;

import android.content.Context;
import android.util.SparseArray;

import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.printer.PrintingManager;
import com.dorvidor.rn.printer.RNPrinterModule;
import com.dorvidor.rn.printer.model.BIRTransactionModel;
import com.dorvidor.rn.printer.model.KitchenTicketHBSModel;
import com.dorvidor.rn.printer.model.ShiftReportHBSModel;
import com.dorvidor.rn.printer.model.TransactionHBSModel;
import com.dorvidor.rn.printer.model.ZReadingHBSModel;
import com.dorvidor.rn.printer.modelparser.AbstractModelParser;
import com.dorvidor.rn.printer.modelparser.impl.KitchenTicketModelParser;
import com.dorvidor.rn.printer.modelparser.impl.ShiftReportModelParser;
import com.dorvidor.rn.printer.modelparser.impl.TransactionModelParser;
import com.dorvidor.rn.printer.modelparser.impl.ZReadingShiftReportModelParser;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.BusinessType;
import com.dorvidor.rn.printer.printer.CountryType;
import com.dorvidor.rn.printer.printer.PrinterOutputType;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.printer.PrinterRequestType;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.impl.SunMiPrinter;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;
import com.dorvidor.rn.printer.printer.model.PrintingDataModel;
import com.dorvidor.rn.printer.printer.printerparser.EPOSPrinterParser;
import com.dorvidor.rn.printer.util.BIRTransactionModelUtil;
import com.dorvidor.rn.printer.util.Error;
import com.dorvidor.rn.printer.util.ErrorUtil;
import com.dorvidor.rn.printer.util.KitchenTicketHBSModelUtil;
import com.dorvidor.rn.printer.util.ReadableMapUtil;
import com.dorvidor.rn.printer.util.ShiftReportHBSModelUtil;
import com.dorvidor.rn.printer.util.TransactionHBSModelUtil;
import com.dorvidor.rn.printer.util.ZReadingHBSModelUtil;

import hdx.HdxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class RequestTask {
    /**
     * The context is reused for printer lookup, model parsers and building Error objects.
     */
    private Context ctx;
    private PrinterRequestType requestType;
    /**
     * Created lazily on the first result and keyed by result.getPrinterTaskId(); updateResult
     * guards it under the instance lock.
     */
    private SparseArray<PrinterTaskResult> resultMap;
    /**
     * Set in execute to the number of PrintingDataModels; updateResult compares the count of
     * distinct result ids against it to decide completion.
     */
    private int totalPrinterTaskCount;
    /**
     * Assigned at the start of execute and read by both resolve methods, so execute must run
     * before any result can be delivered.
     */
    private RNCallback<List<PrinterTaskResult>> callback;
    /**
     * Fixed at construction and shared by every PrinterTask this request creates.
     */
    private final String taskId;

    public RequestTask(@NotNull Context ctx, PrinterRequestType requestType) {
        this.ctx = ctx;
        this.requestType = requestType;
        this.taskId = generateTaskId();
    }

    /**
     * The callback is stored first because the early-return and error paths below all report
     * through it.
     */
    public void execute(List<PrintingDataModel> printingDataModels, RNCallback<List<PrinterTaskResult>> callback) {
        this.callback = callback;
        // cash drawer
        if (requestType == PrinterRequestType.CASH_DRAWER) {
            // This runs for every cash-drawer request, before and apart from the per-printer
            // openCashDrawer calls made later.
            SunMiPrinter.openCashDrawer();
            try {
                // Exceptions from the model check or the power call are printed and swallowed, so
                // the request continues either way.
                if (RNPrinterModule.checkModel()) {
                    HdxUtil.SetV12Power(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // no printers: report a default result code per request type
        if (printingDataModels == null || printingDataModels.size() <= 0) {
            // A code of 0 is left in place for CASH_DRAWER when the service exists and for any
            // other request type, so those cases report success with no result data.
            int err = 0;
            switch (requestType) {
                case PRINTING:
                    err = ErrorUtil.PRINTING_PARAMS_ERROR;
                    break;
                case BUZZ:
                    err = ErrorUtil.BUZZ_PARAMS_ERROR;
                    break;
                case CASH_DRAWER:
                    if (SunMiPrinter.mSunMiPrinterService == null) {
                        err = ErrorUtil.OPEN_DRAWER_PARAMS_ERROR;
                    }
                    break;
                default:
                    break;
            }
            callback.callback(new Error<List<PrinterTaskResult>>(err, ctx));
        } else {
            // have printerIds
            totalPrinterTaskCount = printingDataModels.size();
            // The expected count is set before dispatch, so a result that arrives while the loop
            // is still running is measured against the full total.
            splitToPrinterTask(printingDataModels);
        }
    }

    // 每个printerId -> sub print task
    private void splitToPrinterTask(@NotNull List<PrintingDataModel> printingDataModels) {
        // The loop index m becomes the sub-task id of each PrinterTask, giving the tasks ids 0, 1,
        // 2 … in list order.
        for (int m = 0; m < printingDataModels.size(); m++) {
            PrintingDataModel d = printingDataModels.get(m);
            AbstractPrinter printer = PrintingManager.getInstance(ctx).getPrinter(d.getPrinterId());
            Timber.d("printerId: %s, \n %s", d.getPrinterId(), printer);
            // The loop stops at the first unknown printer id and reports Printer_ID_NULL with null
            // data; printers earlier in the list have already been sent their tasks.
            if (printer == null) {
                resolveCallbackWithError(ErrorUtil.Printer_ID_NULL);
                return;
            }
            PrinterTask task = new PrinterTask(this.taskId, m);
            if (requestType == PrinterRequestType.PRINTING) {
                ReadableMap data = d.getData();
                String businessType = d.getBusinessType();
                // A missing "birAccredited" key counts as false.
                boolean isBirAccredited = (boolean) ReadableMapUtil.getValueFromMapWithDefaultValue(data, "birAccredited", false);
                AbstractModelParser modelParser;
                if (BusinessType.KITCHEN_TICKET.name().equals(businessType)) {
                    KitchenTicketHBSModel model = KitchenTicketHBSModelUtil.parseMapToModel(data);
                    modelParser = new KitchenTicketModelParser(ctx, model, printer.getPrinterPaperWidth(), printer.isLabelPrinter());
                } else if (BusinessType.SHIFT_REPORT.name().equals(businessType)) {
                    ShiftReportHBSModel model = ShiftReportHBSModelUtil.parseMapToModel(data);
                    modelParser = new ShiftReportModelParser(ctx, model, printer.getPrinterPaperWidth());
                } else if (BusinessType.Z_READING_REPORT.name().equals(businessType)) {
                    ZReadingHBSModel model = ZReadingHBSModelUtil.parseMapToModel(data);
                    modelParser = new ZReadingShiftReportModelParser(ctx, model, printer.getPrinterPaperWidth());
                } else if (BusinessType.TRANSACTION.name().equals(businessType)) {
                    // A missing "country" key becomes "", which never equals PH, so such a
                    // transaction takes the standard model path.
                    String country = ReadableMapUtil.getValueFromMapWithDefaultValue(data, "country", "").toString();
                    Timber.d("country： %s", country);
                    // The BIR model is used only when the country is PH and birAccredited is true,
                    // for example country "PH" with birAccredited false still uses
                    // TransactionHBSModel.
                    if (CountryType.PH.name().equals(country) && isBirAccredited) { // 菲律宾 bir
                        BIRTransactionModel model = BIRTransactionModelUtil.parseMapToModel(data);
                        modelParser = new TransactionModelParser(ctx, model, printer.getPrinterPaperWidth());
                    } else {
                        TransactionHBSModel model = TransactionHBSModelUtil.parseMapToModel(data);
                        modelParser = new TransactionModelParser(ctx, model, printer.getPrinterPaperWidth());
                    }
                } else {
                    // Any business type other than the four above aborts the loop with
                    // Printer_Business_Type_NULL.
                    resolveCallbackWithError(ErrorUtil.Printer_Business_Type_NULL);
                    return;
                }

                // The task gets generators only for the Bitmap and BitmapBuffer output types; for
                // any other output type it is sent with neither set.
                if (printer.getPrinterOutputType() == PrinterOutputType.Bitmap) {
                    task.setBitmapDataGenerators(modelParser.getBitmapGenerators());
                } else if (printer.getPrinterOutputType() == PrinterOutputType.BitmapBuffer) {
                    // valueOf is safe here because businessType already matched one of the enum
                    // names above. The width passed is 400 for Print58 paper and 580 for any other
                    // width.
                    task.setBitmapBufferGenerators(
                            new EPOSPrinterParser(ctx, BusinessType.valueOf(businessType)).getGenerators(
                                    modelParser,
                                    printer.getPrinterPaperWidth() == PrinterPaperWidth.Print58 ? 400 : 580,
                                    printer.getPrinterOutputType()));
                }

                Timber.d("requestType: %s, businessType: %s, birAccredited: %s", requestType, businessType, isBirAccredited);
            }
            // Every printer reports through the same updateResult, so completion is tracked across
            // all sub-tasks of this request.
            ITaskCallback taskCallback = new ITaskCallback() {
                @Override
                public void callback(PrinterTaskResult result) {
                    updateResult(result);
                }
            };
            if (requestType == PrinterRequestType.PRINTING) {
                printer.print(ctx, task, taskCallback);
            } else if (requestType == PrinterRequestType.CASH_DRAWER) {
                printer.openCashDrawer(ctx, task, taskCallback);
            } else if (requestType == PrinterRequestType.BUZZ) {
                printer.buzz(ctx, task, taskCallback);
            }
        }
    }

    @NotNull
    private String generateTaskId() {
        // The millisecond timestamp digits are joined directly to the random UUID string with no
        // separator.
        return System.currentTimeMillis() + UUID.randomUUID().toString();
    }

    /**
     * The method is synchronized, so results arriving from several printers update the map and
     * check completion one at a time.
     */
    private synchronized void updateResult(PrinterTaskResult result) {
        if (resultMap == null) {
            resultMap = new SparseArray<>();
        }
        // The novelty check runs before put, so a repeated result only replaces the stored value
        // and cannot trigger a second callback. For example, with 3 tasks, results arrive for ids
        // 0, 2, 2 and then 1. The second 2 is not new, so the callback fires only when id 1 brings
        // the size to 3.
        boolean isNewIndex = resultMap.indexOfKey(result.getPrinterTaskId()) < 0;
        resultMap.put(result.getPrinterTaskId(), result);
        if (isNewIndex && resultMap.size() == totalPrinterTaskCount) {
            resolveCallback();
        }
    }

    private void resolveCallbackWithError(int errCode) {
        Timber.d("errCode = [" + errCode + "]");
        Error<List<PrinterTaskResult>> e = new Error<>(errCode, ctx);
        // Error results carry no per-printer data.
        e.setData(null);
        callback.callback(e);
    }

    private void resolveCallback() {
        int size = resultMap.size();
        List<PrinterTaskResult> resultList = new ArrayList<>(size);
        boolean isError = false;
        int errCode = 0;
        // SparseArray.valueAt walks keys in ascending order, so the list follows sub-task ids
        // rather than arrival order.
        for (int n = 0; n < size; n++) {
            PrinterTaskResult result = resultMap.valueAt(n);
            // A single non-zero result code marks the whole request as failed, but every result is
            // still returned.
            if (!isError && result.getErrCode() != 0) {
                isError = true;
            }
            resultList.add(result);
        }

        if (isError) {
            switch (requestType) {
                case PRINTING:
                    errCode = ErrorUtil.PRINTING_OCCURRED_ERROR;
                    break;
                case BUZZ:
                    errCode = ErrorUtil.BUZZ_OCCURRED_ERROR;
                    break;
                case CASH_DRAWER:
                    errCode = ErrorUtil.OPEN_DRAWER_ERROR;
                    break;
                default:
                    errCode = ErrorUtil.ERROR;
                    break;
            }
        }
        // errCode stays 0 when all printers succeeded; otherwise it is the failure code for this
        // request type.
        Error<List<PrinterTaskResult>> e = new Error<List<PrinterTaskResult>>(errCode, ctx);
        e.setData(resultList);
        callback.callback(e);
    }

    public String getTaskId() {
        return taskId;
    }
}
