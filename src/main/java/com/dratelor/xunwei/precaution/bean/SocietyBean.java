/*
 * checked starts false; the accessors named ischecked and setIschecked are the only way to read or
 * change it.
 */
package com.dratelor.xunwei.precaution.bean;

/**
 * 社会人员类别，选中状态由 RegSocietyAdapter 维护
 */
public class SocietyBean {
    private String name;
    private boolean checked;

    public SocietyBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean ischecked() {
        return checked;
    }

    public void setIschecked(boolean checked) {
        this.checked = checked;
    }
}
