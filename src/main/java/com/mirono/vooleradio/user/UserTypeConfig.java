/*
 * Constant string tags for the kinds of login account, each a lowercase word meant to be matched
 * by exact value.
 */
package com.mirono.vooleradio.user;

public class UserTypeConfig {
    /**
     * QQ登录
     */
    public static final String QQ = "qq";
    /**
     * 腾讯微博登录
     */
    public static final String WEIBO = "weibo";
    /**
     * 本地登录
     */
    public static final String LOCAL = "local";

    /**
     * 新浪微博登录
     */
    public static final String SINAWEIBO = "sinaweibo";
    
    /**
     * 腾讯微博
     */
    public static final String TENCENT = "tencent";
    
    
}
