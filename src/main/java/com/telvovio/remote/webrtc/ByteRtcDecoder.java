/*
 * Rebuilds whole frames from byte chunks that may split a frame or join several frames, and hands
 * each parsed frame to a listener. A frame is a 72-byte header followed by a body: magic, type and
 * subtype ints (12 bytes), a long timestamp (8), six long arguments (48) and an int body length
 * (4). decodeByte appends each chunk to one fixed buffer and then alternates between handleHead
 * and handleBody in a two-state loop. After every complete frame, the leftover bytes are compacted
 * to index 0, so the next frame always starts at offset 0. A listener must be set before data
 * arrives, because both handlers call it without a null check. Video frames also trigger a reply
 * through MessgeRtcSender.
 */
package com.telvovio.remote.webrtc;

import java.nio.ByteBuffer;

import timber.log.Timber;

public class ByteRtcDecoder {
    private static final Integer RECV_HEAD = 1;  //接收到包头
    private static final Integer RECV_BODY = 2;  //接收到包身


    /**
     * Count of valid buffered bytes, always counted from index 0 of _recvBuf.
     */
    int _recvLength = 0;

    /**
     * Records whether the buffer front is waiting for a header or, after a header was read, for
     * its body.
     */
    private int _recvType = RECV_HEAD;

    /**
     * Fixed 655350-byte store; a chunk that does not fit in the free space resets the decoder
     * instead of growing it.
     */
    private ByteBuffer _recvBuf = ByteBuffer.allocate(655350);

    /**
     * Set by handleHead so that later calls in the body state know how many body bytes to wait
     * for.
     */
    int _bodyLength;  //包体的长度，不含72字节包头

    private ByteRtcDecoderListener mDecoderListener;

    /**
     * Cleared by onStop; after that, decodeByte drops every chunk for this instance.
     */
    private Boolean _isDocedePackage = true;

    public ByteRtcDecoder() {

    }


    public static ByteRtcDecoder mDecoder;

    /**
     * Created lazily on the first call; onStop clears the field, so the next call builds a fresh,
     * enabled decoder with no listener.
     */
    public static ByteRtcDecoder getInstance() {
        if (mDecoder == null) {
            mDecoder = new ByteRtcDecoder();
        }
        return mDecoder;
    }

    /*
     * 调用改方法进行解包
     * @param byte[] recvBuffer 收到的字节流消息，允许结合拆包粘包
     */
    public void decodeByte(byte[] recvBuffer) {

        if (!_isDocedePackage) {
            Timber.e("decodeByte 发生异常");
            return;
        }
        // Example: with 655000 bytes buffered, a 400-byte chunk exceeds the 350 free bytes, so
        // both the buffered data and the chunk are discarded.
        if (recvBuffer.length > _recvBuf.capacity() - _recvLength) {
            Timber.e("decodeByte 缓存区溢出");
            _recvLength = 0;
            _recvType = RECV_HEAD;
            return;
        }
        //保存到decface消息，进行读数据
        _recvBuf.position(_recvLength);//指针
        // Writes at the position set just above, that is, directly after the bytes already
        // buffered.
        _recvBuf.put(recvBuffer);
        //消息缓存区的长度疯转
        _recvLength += recvBuffer.length;
        // Repeats while a handler has consumed a frame and bytes remain; it stops when more data
        // is needed or an error reset the state.
        while (true) {
            if (_recvType == RECV_HEAD) {
                if (handleHead(_recvBuf, _recvLength)) {
                    continue;
                } else {
                    break;
                }
            } else {
                // In the body state the header is already buffered, so the available body bytes
                // are the total minus 72.
                if (handleBody(_recvBuf, _recvLength - 72)) {
                    continue;
                } else {
                    break;
                }
            }
        }
    }


    /*
     * 业务方实现的用于处理解析的消息的接口
     */
    public interface ByteRtcDecoderListener {
        /**
         * 处理消息,当消息长度未发生异常情况下，对解析成功的消息进行回调
         * @param data
         */
        void doHolePackage(RemoteReqParam data);
    }

    /*
     * 设置业务方的ByteRtcDecoderListener实现接口
     * @param listener ByteRtcDecoderListener实现接口
     */
    public void setmDecoderListener(ByteRtcDecoderListener listener) {
        mDecoderListener = listener;
    }


    /*
     * 处理消息头是的各类验证
     * @param recvBuffer 目前缓存的所有消息
     * @param bufLen 消息的长度
     */
    private Boolean handleHead(ByteBuffer recvBuffer, int bufLen) {
        //先置状态为收到头，避免在异常下回到本函数一直在检查头
        _recvType = RECV_HEAD;

        // The state stays at header, so the next chunk retries from here.
        if (bufLen < 72) {
            //头部信息不全
            return false;
        }
        //可以读取一个消息头的数据
        byte[] bytes = new byte[72];
        //posttion从零开始
        recvBuffer.position(0);
        // Frames always begin at index 0 because consumed bytes are compacted away.
        recvBuffer.get(bytes, 0, 72);
        RemoteReqParam req_head = readBuffToModel(ByteBuffer.wrap(bytes));
        //验证
        if (req_head.getMagic() != -238508194) {
            // 处理魔法字错误
            Timber.e("handleHead魔幻字错误");
            // Drops everything buffered, so decoding resumes only with a chunk that itself begins
            // with a header.
            _recvLength = 0;
            _recvType = RECV_HEAD;
            return false;
        }

        // A header-only frame is delivered at once, with its body left null.
        if (req_head.getStreamDataLen() == 0) {
            //无包身处理
            Timber.e("*****************************************WebSocket解完一包  72头************************************************");
            mDecoderListener.doHolePackage(req_head);
            if (bufLen == 72) {
                //没有多余消息
                _recvLength = 0;
                _recvType = RECV_HEAD;
                return false;
            } else {
                // Moves bytes 72..bufLen to index 0; compact also restores the limit to capacity
                // for the next append. Example: bufLen 100 leaves 28 bytes.
                recvBuffer.position(72);
                recvBuffer.limit(bufLen);
                recvBuffer.compact();
                //剩余未处理消息长度
                _recvLength = bufLen - 72;
                _recvType = RECV_HEAD;
                //继续处理多余的消息
                return true;
            }

        } else {
            int bodyLength = req_head.getStreamDataLen();
            // The body must fit beside the header: at most 655350 - 72 = 655278 bytes, and it must
            // not be negative.
            if (bodyLength < 0 || bodyLength > recvBuffer.capacity() - 72) {
                Timber.e("handleHead包体长度错误");
                _recvLength = 0;
                _recvType = RECV_HEAD;
                return false;
            }
            _bodyLength = bodyLength;
            //有包体处理
            return handleBody(recvBuffer, bufLen - 72);

        }
    }


    /*
     * 消息体的长度够不够的判断和解析粘包多余消息的处理
     * @param recvBuffer 目前缓存的所有消息
     * @param bufLen 消息的长度
     * @return true/false 消息长度不够/处理多余消息结果
     */
    private Boolean handleBody(ByteBuffer recvBuffer, int bufLen) {
        // Setting the body state first means that a short read resumes here on the next chunk
        // instead of re-parsing the header.
        _recvType = RECV_BODY;

        // Example: with _bodyLength 500 and only 300 body bytes buffered, it waits.
        if (bufLen < _bodyLength) {
            //消息长度不够
            return false;
        }
        //读出来的总长度要加上72字节包头
        byte[] bytes = new byte[_bodyLength + 72];
        // The header and body are copied together, so readBuffToModel can parse the whole frame.
        recvBuffer.position(0);
        //get获取消息体，其也要加上包头
        recvBuffer.get(bytes, 0, _bodyLength + 72);
        RemoteReqParam req = readBuffToModel(ByteBuffer.wrap(bytes));
        if (req.getMagic() != -238508194) {
            // 处理魔法字错误
            Timber.e("handleBody魔幻字错误");
            return false;
        }

        // The listener runs before the video reply and before the buffer is compacted.
        mDecoderListener.doHolePackage(req);  //对req进行处理

        checkIsWholePackage(req);

        // The chunk ended exactly at the frame boundary, so the buffer empties.
        if (bufLen == _bodyLength) {
            //没有多余消息
            _recvLength = 0;
            _recvType = RECV_HEAD;
            Timber.e("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b      rtc\u5904\u7406\u5b8c\u6574\u5305\u7ed3\u675f       \u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a");
            return false;
        } else {
            recvBuffer.position(_bodyLength + 72);
            // bufLen counts body bytes only, so the header's 72 is added back. Example: body 100
            // and bufLen 150 moves bytes 172..222 and leaves _recvLength at 50.
            recvBuffer.limit(bufLen + 72);
            recvBuffer.compact();
            //剩余未处理消息长度
            _recvLength = bufLen - _bodyLength;
            _recvType = RECV_HEAD;
            Timber.e("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b      rtc\u5904\u7406\u5b8c\u6574\u5305\u7ed3\u675f       \u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a\u300a");
            return true;
        }
    }

    /*
     * 调用改方法进行解包,按照SDK的规则进行解析字节流
     * @param bb 待解析的字节流消息
     * @return 消息的数据模型
     */
    public RemoteReqParam readBuffToModel(ByteBuffer bb) {
        // Parsing always starts at offset 0, whatever the caller's position was.
        bb.position(0);
        RemoteReqParam req = new RemoteReqParam();
        req.setMagic(bb.getInt());
        req.setStreamType(bb.getInt());
        req.setStreamSubType(bb.getInt());
        req.setTimestamp(bb.getLong());
        Long[] steamArg = new Long[6];
        for (int i = 0; i < steamArg.length; i++) {
            steamArg[i] = bb.getLong();
        }
        req.setSteamArg(steamArg);
        Integer length = bb.getInt();
        req.setStreamDataLen(length);
        // The body is copied only when its declared length is positive and that many bytes follow.
        // A 72-byte header-only array therefore yields a null body.
        if (length > 0 && bb.limit() > 72 && length <= bb.remaining()) {
            //判断是否已经没有消息，位置指到末尾了
            //不为空就为包身
            byte[] buffers = new byte[length];  //分配len 字节长度的数组空间
            bb.get(buffers, 0, length);
            req.setStramBuffer(buffers);
        }
        return req;
    }

    /**
     * 收到视频包后回复反馈
     *
     * @param reqParam
     */
    private void checkIsWholePackage(RemoteReqParam reqParam) {
        // Only stream type 0x6814 gets a feedback message.
        if (reqParam.getStreamType() == 0x6814) {
            //视频
            MessgeRtcSender.getInstance().sendRemotevidXRespense();
        }
    }

    /*
     * 结束解析事务
     */
    public void onStop() {
        // Disables this instance permanently; clearing the singleton lets getInstance build a new
        // decoder, which needs its listener set again.
        _isDocedePackage = false;
        if (mDecoder != null) {
            mDecoder = null;
        }
    }
}
