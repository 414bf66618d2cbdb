/*
 * Empty configuration class with no fields or methods.
 */
package com.telvovio.libcommon.config;

public class PreferenceConfig {

}
