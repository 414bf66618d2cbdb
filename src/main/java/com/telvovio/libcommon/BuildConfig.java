package com.telvovio.libcommon;

public final class BuildConfig {
}
