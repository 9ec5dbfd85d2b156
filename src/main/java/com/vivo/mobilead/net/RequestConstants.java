package com.vivo.mobilead.net;

/**
 * The request methods of the SDK's HTTP classes.
 */
public class RequestConstants {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
}
