package com.evredex.shunxw.team;

public final class BuildConfig {
}
