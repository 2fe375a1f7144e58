/*
 * Wraps a ThreadPoolExecutor that has one core thread, one maximum thread and an unbounded queue.
 * Submitted runnables therefore run one at a time in submission order, and execute() does not
 * reject work for lack of room before shutdown. The count and shutdown methods pass straight
 * through to the pool.
 */
package com.dorvidor.rn.printer.printer.queue;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelegatedSingleThreadExecutor {
    private final ThreadPoolExecutor executor;

    public DelegatedSingleThreadExecutor() {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * Counts only the tasks still waiting in the queue, not the one currently running.
     */
    public long getQueueTaskCount(){
        return this.executor.getQueue().size();
    }

    public long getTaskCount(){
        return this.executor.getTaskCount();
    }

    public long getCompletedTaskCount() {
        return this.executor.getCompletedTaskCount();
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    public void shutdown() {
        this.executor.shutdown();
    }

    public List<Runnable> shutdownNow() {
        return this.executor.shutdownNow();
    }

    public boolean isShutdown() {
        return this.executor.isShutdown();
    }

    public boolean isTerminated() {
        return this.executor.isTerminated();
    }

    /**
     * Shuts the pool down when the wrapper is garbage collected. Tasks already queued still run,
     * because shutdown does not discard them.
     */
    @Override
    protected void finalize() {
        this.executor.shutdown();
    }
}
