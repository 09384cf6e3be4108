/*
 * Serializable bean carrying one string of recommended-app data, stored and returned unchanged.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;

public class RecommendAppBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -3884035154847329566L;
    private String appString;

    public String getAppString() {
        return appString;
    }

    public void setAppString(String appString) {
        this.appString = appString;
    }

}
