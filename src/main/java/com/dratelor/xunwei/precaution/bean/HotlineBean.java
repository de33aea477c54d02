/*
 * Immutable name and telephone pair, both set in the constructor and exposed only through getters.
 */
package com.dratelor.xunwei.precaution.bean;

public class HotlineBean {
    private String name;
    private String tel;

    public HotlineBean(String name, String tel) {
        this.name = name;
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
