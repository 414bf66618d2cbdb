package com.evredex.shunxw.server;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
