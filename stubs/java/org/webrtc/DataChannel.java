// Stand-in for WebRTC's DataChannel (org.webrtc): stays CONNECTING until closed; nothing is sent or received.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    public static class Init {
        public boolean ordered = true;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State {CONNECTING, OPEN, CLOSING, CLOSED}

    private final String mLabel;
    private State mState = State.CONNECTING;

    DataChannel(String label) {
        mLabel = label;
    }

    public String label() {
        return mLabel;
    }

    public State state() {
        return mState;
    }

    public void registerObserver(Observer observer) {
    }

    /** Returns false: the channel never opens. */
    public boolean send(Buffer buffer) {
        return false;
    }

    public void close() {
        mState = State.CLOSED;
    }

    public void dispose() {
    }
}
