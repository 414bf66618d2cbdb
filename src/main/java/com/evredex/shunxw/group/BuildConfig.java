package com.evredex.shunxw.group;

public final class BuildConfig {
}
