/*
 * Polls a P2P server over one TCP socket, sending one encrypted request per cycle and storing the
 * decrypted reply for other code to read. The static getTag picks which request object in MapQueue
 * is sent and which MapQueue field gets the reply, and the static isThreadRun ends the loop. Each
 * request is a JSON wrapper around a payload encrypted twice, first with a per-session timestamp
 * key and then with a fixed key, framed by a 44-byte binary header. A per-thread websocket value
 * is copied from each response header into the next request header. Any failure clears MapQueue
 * through handleError, and the streams and socket are then closed.
 */
package com.telvovio.libcommon.widgets.p2pServer;

import com.telvovio.libcommon.model.p2pclient.ClientListReqEntity;
import com.telvovio.libcommon.model.p2pfile.FileDelReq;
import com.telvovio.libcommon.model.p2pfile.FileDownLoadReq;
import com.telvovio.libcommon.model.p2pfile.FileListReq;
import com.telvovio.libcommon.model.p2pgame.GameMonitorOpt;
import com.telvovio.libcommon.model.p2pgame.GameMonitorReq;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class MonitorThread implements Runnable {

    private final String sessionId;
    private final ConnParam connParam;
    private final long userId;
    /**
     * Static, so every instance shares one socket; run resets it to null at start, and
     * clearSessionData and the finally block close whatever it holds.
     */
    public static Socket socket = null;
    /**
     * Holds the websocket number echoed between frames; it starts at 0 in run, is overwritten by
     * each response header and is written into the next request header.
     */
    private ThreadLocal<Integer> webSocketTL;

    /**
     * Pause in milliseconds after each completed request/response cycle.
     */
    private long runTime = 500;
    /**
     * Pause in milliseconds while no request object is available and nothing has been sent yet.
     */
    private long waitTime = 100;

    //1待更新列表，2已更新列表，3游戏操作
    public static int getTag = 1;
    //定义线程开关变量
    public static volatile Boolean isThreadRun = true;

    /**
     * userId is unboxed into a long here, so passing a null Long throws NullPointerException at
     * construction.
     */
    public MonitorThread(ConnParam param, String sessionId, Long userId) {
        this.sessionId = sessionId;
        this.connParam = param;
        this.userId = userId;
    }


    @Override
    public void run() {
        //定义通用变量
        String content = null;
        // Clears the shared static socket so a failed validation below never closes a socket left
        // over from an earlier run.
        socket = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;

        // Validation failure has already cleared MapQueue through handleError; clearSessionData
        // then only releases resources, as none are open yet.
        boolean checked = checkConnParams(connParam);
        if (!checked) {
            clearSessionData();
            return;
        }
        socket = establish(connParam);
        // establish returns null when the connection fails, so a null socket here reports 5005 and
        // ends the run.
        if (socket == null || !socket.isConnected()) {
            Timber.d("socket = null");
            handleError("5005", sessionId);
            clearSessionData();
            return;
        }

        try {
            dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            // Session key: the start time in milliseconds, used as the inner encryption key for
            // every request and the inner decryption key for every reply on this connection.
            String cex = String.valueOf(System.currentTimeMillis());

            webSocketTL = new ThreadLocal<Integer>() ;
            // The first request carries websocket 0 because no response has been read yet.
            webSocketTL.set(0);
            // isThreadRun is checked only at the top of each cycle, so setting it false ends the
            // thread after the current send, receive and sleep finish.
            while (isThreadRun){
                Timber.d("线程开始循环");
                // content keeps its value across cycles, so a tag outside 1–7, or a null request
                // object once something has been sent, resends the previous payload; with content
                // still null, sendReq throws NullPointerException, which ends up as code 9000.
                switch (getTag){
                    case 1:
                        Timber.d("获取待更新请求参数");
                        GameMonitorReq mReqToDo = MapQueue.mReqToDo;
                        // Only before the first payload is built does a null request make the
                        // thread wait waitTime and retry; after that the old content is reused.
                        if (mReqToDo == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            content = encryptReqData(mReqToDo, cex);
                        }
                        break;
                    case 2:
                        Timber.d("获取已更新请求参数");
                        GameMonitorReq mReqDone = MapQueue.mReqDone;
                        if (mReqDone == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            content = encryptReqData(mReqDone, cex);
                        }
                        break;
                    case 3:
                        Timber.d("获取游戏操作请求参数");
                        GameMonitorOpt mReqOpt = MapQueue.mReqOpt;
                        if (mReqOpt == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            content = encryptReqDataOpt(mReqOpt, cex);
                        }
                        break;
                    case 4:
                        Timber.d("获取文件列表请求参数");
                        FileListReq mFileListReq = MapQueue.mFileListReq;
                        if (mFileListReq == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            Timber.d("加密数据");
                            Timber.d(mFileListReq.toString());
                            content = encryptReqDataFileList(mFileListReq, cex);
                        }
                        break;
                    case 5:
                        Timber.d("获取文件下载请求参数");
                        FileDownLoadReq mDownReq = MapQueue.mDownReq;
                        if (mDownReq == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            Timber.d("加密数据");
                            content = encryptReqDataFileDown(mDownReq, cex);
                        }
                        break;
                    case 6:
                        Timber.d("获取文件删除请求参数");
                        FileDelReq mDelReq = MapQueue.mDelReq;
                        if (mDelReq == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            Timber.d("加密数据");
                            content = encryptReqDataFileDel(mDelReq, cex);
                        }
                        break;
                    case 7:
                        Timber.d("获取客户机请求参数");
                        ClientListReqEntity mClientListReq = MapQueue.mClientListReq;
                        if (mClientListReq == null){
                            Timber.d("sleep: 等待请求参数");
                            if (StringUtils.isBlank(content)){
                                Thread.sleep(waitTime);
                                continue;
                            }
                        }else {
                            //加密数据
                            Timber.d("加密数据");
                            content = encryptReqDataClientList(mClientListReq, cex);
                        }
                        break;
                }
                //发送数据
                try {
                    // Any send failure is logged and rethrown, so it ends the loop through the
                    // outer catch blocks.
                    sendReq(dos, content, connParam);
                }catch (Exception e){
                    e.printStackTrace();
                    throw e;
                }
                // Blocks up to the 15-second socket timeout for a reply; a timeout surfaces as an
                // IOException and ends the thread with code 7001.
                String reply = decryptResponseData(receiveResponse(dis), cex);
                Timber.d("解密内容: " + reply.toString());
                // getTag is read again here, so a tag changed during the round trip selects a
                // different target; the businessId text check stores a reply only when it carries
                // the id matching that target.
                if (StringUtils.isNoneBlank(reply)){
                    switch (getTag){
                        case 1:
                            Timber.d("复制到待更新json");
                            if (reply.contains("\"businessId\":100008")){
                                MapQueue.listToDoJson = reply;
                            }
                            break;
                        case 2:
                            Timber.d("复制到已更新json");
                            if (reply.contains("\"businessId\":100008")){
                                MapQueue.listDoneJson = reply;
                            }
                            break;
                        case 3:
                            Timber.d("复制到游戏操作json");
                            if (reply.contains("\"businessId\":100009")){
                                MapQueue.optJson = reply;
                            }
                            break;
                        case 4:
                            Timber.d("复制到文件列表json");
                            if (reply.contains("\"businessId\":110010")){
                                MapQueue.fileListJson = reply;
                            }
                            break;
                        case 5:
                            Timber.d("复制到文件下载json");
                            if (reply.contains("\"businessId\":110012")){
                                MapQueue.downloadJson = reply;
                            }
                            break;
                        case 6:
                            Timber.d("复制到文件删除json");
                            if (reply.contains("\"businessId\":110013")){
                                MapQueue.delJson = reply;
                            }
                            break;
                        case 7:
                            Timber.d("复制到客户机列表json");
                            if (reply.contains("\"businessId\":100045")){
                                MapQueue.clientListJson = reply;
                            }
                            break;
                        default:
                            break;
                    }
                }
                Timber.d("线程休息1s");
                // Also an interruption point: interrupting the thread while it sleeps ends the run
                // with code 7000.
                Thread.sleep(runTime);
            }
        } catch (EOFException e) {
            e.printStackTrace();
            handleError("5006", sessionId);
        } catch (InterruptedException e) {
            e.printStackTrace();
            handleError("7000", sessionId);
        } catch (IOException e) {
            e.printStackTrace();
            handleError("7001", sessionId);
        } catch (Exception e) {
            e.printStackTrace();
            handleError("9000", sessionId);
        } finally {
            // Runs on every exit from the loop, including a normal stop through isThreadRun,
            // closing both streams and the shared socket.
            if (webSocketTL != null) {
                webSocketTL.remove();
            }
            try {
                if (dos != null) {
                    dos.close();
                }
                if (dis != null) {
                    dis.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Timber.d(sessionId + "任务完毕,退出!");
    }


    /**
     * Written as the first two ints of every request frame; the matching ints in a response are
     * read and discarded.
     */
    private static final Integer MAGIC = 1061536418;
    private static final Integer FRAME_VERSION_2 = 2;
    /**
     * Outer key for both directions: applied last when encrypting a request and first when
     * decrypting a reply.
     */
    private static final String RTC_INNER_KEY = "RTC_INNER_KEY_PLACEHOLDER";


    /**
     * Fields are checked in a fixed order and the first missing one decides the code (6001
     * barcode, 6002 server IP, 6003 server port, 6004 inner IP, 6005 inner port); a null connParam
     * throws at the first log line.
     */
    private boolean checkConnParams(ConnParam connParam) {
        Timber.d("游戏监控-用户:" +
                userId + ",业务号：" + sessionId + "，参数:" + connParam.toString());
        if (connParam.getBarCode() == null) {
            handleError("6001", sessionId);
            Timber.e("游戏监控-用户:" +
                    userId + ",业务号：" + sessionId + "，参数缺少网吧编号");
            return false;
        }
        if (StringUtils.isBlank(connParam.getP2pServerIp())) {
            Timber.e("游戏监控-用户:" +
                    userId + ",业务号：" + sessionId + "，参数缺少P2P服务器IP");
            handleError("6002", sessionId);
            return false;
        }
        if (connParam.getP2pServerPort() == null) {
            Timber.e("游戏监控-用户:" +
                    userId + ",业务号：" + sessionId + "，参数缺少P2P服务器端口");
            handleError("6003", sessionId);
            return false;
        }
        if (StringUtils.isBlank(connParam.getInnerIp())) {
            Timber.e("游戏监控-用户:" +
                    userId + ",业务号：" + sessionId + "，参数缺少innerIp");
            handleError("6004", sessionId);
            return false;
        }
        if (connParam.getInnerPort() == null) {
            Timber.e("游戏监控-用户:" +
                    userId + ",业务号：" + sessionId + "，参数缺少innerPort");
            handleError("6005", sessionId);
            return false;
        }
        return true;
    }

    /**
     * 加密请求，转成Json后加密，再拼成请求json
     * 注意cex是时间戳
     */
    public String encryptReqData(GameMonitorReq data, String cex) throws InterruptedException, UnsupportedEncodingException {
        // Serializes the request, encrypts it with cex, then encrypts that Base64 result with
        // RTC_INNER_KEY; decryptResponseData undoes the layers in reverse order.
        Gson gson = new Gson();
        String reply = gson.toJson(data);
        //加密
        String rtcRequest = XXTEA2.encryptToBase64String(
            XXTEA2.encryptToBase64String(reply.toString(), cex),
            RTC_INNER_KEY);
        //拼接json
        JsonObject rtcRequestWrapper = new JsonObject();
        // The wrapper sends the ciphertext with Cex fixed at 1 and the timestamp key itself in
        // CexStr.
        rtcRequestWrapper.addProperty("rtcRequest", rtcRequest);
        rtcRequestWrapper.addProperty("Cex", 1);
        rtcRequestWrapper.addProperty("CexStr", cex);
        return rtcRequestWrapper.toString();
    }

    /**
     * 加密请求，转成Json后加密，再拼成请求json
     * 注意cex是时间戳
     */
    public String encryptReqDataOpt(GameMonitorOpt data, String cex) throws InterruptedException, UnsupportedEncodingException {
        // Same double encryption and wrapper as encryptReqData, for a game operation payload.
        Gson gson = new Gson();
        String reply = gson.toJson(data);
        //加密
        String rtcRequest = XXTEA2.encryptToBase64String(
                XXTEA2.encryptToBase64String(reply.toString(), cex),
                RTC_INNER_KEY);
        //拼接json
        JsonObject rtcRequestWrapper = new JsonObject();
        rtcRequestWrapper.addProperty("rtcRequest", rtcRequest);
        rtcRequestWrapper.addProperty("Cex", 1);
        rtcRequestWrapper.addProperty("CexStr", cex);
        return rtcRequestWrapper.toString();
    }

    /**
     * 加密请求，转成Json后加密，再拼成请求json
     * 注意cex是时间戳
     */
    public String encryptReqDataFileList(FileListReq data, String cex) throws InterruptedException, UnsupportedEncodingException {
        // Same double encryption and wrapper as encryptReqData, for a file list payload.
        Gson gson = new Gson();
        String reply = gson.toJson(data);
        //加密
        String rtcRequest = XXTEA2.encryptToBase64String(
                XXTEA2.encryptToBase64String(reply.toString(), cex),
                RTC_INNER_KEY);
        //拼接json
        JsonObject rtcRequestWrapper = new JsonObject();
        rtcRequestWrapper.addProperty("rtcRequest", rtcRequest);
        rtcRequestWrapper.addProperty("Cex", 1);
        rtcRequestWrapper.addProperty("CexStr", cex);
        // Logs the final wrapper JSON, including the plaintext CexStr key.
        Timber.d("加密后json:" + rtcRequestWrapper.toString());
        return rtcRequestWrapper.toString();
    }

    /**
     * 加密请求，转成Json后加密，再拼成请求json
     * 注意cex是时间戳
     */
    public String encryptReqDataFileDown(FileDownLoadReq data, String cex) throws InterruptedException, UnsupportedEncodingException {
        // Same double encryption and wrapper as encryptReqData, for a file download payload.
        Gson gson = new Gson();
        String reply = gson.toJson(data);
        //加密
        String rtcRequest = XXTEA2.encryptToBase64String(
                XXTEA2.encryptToBase64String(reply.toString(), cex),
                RTC_INNER_KEY);
        //拼接json
        JsonObject rtcRequestWrapper = new JsonObject();
        rtcRequestWrapper.addProperty("rtcRequest", rtcRequest);
        rtcRequestWrapper.addProperty("Cex", 1);
        rtcRequestWrapper.addProperty("CexStr", cex);
        return rtcRequestWrapper.toString();
    }

    /**
     * 加密请求，转成Json后加密，再拼成请求json
     * 注意cex是时间戳
     */
    public String encryptReqDataFileDel(FileDelReq data, String cex) throws InterruptedException, UnsupportedEncodingException {
        // Same double encryption and wrapper as encryptReqData, for a file delete payload.
        Gson gson = new Gson();
        String reply = gson.toJson(data);
        //加密
        String rtcRequest = XXTEA2.encryptToBase64String(
                XXTEA2.encryptToBase64String(reply.toString(), cex),
                RTC_INNER_KEY);
        //拼接json
        JsonObject rtcRequestWrapper = new JsonObject();
        rtcRequestWrapper.addProperty("rtcRequest", rtcRequest);
        rtcRequestWrapper.addProperty("Cex", 1);
        rtcRequestWrapper.addProperty("CexStr", cex);
        return rtcRequestWrapper.toString();
    }

    /**
     * 加密请求，转成Json后加密，再拼成请求json
     * 注意cex是时间戳
     */
    public String encryptReqDataClientList(ClientListReqEntity data, String cex) throws InterruptedException, UnsupportedEncodingException {
        // Same double encryption and wrapper as encryptReqData, for a client list payload.
        Gson gson = new Gson();
        String reply = gson.toJson(data);
        //加密
        String rtcRequest = XXTEA2.encryptToBase64String(
                XXTEA2.encryptToBase64String(reply.toString(), cex),
                RTC_INNER_KEY);
        //拼接json
        JsonObject rtcRequestWrapper = new JsonObject();
        rtcRequestWrapper.addProperty("rtcRequest", rtcRequest);
        rtcRequestWrapper.addProperty("Cex", 1);
        rtcRequestWrapper.addProperty("CexStr", cex);
        return rtcRequestWrapper.toString();
    }

    /**
     * body解密并解码
     */
    public String decryptResponseData(String enContent, String time) {
        // An empty body, for example a frame with dataSize 0, yields "" so run stores nothing for
        // that cycle.
        if (StringUtils.isBlank(enContent)) {
            return "";
        }
        //解密
        String deContent = XXTEA2.decryptBase64StringToString(enContent, RTC_INNER_KEY);
        String CexStr = XXTEA2.decryptBase64StringToString(deContent, time);
        return CexStr;
    }


    public void sendReq(DataOutputStream dos, String content, ConnParam connParam) throws IOException {
        //====header================
        ByteBuffer header = ByteBuffer.allocate(3072 + content.getBytes("utf-8").length);
        // Header layout, in big-endian ByteBuffer order: magic int, version int, body length int,
        // barcode long, short 0x20, 16 IP bytes, port short and websocket int, 44 bytes in total
        // before the body.
        header.putInt(MAGIC);
        header.putInt(FRAME_VERSION_2);
        //==dataSize=
        header.putInt(content.getBytes("utf-8").length);
        //==barCode==
        header.putLong(connParam.getBarCode());
        //==innerIp Head==
        header.putShort((short) 0x20);
        //==innerIp，固定16字节==
        String ip = connParam.getInnerIp();
        byte[] inner4bytes = new byte[16];
        byte[] ipBytes = ip.getBytes("UTF-8");
        System.arraycopy(ipBytes, 0, inner4bytes, 0, ipBytes.length <= 16 ? ipBytes.length : 16);
        // The port that follows is narrowed to a short, keeping its low 16 bits: 40000 becomes
        // -25536, which is still 0x9C40 on the wire.
        header.put(inner4bytes);
        //==port==
        header.putShort(connParam.getInnerPort().shortValue());
        //==websocket==
        int ws = webSocketTL.get();
        // Echoes the value taken from the last response header, or 0 before any response.
        System.out.println("webSocket:" + ws);
        header.putInt(ws);
        //content
        header.put(content.getBytes("utf-8"));
        //flip
        ((Buffer) header).flip();
        // After flip the limit equals the bytes actually put, so only 44 plus the body length are
        // sent (a 100-byte body gives 144), not the 3072-byte spare capacity.
        int len = header.limit();
        byte[] bytes = new byte[len];
        header.get(bytes, 0, len);
        //====write2Stream======
        dos.write(bytes);
        dos.flush();
        ((Buffer) header).clear();
    }

    public String receiveResponse(DataInputStream dis) throws IOException {
        // Peeks one byte to detect a closed connection; mark and reset work because the
        // DataInputStream wraps a BufferedInputStream.
        dis.mark(1);
        //判断链接
        if (dis.read() == -1) {
            // The server has closed the stream; MapQueue is cleared here, and the readInt that
            // follows then throws EOFException, which run reports as 5006.
            handleError("5006", sessionId);
            Timber.e("游戏监控-服务端关闭连接! " + "用户:" +
                    userId + ",业务号：" + sessionId);
        } else {
            // Puts the peeked byte back so it is read again as the first byte of the magic number.
            dis.reset();
        }
        //====header================
        dis.readInt();
        // Second header int (version) is also discarded; only the body length and websocket fields
        // are used.
        dis.readInt();
        //==dataSize=
        int dataSize = dis.readInt();
        //==barCode==
        dis.readLong();

        //==innerIp Head==
        dis.readShort();
        // The response's IP, port and barcode fields are read only to keep the stream aligned with
        // the 44-byte header.
        byte[] inner4bytes = new byte[16];
        //==innerIp==
        dis.readFully(inner4bytes, 0, inner4bytes.length);
        //==port==
        dis.readShort();
        //==websocket==
        int ws = dis.readInt();
        // Stores the server's websocket value so the next sendReq echoes it.
        webSocketTL.set(ws);
        //====content===========
        if (dataSize < 0) {
            // A negative length would break the read loop's arithmetic, so the frame is rejected.
            throw new IOException("invalid data size: " + dataSize);
        }
        // Initial capacity is capped at 8192 so a large declared length does not allocate up
        // front; the buffer grows as bytes arrive.
        ByteArrayOutputStream content = new ByteArrayOutputStream(Math.min(dataSize, 8192));
        byte[] buf = new byte[8192];
        int remaining = dataSize;
        // read may return fewer bytes than asked, so the loop runs until exactly dataSize bytes
        // are consumed: 20000 bytes take at least three reads (8192, 8192, 3616).
        while (remaining > 0) {
            int n = dis.read(buf, 0, Math.min(buf.length, remaining));
            if (n == -1) {
                throw new EOFException();
            }
            content.write(buf, 0, n);
            remaining -= n;
        }
        // The body is decoded as UTF-8 to match how sendReq encodes request content.
        return new String(content.toByteArray(), "utf-8");
    }

    /**
     * Returns null when the host cannot be resolved or the connection fails, since both exceptions
     * are only logged.
     */
    public Socket establish(ConnParam connParam) {
        Socket socket = null;
        try {
            String ip = connParam.getP2pServerIp();
            int port = connParam.getP2pServerPort();
            socket = new Socket(ip, port);
            // Nagle's algorithm is turned off so each small frame is sent at once, and reads time
            // out after 15 seconds instead of blocking forever.
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(15 * 1000);
            if (socket.isConnected()) {
                Timber.d("用户:" +
                        userId + ",业务号：" + sessionId + "，建立实时监控通道成功!");
            }
        } catch (UnknownHostException e) {
            Timber.e("建立连接失败", e);
        } catch (IOException e) {
            Timber.e("建立连接失败", e);
        }
        return socket;
    }

    /**
     * The error code and session id are not used; every error only clears MapQueue.
     */
    public void handleError(String errCode, String sessionId) {
        MapQueue.clearData();
    }

    /**
     * 清除环境：释放线程变量并关闭连接
     */
    private void clearSessionData() {
        // Safe to call before any resources exist: the thread local may still be null and the
        // socket may never have been opened.
        if (webSocketTL != null) {
            webSocketTL.remove();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
