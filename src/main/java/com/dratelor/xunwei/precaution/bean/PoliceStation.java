package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class PoliceStation implements Serializable {
    private int id;
    private String name;
    private String address;
    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
