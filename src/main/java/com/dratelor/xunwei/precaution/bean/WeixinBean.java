/*
 * Serializable name and url pair, both fixed by the constructor; StationListAdapter shows the name
 * in a row.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class WeixinBean implements Serializable {
    private String name;
    private String url;

    public WeixinBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
