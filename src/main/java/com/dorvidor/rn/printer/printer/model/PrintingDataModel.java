/*
 * Pairs a printer id and a business type with a React Native ReadableMap holding the data to
 * print. The two-argument constructor leaves businessType null.
 */
package com.dorvidor.rn.printer.printer.model;

import com.facebook.react.bridge.ReadableMap;

public class PrintingDataModel {
    private String printerId;
    private String businessType;
    private ReadableMap data;

    public String getPrinterId() {
        return printerId;
    }

    public PrintingDataModel setPrinterId(String printerId) {
        this.printerId = printerId;
        return this;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be placed inside a setter chain.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public ReadableMap getData() {
        return data;
    }

    public PrintingDataModel setData(ReadableMap data) {
        this.data = data;
        return  this;
    }

    public PrintingDataModel() {

    }

    public PrintingDataModel(String printerId, ReadableMap data) {
        this.printerId = printerId;
        this.data = data;
    }
}
