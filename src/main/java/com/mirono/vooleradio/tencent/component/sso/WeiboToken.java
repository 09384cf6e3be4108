/*
 * Plain data holder with six public mutable fields and no behaviour.
 */
package com.mirono.vooleradio.tencent.component.sso;

public class WeiboToken {
    public String accessToken;
    public String refreshToken;
    public String openID;
    public long expiresIn;
    public String omasKey;
    public String omasToken;
}
