package com.dorvidor.rn.cfd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the idle area of the customer display shows. type is "images", "text" or "qrCode"; any
 * other value, null included, gives the default clock. images is never null, so a new model is
 * the default configuration with no images.
 */
public class CfdConfigurationModel {
    private String type;
    /**
     * Base64 of an encoded image of the QR code.
     */
    private String qrData;
    /**
     * The amount shown under the QR code, as text ready to show.
     */
    private String payAccount;
    /**
     * Image URIs for the banner, in the order they are shown.
     */
    private List<String> images = new ArrayList<>();
    /**
     * storeName and text have no default and stay null until set.
     */
    private String storeName;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQrData() {
        return qrData;
    }

    public void setQrData(String qrData) {
        this.qrData = qrData;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    /**
     * There is no setter: callers add images to the returned list, which is the model's own list,
     * so the change shows on this model.
     */
    public List<String> getImages() {
        return images;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
