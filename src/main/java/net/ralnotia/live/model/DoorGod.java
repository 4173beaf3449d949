/*
 * Holds one key string, which can be read through getKey and is never set here.
 */
package net.ralnotia.live.model;

public class DoorGod {

    String key;

    public String getKey() {
        return key;
    }
}
