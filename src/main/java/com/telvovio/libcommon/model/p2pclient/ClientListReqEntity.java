/*
 * Holds a settable session id and a business id fixed at 100045, which has no getter or setter.
 */
package com.telvovio.libcommon.model.p2pclient;

public class ClientListReqEntity {
    private String sessionId;

    private final Integer businessId = 100045;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
