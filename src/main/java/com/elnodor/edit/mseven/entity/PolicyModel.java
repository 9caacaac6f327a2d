/*
 * Response shape with a status code, matched against the constants here, a message, and an obj
 * carrying privContent.
 */
package com.elnodor.edit.mseven.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }

}
