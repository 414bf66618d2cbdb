package com.evredex.shunxw.bar.config;

/**
 * 包名：com.evredex.shunxw.bar.config
 */

public class BarConfig {

}
