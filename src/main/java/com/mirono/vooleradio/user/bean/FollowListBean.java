/*
 * Serializable wrapper around a list of FollowCentreBean entries. The getter returns the stored
 * list itself, so a caller that changes it changes this bean; the list is null until set.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FollowListBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -401062422612604615L;
    private List<FollowCentreBean> followCentreBeans;

    public List<FollowCentreBean> getFollowCentreBeans() {
        return followCentreBeans;
    }

    public void setFollowCentreBeans(List<FollowCentreBean> followCentreBeans) {
        this.followCentreBeans = followCentreBeans;
    }

}
