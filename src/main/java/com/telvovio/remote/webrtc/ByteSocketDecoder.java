package com.telvovio.remote.webrtc;

import java.nio.ByteBuffer;

import timber.log.Timber;

/**
 * websocket 收到的字节流解包：72 字节头 + 包体的媒体帧，可拆包、粘包（与 ByteRtcDecoder 同格式），
 * 视频帧经 MessageSocketSender 回执。
 */
public class ByteSocketDecoder {
    private static final int HEAD_LEN = 72;
    private static final int MAGIC = -238508194;
    private static final int MAX_BODY = 655350 - HEAD_LEN;

    private static ByteSocketDecoder mDecoder;
    private ByteSocketDecoderListener mDecoderListener;
    private byte[] _recvBuf = new byte[HEAD_LEN + 1024];
    private int _recvLength = 0;
    private boolean _isDecode = true;

    public static ByteSocketDecoder getInstance() {
        if (mDecoder == null) {
            mDecoder = new ByteSocketDecoder();
        }
        return mDecoder;
    }

    public void setmDecoderListener(ByteSocketDecoderListener listener) {
        mDecoderListener = listener;
    }

    public void decodeByte(byte[] bytes) {
        if (!_isDecode) return;
        if (_recvLength + bytes.length > _recvBuf.length) {
            byte[] bigger = new byte[Math.max(_recvBuf.length * 2, _recvLength + bytes.length)];
            System.arraycopy(_recvBuf, 0, bigger, 0, _recvLength);
            _recvBuf = bigger;
        }
        System.arraycopy(bytes, 0, _recvBuf, _recvLength, bytes.length);
        _recvLength += bytes.length;

        int start = 0;
        while (_recvLength - start >= HEAD_LEN) {
            ByteBuffer head = ByteBuffer.wrap(_recvBuf, start, HEAD_LEN);
            int magic = head.getInt();
            int bodyLen = ByteBuffer.wrap(_recvBuf, start + HEAD_LEN - 4, 4).getInt();
            if (magic != MAGIC || bodyLen < 0 || bodyLen > MAX_BODY) {
                //魔法字或长度错误，丢弃缓存从下一条消息重新开始
                Timber.e("websocket 包头错误");
                _recvLength = 0;
                return;
            }
            if (_recvLength - start < HEAD_LEN + bodyLen) break;
            RemoteReqParam req = new RemoteReqParam();
            req.setMagic(magic);
            req.setStreamType(head.getInt());
            req.setStreamSubType(head.getInt());
            req.setTimestamp(head.getLong());
            Long[] args = new Long[6];
            for (int i = 0; i < args.length; i++) {
                args[i] = head.getLong();
            }
            req.setSteamArg(args);
            req.setStreamDataLen(bodyLen);
            if (bodyLen > 0) {
                byte[] body = new byte[bodyLen];
                System.arraycopy(_recvBuf, start + HEAD_LEN, body, 0, bodyLen);
                req.setStramBuffer(body);
            }
            start += HEAD_LEN + bodyLen;
            mDecoderListener.doSocketPackage(req);
            if (req.getStreamType() == 0x6814) {
                MessageSocketSender.getInstance().sendSocketData(1, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
            }
        }
        System.arraycopy(_recvBuf, start, _recvBuf, 0, _recvLength - start);
        _recvLength -= start;
    }

    public void onStop() {
        _isDecode = false;
        mDecoder = null;
    }

    public interface ByteSocketDecoderListener {
        void doSocketPackage(RemoteReqParam data);
    }
}
