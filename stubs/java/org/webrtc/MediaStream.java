// Stand-in for WebRTC's MediaStream (org.webrtc): only the type.
package org.webrtc;

public class MediaStream {
}
