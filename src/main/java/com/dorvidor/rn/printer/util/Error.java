/*
 * Holds an error code, a message and an optional typed payload; the message is either passed in or
 * looked up from the code through ErrorUtil with a Context, and each setter returns the same
 * instance so calls can be chained.
 */
package com.dorvidor.rn.printer.util;

import android.content.Context;

public class Error<T> {

    /**
     * 错误代码
     */
    private int errCode;

    /**
     * 错误信息
     */
    private String errMessage;

    /**
     * 相关数据
     */
    private T data;

    public Error(int errCode, String errMessage) {
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    /**
     * The message is resolved once, here; a later setErrCode does not look it up again, so code
     * and message only stay matched if setErrMessage is called as well.
     */
    public Error(int errCode, Context context) {
        this.errCode = errCode;
        this.errMessage = ErrorUtil.getErrorMessage(errCode, context);
    }

    public int getErrCode() {
        return errCode;
    }

    public Error<T> setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public Error<T> setErrMessage(String errMessage) {
        this.errMessage = errMessage;
        return this;
    }

    public T getData() {
        return data;
    }

    public Error<T> setData(T data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errCode=" + errCode +
                ", errMessage='" + errMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
