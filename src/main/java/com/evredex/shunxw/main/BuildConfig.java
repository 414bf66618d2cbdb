package com.evredex.shunxw.main;

public final class BuildConfig {
}
