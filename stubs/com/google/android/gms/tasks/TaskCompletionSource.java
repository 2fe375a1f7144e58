// Stand-in for Google Play services (com.google.android.gms.tasks): the side that completes a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        // The result is dropped, unlike Play services, which keeps it.
        mTask.complete(null);
    }

    public void setException(Exception e) {
        mTask.complete(e);
    }
}
