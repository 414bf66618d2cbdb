package com.telvovio.libcommon.model;

/**
 * @note - 发送验证码
 */

public class SendCodeEntity extends BaseModel {

}
