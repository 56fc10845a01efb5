/*
 * Callback with a single onRewarded method that takes no arguments and returns nothing.
 */
package com.obsalio.spanishlistening.callback;

public interface RewardCallback {
    void onRewarded();
}
