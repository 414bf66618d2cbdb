package com.evredex.shunxw.bar;

public final class BuildConfig {
}
