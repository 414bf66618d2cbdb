package com.telvovio.libcommon.config;

/**
 * @note - ARouter跳转标签
 */

public class ARouterTag {

}
