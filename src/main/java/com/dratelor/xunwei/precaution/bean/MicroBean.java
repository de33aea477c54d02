/*
 * Read-only item with id, title, publish time and content; it is Serializable, so it can be passed
 * between screens in an Intent or Bundle.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class MicroBean implements Serializable {
    private int id;
    private String title;
    private String publishTime;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }
}
