package com.telvovio.remote.webrtc;

/**
 * Empty class that declares no fields or methods.
 */
public class FormatTransfer {
}
