/*
 * Single-method callback interface that hands back a result as a plain Object.
 */
package com.mirono.vooleradio.tencent.netwoek;

/**
 * 异步获取结果的接口.一般用于回调
 */
public interface HttpCallback {
    public void onResult(Object object);
}
