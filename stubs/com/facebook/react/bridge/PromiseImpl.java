// Stand-in for React Native's bridge (com.facebook.react.bridge): a promise that records how it was settled,
// the JS side's end of a call. Only the first settlement counts, as in JS.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PromiseImpl implements Promise {
    private final CountDownLatch mSettled = new CountDownLatch(1);
    private volatile boolean mRejected;
    private volatile Object mValue;
    private volatile String mCode;
    private volatile String mMessage;

    private synchronized void settle(boolean rejected, Object value, String code, String message) {
        if (mSettled.getCount() == 0) {
            return;
        }
        mRejected = rejected;
        mValue = value;
        mCode = code;
        mMessage = message;
        mSettled.countDown();
    }

    @Override
    public void resolve(Object value) {
        settle(false, value, null, null);
    }

    @Override
    public void reject(String code, String message) {
        settle(true, null, code, message);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        settle(true, null, code, throwable.getMessage());
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        // The throwable is ignored in this stub, while React Native's PromiseImpl also passes its
        // stack trace on to JS.
        settle(true, null, code, message);
    }

    @Override
    public void reject(Throwable throwable) {
        settle(true, null, "EUNSPECIFIED", throwable.getMessage());
    }

    public boolean isSettled() {
        return mSettled.getCount() == 0;
    }

    public boolean await(long millis) throws InterruptedException {
        return mSettled.await(millis, TimeUnit.MILLISECONDS);
    }

    public boolean isRejected() {
        return mRejected;
    }

    public Object getValue() {
        return mValue;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
