package net.ralnotia.live.utils;

/**
 * One form field of an API request.
 */
public class RequestParam {
    final String name;
    final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
