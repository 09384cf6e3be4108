/*
 * Registration result built on UserCentreBean, adding an integer status and a message text. The
 * status defaults to 0 and the message to null until they are set.
 */
package com.mirono.vooleradio.user.bean;

import java.io.Serializable;

public class UserRegisterBean extends UserCentreBean implements Serializable {
    private static final long serialVersionUID = -4048044780343712037L;
    private int userRegister;
    private String registerMsg;

    public int getUserRegister() {
        return userRegister;
    }

    public void setUserRegister(int userRegister) {
        this.userRegister = userRegister;
    }

    public String getRegisterMsg() {
        return registerMsg;
    }

    public void setRegisterMsg(String registerMsg) {
        this.registerMsg = registerMsg;
    }

}
