/*
 * Reply of api/queryConfigByKey: code, msg, the obj map of ad settings, closeAd and vacation.
 */
package com.elnodor.edit.mseven.entity;

import java.util.Map;

/**
 * There are no setters or constructor, so the fields can only be set reflectively, matched by
 * field name. Renaming a field changes which reply key fills it. msg has no getter and is readable
 * only through toString.
 */
public class AdConfigModel {
    private int code;
    private String msg;
    /**
     * Stays null unless the parsed reply carries obj.
     */
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    @Override
    public String toString() {
        return "AdConfigModel{code=" + code + ", msg='" + msg + "', obj=" + obj
                + ", closeAd=" + closeAd + ", vacation=" + vacation + '}';
    }
}
