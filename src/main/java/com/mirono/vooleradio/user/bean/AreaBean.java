/*
 * Serializable data holder for one area entry: a name, its details and a release time. All three
 * are stored as plain strings, with no parsing or validation. It extends BaseBean, so it also
 * carries that class's shared fields.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;

public class AreaBean extends BaseBean implements Serializable {
    /**
     * Fixed version id, so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 3703264592601263278L;

    private String areaName;

    private String areaDetails;

    private String releaseTime;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaDetails() {
        return areaDetails;
    }

    public void setAreaDetails(String areaDetails) {
        this.areaDetails = areaDetails;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}
