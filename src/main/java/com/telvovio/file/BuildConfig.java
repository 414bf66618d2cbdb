package com.telvovio.file;

public final class BuildConfig {

}
