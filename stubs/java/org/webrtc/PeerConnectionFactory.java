// Stand-in for WebRTC's PeerConnectionFactory (org.webrtc): no engine; it makes PeerConnection stand-ins that never connect.
package org.webrtc;

import android.content.Context;

import java.util.List;

public class PeerConnectionFactory {

    public static class InitializationOptions {
        InitializationOptions() {
        }

        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
    }

    public static void initialize(InitializationOptions options) {
    }

    public PeerConnectionFactory(Options options) {
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection();
    }

    public void dispose() {
    }
}
