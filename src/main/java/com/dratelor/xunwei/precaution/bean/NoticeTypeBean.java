/*
 * Id and name pair set once in the constructor.
 */
package com.dratelor.xunwei.precaution.bean;

public class NoticeTypeBean {
    private int id;
    private String name;

    public NoticeTypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 下拉列表的一行显示名称 */
    @Override
    public String toString() {
        // Returns null when the name is null.
        return name;
    }
}
