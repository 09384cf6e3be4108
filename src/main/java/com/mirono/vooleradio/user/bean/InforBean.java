/*
 * Serializable container grouping three lists: FollowCentreBean, UserNewsBean and AreaBean
 * entries. Each list starts as null and is stored and returned by reference, so callers need a
 * null check before iterating.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class InforBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -7047404003183052588L;

    private List<FollowCentreBean> followCentreBeans;
    private List<UserNewsBean> newsBeans;
    /**
     * Each entry carries an area name, its details and a release time.
     */
    private List<AreaBean> areaBeans;

    public List<FollowCentreBean> getFollowCentreBeans() {
        return followCentreBeans;
    }

    public void setFollowCentreBeans(List<FollowCentreBean> followCentreBeans) {
        this.followCentreBeans = followCentreBeans;
    }

    public List<UserNewsBean> getNewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(List<UserNewsBean> newsBeans) {
        this.newsBeans = newsBeans;
    }

    public List<AreaBean> getAreaBeans() {
        return areaBeans;
    }

    public void setAreaBeans(List<AreaBean> areaBeans) {
        this.areaBeans = areaBeans;
    }

}
