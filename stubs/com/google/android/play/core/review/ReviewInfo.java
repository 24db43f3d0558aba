// Stand-in for the Play Core library's review info (Play Core is not served here).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
