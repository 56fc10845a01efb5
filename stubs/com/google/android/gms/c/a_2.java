package com.google.android.gms.c;

/**
 * Stand-in for the Play services task completion listener.
 */
public interface a_2<T> {
    void a(b<T> task);
}
