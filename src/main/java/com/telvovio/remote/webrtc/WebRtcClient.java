/*
 * Answers WebRTC offers from a remote side and exchanges binary data-channel messages for a
 * remote-control session. The constructor builds the peer-connection factory and one ICE server
 * from the connection entity. onReceiveOffer and onReceiveCandidate look up or lazily create a
 * Peer keyed by uid. Each Peer observes its own connection, which sets the remote offer and
 * creates an answer. The local answer SDP and each local ICE candidate are wrapped as JSON in an
 * RtcRequestParam and passed to Iotools.addLocalData. When the data channel opens, the socket
 * client is shut down, a login is sent once and an event is posted; incoming bytes go to the
 * listener, and destroy closes channels and disposes peers and factory.
 */
package com.telvovio.remote.webrtc;

import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.remote.entity.RemoteControlEntity;
import com.telvovio.remote.socket.oksocket.OkSocketClient;
import com.google.gson.Gson;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import timber.log.Timber;

public class WebRtcClient {

    /**
     * May stay null; onMessage then drops incoming data without delivering it.
     */
    private WebRtcListener webRtcListener;

    private PeerConnectionFactory factory;
    /**
     * Holds the single ICE server built in the constructor; every Peer's PeerConnection is created
     * with this list.
     */
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    /**
     * Keyed by the uid from signaling; getPeer adds an entry on first use and removePeer drops it
     * on ICE disconnect.
     */
    private Map<String, Peer> peers = new HashMap<>();
    /**
     * Left empty; shared by connection creation and createAnswer.
     */
    private MediaConstraints constraints = new MediaConstraints();

    /**
     * Shared by all peers and never reset, so the login command goes out only on the first OPEN
     * for the lifetime of this client, even if a peer is later replaced.
     */
    private Boolean isDataChanelOpen = false;

    private RtcIOTools Iotools;
    private RemoteControlEntity mConnEntity;

    /**
     * The factory must exist before any Peer is built, because the Peer constructor uses it; the
     * STUN url, username and credential from the entity form the only ICE server.
     */
    public WebRtcClient(RtcIOTools iotools,RemoteControlEntity entity) {
        Iotools = iotools;
        mConnEntity = entity;
        factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());

        String stun = entity.getStun_url();
        Timber.e("IceServer:"+stun);
        iceServers.add(new PeerConnection.IceServer(stun,entity.getUsername(),entity.getCredential()));

    }

    public void setWebRtcListener(WebRtcListener webRtcListener) {
        this.webRtcListener = webRtcListener;
    }

    public interface WebRtcListener {
        void onReceiveDataChannelMessage(byte[] msg);
    }

    /**
     * One PeerConnection plus a locally created data channel for a remote uid; the same object
     * observes the connection, the SDP operations and the channels, so all callbacks for this uid
     * land here.
     */
    public class Peer implements DataChannel.Observer, PeerConnection.Observer, SdpObserver {
        PeerConnection pc;
        String id;

        DataChannel dc;

        /**
         * Always sends on dc, the channel this Peer created; channels opened by the remote side
         * are only observed.
         */
        public void sendDataChannelMessage(ByteBuffer buf) {

            // The true flag marks the payload as binary rather than text.
            DataChannel.Buffer dcbuf = new DataChannel.Buffer(buf, true);
            dc.send(dcbuf);
        }

        public Peer(String _id) {
            Timber.e("new Peer: " + _id);
            pc = factory.createPeerConnection(iceServers, constraints, this);
            id = _id;

            DataChannel.Init init = new DataChannel.Init();
            init.ordered = true;
            // The channel uses the label "dataChannel" and ordered delivery.
            dc = pc.createDataChannel("dataChannel", init);
        }

        public void release() {

            // The connection is disposed first, then the data channel is closed and disposed.
            pc.dispose();

            dc.close();
            dc.dispose();
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            try {
                Timber.e("本地 onCreateSuccess: " + sdp.description);
                RtcRequestParam requestParam = new RtcRequestParam();
                requestParam.setBarID(mConnEntity.getBarId());
                requestParam.setIp(mConnEntity.getServerInfo().getP2pserverIp());
                requestParam.setPort(Integer.parseInt(mConnEntity.getServerInfo().getP2pserverPort()));
                SdpContent content = new SdpContent();
                content.setEvent("answer");
                content.setType("answer");
                content.setSdp(sdp.description);
                String reqdata =  new Gson().toJson(content);
                requestParam.setbRequestData(reqdata);
                Iotools.addLocalData(requestParam);

                // Setting the local description starts ICE gathering, which drives the
                // onIceCandidate callbacks below.
                pc.setLocalDescription(this, sdp);
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e("onCreateSuccess: err:" + e.getMessage());
            }
        }

        @Override
        public void onSetSuccess() {
            Timber.e("onSetSuccess");
        }

        @Override
        public void onCreateFailure(String s) {
            Timber.e("onCreateFailure:" + s);
        }

        @Override
        public void onSetFailure(String s) {
            Timber.e("onSetFailure:" + s);
        }

        @Override
        public void onBufferedAmountChange(long l) {
            Timber.e("onBufferedAmountChange:" + l);
        }

        /**
         * DataChannel状态改变
         * CONNECTING：表示DataChannel还没建立成功
         * OPEN：表示DataChannel已经建立成功
         * CLOSING：表示DataChannel正在尝试断开
         * CLOSED：表示DataChannel已经断开
         */
        @Override
        public void onStateChange() {
            // Compares the state name of dc as a string; every state other than OPEN only logs.
            if (String.valueOf(dc.state()).equals("OPEN")) {
                // Resets the two Iotools flags and shuts down the OkSocketClient singleton once
                // the channel is open.
                Iotools.setIsdoResult(false);
                Iotools.setLocalSdp(false);
                OkSocketClient.getInstance().onDestroy();
                Timber.e("******************************数据通道已打开******************************");
                // The shared flag makes the login run once, while the event below is posted on
                // every OPEN.
                if (!isDataChanelOpen) {
                    isDataChanelOpen = true;
                    Timber.e("发送登录指令");
                    Iotools.getmRtcMsgSender().sendRemoteLogin();
                }
                EventBusCode.sendEvent(EventBusCode.code_openrct,"remote");
            } else {
                Timber.e("onStateChange rtc通道关闭");
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Copies the remaining bytes into a new array; get advances the buffer position past
            // them.
            ByteBuffer data = buffer.data;
            final byte[] bytes = new byte[data.remaining()];
            data.get(bytes, 0, bytes.length);

            // The position is rewound to 0 only when a listener exists, then the copied array is
            // handed over.
            if (webRtcListener != null) {
                ((Buffer) data).position(0);
                webRtcListener.onReceiveDataChannelMessage(bytes);
            }
        }

        /**
         * Signaling状态改变
         * Stable：不进行offer/answer管理
         * HaveLocalOffer：offer已发出
         * HaveLocalPrAnswer：本地答复
         * HaveRemoteOffer：收到offer
         * HaveRemotePrAnswer：远端答复
         * Closed：连接关闭
         */
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Timber.e("onSignalingChange");
        }

        /**
         * ICE状态改变（连接、断开、关闭等状态）
         * New：新的状态
         * Checking：等待状态，连接中（ICE gathering部分完成，等待远程的candidate）
         * Connected：部分连接，检测到已连接，DataChannel可发送
         * Completed：找到连接（接收到remote candidate，并收发完成消息确认）
         * Failed：连接失败
         * Disconnected：连接中断（网络抖动）
         * Closed：连接关闭
         */
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Timber.e("onIceConnectionChange : " + iceConnectionState.name());
            // Only DISCONNECTED tears the peer down; a later offer or candidate from the same uid
            // builds a fresh Peer through getPeer.
            if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                removePeer(id);
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            Timber.e("onIceConnectionReceivingChange");
        }

        /**
         * ICE收集状态改变
         * New：新的状态
         * Gathering：ICE Transport正在尝试查找candidates
         * Complete：所有Ice Transport建立完毕，已有candidate可用
         */
        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Timber.e("onIceGatheringChange");
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            Timber.e("本地onIceCandidate:" + iceCandidate.toString());
            try {
                RtcRequestParam requestParam = new RtcRequestParam();
                requestParam.setBarID(mConnEntity.getBarId());
                requestParam.setIp(mConnEntity.getServerInfo().getP2pserverIp());
                requestParam.setPort(Integer.parseInt(mConnEntity.getServerInfo().getP2pserverPort()));
                CandidateContent content = new CandidateContent();
                content.setEvent("candidate");
                content.setCandidate(iceCandidate.sdp);
                content.setSdpMid(iceCandidate.sdpMid);
                content.setSdpmlineIndex(iceCandidate.sdpMLineIndex);
                String reqdata =  new Gson().toJson(content);
                requestParam.setbRequestData(reqdata);
                Iotools.addLocalData(requestParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            Timber.e("onIceCandidatesRemoved");
        }


        @Override
        public void onAddStream(MediaStream mediaStream) {
            Timber.e("onAddStream");
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Timber.e("onRemoveStream");
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            Timber.e("onDataChannel label:" + dataChannel.label());
            // A channel opened by the remote side gets this Peer as observer, so its messages and
            // state changes also reach onMessage and onStateChange.
            dataChannel.registerObserver(this);
        }

        @Override
        public void onRenegotiationNeeded() {
            Timber.e("onRenegotiationNeeded");
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            Timber.e("onAddTrack");
        }
    }

    /**
     * Creates the peer on first contact, so a candidate arriving before the offer still creates
     * it.
     */
    private Peer getPeer(String from) {

        if (!peers.containsKey(from)) {
           return addPeer(from);
        } else {
            return peers.get(from);
        }
    }

    private Peer addPeer(String id) {
        Peer peer = new Peer(id);
        peers.put(id, peer);
        return peer;
    }

    /**
     * Releases the peer, then removes it by its own id; the id is expected to be in the map.
     */
    private void removePeer(String id) {
        Peer peer = peers.get(id);
        peer.release();
        peers.remove(peer.id);
    }

    /**
     * duplicate gives each peer its own position and limit over the same bytes, so one send cannot
     * move the buffer the next peer reads.
     */
    public void sendDataMessageToAllPeer(ByteBuffer buf) {
        for (Peer peer : peers.values()) {
            peer.sendDataChannelMessage(buf.duplicate());
        }
    }

    /**
     * Null type or SDP is ignored. The type string is mapped by fromCanonicalForm, e.g. "offer".
     * The remote description is set first and then the answer is created, which returns through
     * onCreateSuccess. Parse errors are printed and swallowed.
     */
    public void onReceiveOffer(String uid, String type, String sdp) {
        if (type == null || sdp == null) return;
        Timber.e("onReceiveOffer uid:" + uid + " type:" + type + "sdp:" + sdp);

        try {
            Peer peer = getPeer(uid);
            SessionDescription sdfp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
            peer.pc.setRemoteDescription(peer, sdfp);
            peer.pc.createAnswer(peer, constraints); //生成Answer
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Candidates that arrive before a remote description is set are dropped, not held. The index
     * is parsed from text, e.g. "0" gives 0; a non-numeric value throws and is caught.
     */
    public void onReceiveCandidate(String uid, String sdpMid, String sdpMLineIndex, String sdp) {
        if (sdpMid == null || sdpMLineIndex == null || sdp == null) return;

        Timber.e("onReceiveCandidate uid:" + uid + " sdpMid:" + sdpMid + " sdpMLineIndex:" + sdpMLineIndex + " sdps:" + sdp);

        try {
            Peer peer = getPeer(uid);

            if(peer.pc.getRemoteDescription()!=null){
                IceCandidate ic = new IceCandidate(sdpMid, Integer.parseInt(sdpMLineIndex), sdp);
                peer.pc.addIceCandidate(ic);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only each peer's own channel; peers stay in the map.
     */
    public void closeDataChanel() {
        for (Peer peer : peers.values()) {
            peer.dc.close();
        }
    }

    /**
     * Disposes every peer and then the factory; the peers map itself is not cleared.
     */
    public void release() {

        for (Peer peer : peers.values()) {
            peer.release();
        }
        factory.dispose();
    }

    /**
     * Closes channels before releasing, then drops the references to Iotools and the entity.
     */
    public void destroy(){
        closeDataChanel();
        release();
        if(Iotools!=null){
            Iotools=null;
        }
        if(mConnEntity!=null){
            mConnEntity = null;
        }
    }
}
