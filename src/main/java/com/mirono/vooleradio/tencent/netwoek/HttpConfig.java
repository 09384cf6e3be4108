/*
 * Holds a fixed server host and port as compile-time constants.
 */
package com.mirono.vooleradio.tencent.netwoek;

public class HttpConfig {
    public static final int CRM_SERVER_PORT = 8088;
    public static final String CRM_SERVER_NAME = "192.168.1.100";
}
