package com.telvovio.libcommon.model.p2pgame;

/**
 * 游戏更新列表请求 (businessId 100008), 转成 Json 后加密发送.
 */
public class GameMonitorReq {

    private String sessionId;
    /**
     * Fixed request code.
     */
    private final Integer businessId = 100008;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
