// Stand-in for WebRTC's RtpReceiver (org.webrtc): only the type.
package org.webrtc;

public class RtpReceiver {
}
