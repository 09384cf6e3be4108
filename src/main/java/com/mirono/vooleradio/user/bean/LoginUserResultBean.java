/*
 * Holds the user record returned by the login request; every value, even numbers such as the
 * points total JF, is kept as a string. When a login succeeds, UserLoginService joins IMAGE_URL
 * and IMAGE into one avatar address. It then passes ID, UACCOUNT, PASSWD, NNAME and JF on to
 * SettingManager.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;

public class LoginUserResultBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -2187633756146327699L;

    private String ID;//用户ID	

    private String NNAME;//昵称	

    private String IMAGE;//头像	

    /**
     * Prefix placed in front of IMAGE by the login service; for example, a base of "a/" and an
     * image of "b.png" give "a/b.png".
     */
    private String IMAGE_URL; //头像	

    private String TEL;	//电话号码		

    private String EMAIL;//邮箱		

    /**
     * Points total, kept as text and passed on without parsing.
     */
    private String JF;//积分		

    private String ADD_TIME;//添加时间		
    private String UFROM;//用户登陆设备设备	

    /**
     * Stored as received; the login service copies it into the saved user info.
     */
    private String PASSWD;		//密码
    private String UACCOUNT;	//用户名	


    public String getJF() {
        return JF;
    }

    public void setJF(String jF) {
        JF = jF;
    }

    public String getUACCOUNT() {
        return UACCOUNT;
    }

    public void setUACCOUNT(String uACCOUNT) {
        UACCOUNT = uACCOUNT;
    }

    public String getPASSWD() {
        return PASSWD;
    }

    public void setPASSWD(String pASSWD) {
        PASSWD = pASSWD;
    }

    public String getUFROM() {
        return UFROM;
    }

    public void setUFROM(String uFROM) {
        UFROM = uFROM;
    }

    public String getADD_TIME() {
        return ADD_TIME;
    }

    public void setADD_TIME(String aDD_TIME) {
        ADD_TIME = aDD_TIME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String eMAIL) {
        EMAIL = eMAIL;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String tEL) {
        TEL = tEL;
    }

    public String getNNAME() {
        return NNAME;
    }

    public void setNNAME(String nNAME) {
        NNAME = nNAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String iMAGE) {
        IMAGE = iMAGE;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String iMAGE_URL) {
        IMAGE_URL = iMAGE_URL;
    }


}
