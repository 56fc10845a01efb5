/*
 * Carries the reminder switch, title and message that ReminderManager puts into the alarm; Gson
 * fills the private fields, and a missing enable stays false, so the reminder counts as off.
 */
package com.obsalio.spanishlistening.model;

/**
 * The reminder_setting remote config value, read by Gson.
 */
public class ReminderSetting {
    private boolean enable;
    private String title;
    private String message;

    public boolean isEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
