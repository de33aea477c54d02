/*
 * Area with its list of stations. Both classes are Serializable, so an area can be passed whole as
 * long as the list implementation is serializable too.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;
import java.util.List;

public class RegArea implements Serializable {
    private int id;
    private String name;
    private List<PoliceStation> policeStations;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PoliceStation> getPoliceStations() {
        return policeStations;
    }
}
