/*
 * Sets up RxHttp: the OkHttp client and the base URL (system property api.baseUrl, else
 * ApiConfig.baseUrl).
 */
package com.elnodor.edit.mseven.util;

import android.app.Application;

import com.elnodor.edit.mseven.entity.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

public class RxHttpManager {

    public static void init(Application context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttpPlugins.init(client);
        RxHttpPlugins.setDefaultDomain(System.getProperty("api.baseUrl", ApiConfig.baseUrl));
    }
}
