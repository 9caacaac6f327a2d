/*
 * Holds the server base address and the relative API paths that get appended to baseUrl.
 */
package com.elnodor.edit.mseven.entity;

public class ApiConfig {
    public static final String baseUrl = "http://advert.example/m/";
    public static final String getPolicyInfo = "api/getPolicyInfo";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
