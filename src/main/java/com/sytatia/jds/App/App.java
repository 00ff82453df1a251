package com.sytatia.jds.App;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application, which makes the one Volley queue that every request goes through.
 */
public class App extends Application {

    static RequestQueue volleyQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        volleyQueue = Volley.newRequestQueue(this);
    }

    public static RequestQueue getVolleyQueue() {
        return volleyQueue;
    }
}
