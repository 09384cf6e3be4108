/*
 * Serializable result holding a single integer user flag, stored and returned as given.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;

public class CheckNameBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1148899477959380685L;
    /**
     * Defaults to 0 until set.
     */
    private int userFlag;

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

}
