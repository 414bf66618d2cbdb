// Stand-in for WebRTC's MediaConstraints (org.webrtc): only the type.
package org.webrtc;

public class MediaConstraints {
}
