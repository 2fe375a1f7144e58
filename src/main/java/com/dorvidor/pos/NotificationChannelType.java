package com.dorvidor.pos;

/**
 * The app's notification channels; the name is both the channel id and its user-visible name.
 */
public enum NotificationChannelType {
    /**
     * The name is the channel id. Renaming one makes a new channel, and settings stay with the old
     * id.
     */
    BEEP_PAID("beep_paid"),
    BEEP("beep"),
    DEFAULT("default");

    private final String name;

    NotificationChannelType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
