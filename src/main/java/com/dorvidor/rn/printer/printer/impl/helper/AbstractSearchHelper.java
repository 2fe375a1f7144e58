/*
 * Runs each printer search on a fixed pool of three worker threads, so searchAll, searchUSB and
 * searchLAN return at once. Results arrive through the callback on a worker thread, and subclasses
 * supply the three search steps.
 */
package com.dorvidor.rn.printer.printer.impl.helper;

import com.dorvidor.rn.printer.printer.callback.IPrinterSearchCallback;
import com.dorvidor.rn.printer.printer.callback.ISearchHelper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractSearchHelper implements ISearchHelper {
  /**
   * Core and maximum size are both 3 and the queue is unbounded, so a fourth concurrent search
   * waits in the queue instead of being rejected.
   */
  private ThreadPoolExecutor mSearchExecutor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

  @Override
  public void searchAll(final IPrinterSearchCallback callback) {
    mSearchExecutor.execute(new Runnable() {
      @Override
      public void run() {
        search(callback);
      }
    });
  }

  @Override
  public void searchUSB(final IPrinterSearchCallback callback) {
    mSearchExecutor.execute(new Runnable() {
      @Override
      public void run() {
        searchUSBPrinters(callback);
      }
    });
  }

  @Override
  public void searchLAN(final IPrinterSearchCallback callback) {
    mSearchExecutor.execute(new Runnable() {
      @Override
      public void run() {
        searchLANPrinters(callback);
      }
    });
  }

  protected abstract void search(IPrinterSearchCallback callback);

  protected abstract void searchUSBPrinters(IPrinterSearchCallback callback);

  protected abstract void searchLANPrinters(IPrinterSearchCallback callback);

  @Override
  protected void finalize() throws Throwable {
    // shutdown lets queued and running searches finish but accepts no new ones once the helper is
    // garbage collected.
    mSearchExecutor.shutdown();
    super.finalize();
  }
}
