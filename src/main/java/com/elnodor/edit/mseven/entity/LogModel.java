/*
 * A play record stored with LitePal: title, text, picture path and date.
 */
package com.elnodor.edit.mseven.entity;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.Date;

/**
 * LitePalSupport makes the private fields the stored columns and adds save and delete.
 * Serializable lets a record travel in an Intent or Bundle.
 */
public class LogModel extends LitePalSupport implements Serializable {
    /**
     * There is no setter. LitePal fills id when the record is saved or loaded.
     */
    private long id;
    private String title;
    private String content;
    private String img;
    private Date date;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
