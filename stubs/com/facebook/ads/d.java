package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdError: a() code, b() message.
 */
public class d {
    public static final d NO_FILL = new d(1001, "No fill");

    private final int code;
    private final String message;

    public d(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
