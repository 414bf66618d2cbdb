package com.evredex.shunxw.person;

public final class BuildConfig {
}
