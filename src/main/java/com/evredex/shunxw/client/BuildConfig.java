package com.evredex.shunxw.client;

public final class BuildConfig {
}
