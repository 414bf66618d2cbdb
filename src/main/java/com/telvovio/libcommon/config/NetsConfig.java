package com.telvovio.libcommon.config;

/**
 * Holder for network settings; it declares no members.
 */
public class NetsConfig {

}
