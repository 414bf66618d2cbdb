package com.evredex.shunxw.main.entity;

import com.telvovio.libcommon.model.BaseModel;

/**
 * Answer of hasPhone (result 1: the number is registered) and reg (1 ok, -3 already exists).
 * Only result and msg are read.
 */
public class RegisterEntity extends BaseModel {
}
