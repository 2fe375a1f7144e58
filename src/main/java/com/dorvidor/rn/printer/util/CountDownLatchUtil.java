/*
 * Waits on a CountDownLatch for at most the given time and reports the outcome to a callback
 * instead of throwing, and the callback always runs from the finally block, getting whether the
 * count reached zero in time and whether the wait was interrupted.
 */
package com.dorvidor.rn.printer.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchUtil {

    public interface IAwaitCallback {

        void callback(boolean isAwaitSuccess, boolean isInterrupted);

    }

    public static void await(CountDownLatch latch, long time, TimeUnit unit, IAwaitCallback callback) {

        boolean isInterrupted = false;
        boolean isAwaitSuccess = false;

        try {

            isAwaitSuccess = latch.await(time, unit);

        } catch (InterruptedException e) {

            isInterrupted = true;

            //打印异常信息
            e.printStackTrace();

        } finally {

            //回调: "time"内"latch.countDown()"是否被正常调用, 以及是否发生中断
            callback.callback(isAwaitSuccess, isInterrupted);

        }

    }

}
