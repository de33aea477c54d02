/*
 * Registration form state carried between screens in a Bundle. RegAuxiliaryFragment fills name,
 * sex and id, then passes it on under Contants.BundleKey.REGBEAN. photoPath has only a getter, so
 * nothing in this class sets it.
 */
package com.dratelor.xunwei.precaution.bean;

import java.io.Serializable;

public class RegBean implements Serializable {
    private String name;
    private String sex;
    /**
     * Holds the identity number typed into the form, not a database key.
     */
    private String id;
    /**
     * Area and station are each stored twice, as a name string and as an int id; the name fields
     * have setters only.
     */
    private String area;
    private int areaId;
    private String police;
    private int policeStationId;
    private String tuijianTel;
    private String photoPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public int getPoliceStationId() {
        return policeStationId;
    }

    public void setPoliceStationId(int policeStationId) {
        this.policeStationId = policeStationId;
    }

    public void setTuijianTel(String tuijianTel) {
        this.tuijianTel = tuijianTel;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
