/*
 * Probes a list of ScanningSubjects in parallel on a fixed-size pool and collects the hosts that
 * answered. call() submits one AddressScannerTask per subject and then shuts the pool down. It
 * then waits on each future in submission order and passes the non-null results to the callback.
 * Because the pool is shut down inside call(), each instance can run only one scan.
 */
package com.dorvidor.rn.printer.util;

import android.support.annotation.NonNull;

import com.dorvidor.rn.printer.printer.ScanningResult;
import com.dorvidor.rn.printer.printer.ScanningSubject;
import com.dorvidor.rn.printer.printer.interfaces.IScanningResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ScannerThread implements ThreadFactory,Callable<List<ScanningResult>>  {
  private List<ScanningSubject> subjects;
  private ExecutorService threadPool;
  private ThreadGroup tg;
  private IScanningResultCallback callback;

  public ScannerThread(List<ScanningSubject> subjects, int size, IScanningResultCallback callback) {
    this.subjects = subjects;
    this.callback = callback;
    tg = new ThreadGroup("ScannerThreadGroup");
    threadPool = Executors.newFixedThreadPool(size);
  }

  @Override
  public List<ScanningResult> call() {
    List<ScanningResult> result = null;
    try {
      AddressScannerTask scannerTask;
      List<Future<ScanningResult>> futures = new ArrayList<>();
      for (ScanningSubject subject : subjects) {
        scannerTask = new AddressScannerTask(subject);
        futures.add(threadPool.submit(scannerTask));
      }
      // shutdown stops new submissions but lets the queued probes finish, and the pool threads
      // exit once the queue is empty.
      threadPool.shutdown();
      ScanningResult scanningResult;
      result = new ArrayList<>();
      for (Future<ScanningResult> future : futures) {
        try {
          // get blocks until that probe ends, and scann bounds each connect at 800 ms.
          scanningResult = future.get();
          if (scanningResult != null) {
            result.add(scanningResult);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // The callback is reached only on this path. If a submission fails, it is skipped and call()
      // returns null.
      callback.consumeResults(result);

    } catch (Exception e) {
      result = null;
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public Thread newThread(@NonNull final Runnable r) {
    return new Thread(tg, r) {
      {
        setDaemon(true);
      }

      @Override
      public void interrupt() {
        super.interrupt();
      }
    };
  }

  /**
   * Wraps a single subject so that the pool can run PrinterIPScanner.scann on it and return its
   * result or null.
   */
  static class AddressScannerTask implements Callable<ScanningResult> {

    private ScanningSubject subject;

    public AddressScannerTask(ScanningSubject subject) {
      this.subject = subject;
    }

    @Override
    public ScanningResult call() {
      return PrinterIPScanner.scann(subject.getIp(),subject.getPort());
    }

  }

}
