package com.obsadex;

/**
 * Settings of the obsadex requests. requestUrl can be changed at runtime; it points at the local
 * stand-in server by default.
 */
public class Config {

    /**
     * Read each time a POST is sent, so a change applies to later requests.
     */
    public static String requestUrl = "http://127.0.0.1:18765/obsadex";
}
