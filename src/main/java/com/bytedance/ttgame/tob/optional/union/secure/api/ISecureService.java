/*
 * Lists the security operations: packet data and text exchange, user and session setup, header
 * lookup, an immediate report, and showing or closing a verification check whose outcome arrives
 * through a PopCheckCallback.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

import sdk.optional.union.PopCheckCallback;

/**
 * @Interface ISecureService
 * @Description 安全服务
 */
public interface ISecureService extends ILifecycleService {

    void setSession(String session);

    void setUserInfo(int userType, String userInfo);

    int uploadPacketData(byte[] response);

    byte[] getGPPacketData();

    byte[] getGPPacketText();

    int uploadPacketText(byte[] response);

    String getSecureHeaders();

    void popCheckCode(Activity activity,String app_id, String extra,int scene, PopCheckCallback callback);

    void closeCheckCode();

    void reportNow(String session);

}
