/*
 * Serializable station entry with an int id and a name, both read-only.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class PoliceStation implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
