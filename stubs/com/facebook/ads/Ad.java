package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network Ad: what the listeners are given.
 */
public interface Ad {
}
