/*
 * Declares DimenTool, a public class with no fields or methods.
 */
package com.telvovio.libcommon.widgets.geetest;

public class DimenTool {
}
