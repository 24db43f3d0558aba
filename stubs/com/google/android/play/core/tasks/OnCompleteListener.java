// Stand-in for the Play Core library's completion listener (Play Core is not served here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
