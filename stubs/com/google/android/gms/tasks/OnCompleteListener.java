// Stand-in for Google Play services (com.google.android.gms.tasks): called when a Task completes.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
