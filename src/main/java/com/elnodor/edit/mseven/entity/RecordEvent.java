/*
 * Event value holding a path, a name and a duration string; the constructor takes name before
 * duration.
 */
package com.elnodor.edit.mseven.entity;

public class RecordEvent {
    public String path;
    public String duration;
    public String name;

    public RecordEvent(String path, String name, String duration) {
        this.path = path;
        this.duration = duration;
        this.name = name;
    }
}
