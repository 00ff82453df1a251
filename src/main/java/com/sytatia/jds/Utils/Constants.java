package com.sytatia.jds.Utils;

public class Constants {

    /**
     * The web service's base URL: the stand-in in stubs/ serves here.
     */
    public static String webServiceUrl = "http://localhost:8080";
}
