/*
 * Carries a single int event id; the constants 0 to 6 name the ids in use, but the constructor
 * accepts any int without checking it.
 */
package com.selvonix.compex.model;

public class EventMain {
    public static final int CHANGE_MODE = 0;
    public static final int CHANGE_INTENSITY = 1;
    public static final int SHUTDOWN = 2;
    public static final int RUNNING = 3;
    public static final int PAUSE = 4;
    public static final int LOAD = 5;
    public static final int TIME = 6;

    private int eventId = 0;

    public EventMain(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
