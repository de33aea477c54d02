/*
 * The constructor sets only title, icon and target. unreadCount and accessMissionCount have no
 * setters here, so they stay 0 unless written from outside the class.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 宫格菜单项：标题、图标和要打开的界面
 */
public class HomeMenuItem {
    private String title;
    private int resId;
    /**
     * Any class is accepted, and nothing here checks it.
     */
    private Class<?> targetClass;
    private int unreadCount;
    private int accessMissionCount;

    public HomeMenuItem(String title, int resId, Class<?> targetClass) {
        this.title = title;
        this.resId = resId;
        this.targetClass = targetClass;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getAccessMissionCount() {
        return accessMissionCount;
    }
}
