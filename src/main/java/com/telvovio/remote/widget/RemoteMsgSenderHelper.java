/*
 * Turns mouse, keyboard and shortcut requests into tagged Long arrays and puts them in a bounded
 * queue, which one background thread forwards to the remote device over either a WebRTC or a
 * WebSocket sender. Each array starts with a tag: 1 for a mouse event, 2 for a key event, 3 for a
 * special command. The sender thread reads that tag to pick the sender method. Callers should get
 * the singleton, call setMsgSender, setVedioWH and setRemoteType, then initThread; the many click
 * helpers only build key down/up sequences and enqueue them. In monitor mode ("2") nothing is
 * queued and the thread exits, and onDestroy clears the queue, senders and singleton.
 */
package com.telvovio.remote.widget;

import com.telvovio.remote.webrtc.MessageSocketSender;
import com.telvovio.remote.webrtc.MessgeRtcSender;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Holds the per-session sending state: the queue and most flags live on the instance, while
 * mHelper and isThreadRun are static and shared by every instance.
 */
public class RemoteMsgSenderHelper {
    /**
     * Filled lazily by getInstance and set back to null by onDestroy, so the next session gets a
     * new instance.
     */
    public  static  RemoteMsgSenderHelper mHelper = null; /**USB外接键盘点击控制信息*/
    private volatile MessgeRtcSender mRtcMsgSender; /**webrtc连接---主动发送指令消息给车机*/
    private volatile MessageSocketSender mSocketSender; /**websocket连接---主动发送指令消息给车机*/
    /**
     * Read by the sender thread for each dequeued event; a value other than 0 or 1 matches no
     * case, so the event is removed from the queue and dropped.
     */
    private int curConnType = 0; /**当前连接端---0表示webrtc，1表示websocket*/
    /**
     * Sent with every mouse event on both protocols; stays 0 until setVedioWH is called.
     */
    private int vedio_width = 0; /**设备端分辨率宽度*/
    private int vedio_height = 0; /**设备端分辨率高度*/
    /**
     * Capacity 15: put blocks the calling thread once 15 events are waiting, until the sender
     * thread takes one. A single Alt-code character such as clickCharOuYuan enqueues 10 events, so
     * a few rapid calls can fill it.
     */
    private LinkedBlockingQueue<Long[]> mSendDataQueue = new LinkedBlockingQueue<>(15); /**发送信息队列*/
    private Boolean isThreadStart = false; /**发送线程标志，用来确保整个会话周期内只有一个信息发送线程*/
    /**
     * Static and public, so it is shared across instances; the loop in initThread runs while it is
     * true, and onDestroy sets it back to true.
     */
    public static Boolean isThreadRun = true;
    /**
     * Sleep per loop pass, so an idle sender thread wakes about once per millisecond.
     */
    private long runTime = 1; /**线程休息时间-ms*/
    /**
     * Compared as the strings "0", "1" and "2"; null until setRemoteType is called.
     */
    private String remoteType; /**远程控制模式:0表示控制模式，1表示智助手模式,2表示监视模式*/

    /**
     * Creates the instance on the first call and returns that same one until onDestroy clears
     * mHelper.
     */
    public  static  RemoteMsgSenderHelper getInstance(){
        if(mHelper==null){
            mHelper = new RemoteMsgSenderHelper();
        }
        return mHelper;
    }

    /**
     * 设置消息发送端
     * @param connType 当前连接端类型：0--webrtc,1--websocket
     * @param mRtcMsgSender webrtc消息发送端口
     * @param mSocketSender websocket消息发送端口
     */
    public void setMsgSender( int connType,MessgeRtcSender mRtcMsgSender,MessageSocketSender mSocketSender){
        // Both senders are stored whatever connType is; the thread uses only the one matching
        // curConnType and drops events if that one is null.
        curConnType = connType;
        this.mRtcMsgSender = mRtcMsgSender;
        this.mSocketSender = mSocketSender;
    }

    /**
     * 设置车机端分辨率
     * @param witdh 车机宽度
     * @param height 车机高度
     */
    public void setVedioWH(int witdh,int height){
        this.vedio_width = witdh;
        this.vedio_height = height;
    }

    /**
     * 启动线程
     */
    public void initThread(){
            // Keeps this instance to one sender thread; the flag stays true after the thread
            // exits, so another thread can start only after onDestroy resets it.
            if (!isThreadStart) {
                isThreadStart = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (isThreadRun) {
                                // setRemoteType must run before initThread: a switch on a null
                                // String throws NullPointerException, which the catch below does
                                // not handle, and the thread ends. Modes "0" and "1" both fall
                                // through to sending.
                                switch (remoteType){
                                    case "0"://表示控制模式
                                        break;
                                    case "1"://表示智助手模式
                                        break;
                                    case "2"://表示监视模式
                                        Timber.e("监视模式下不允许操作");
                                        // Monitor mode ends the thread and leaves isThreadStart
                                        // true, so initThread will not start another one until
                                        // onDestroy. Mouse events are not queued in this mode.
                                        return;
                                }
                               // The size check skips polling on an empty queue; with one consumer
                               // the poll then normally returns at once, and the 30 ms timeout
                               // only bounds the wait.
                               if(mSendDataQueue.size()>0){
                                   // ls[0] is the tag; for a mouse event ls[1..3] are type, x and
                                   // y, for a key event ls[1..2] are action and key code, and for
                                   // a command ls[1] is the command number.
                                   Long[] ls = mSendDataQueue.poll(30, TimeUnit.MILLISECONDS);
                                   switch (curConnType){
                                       case 0://webrtc协议
                                           Timber.e("webrtc发送数据");
                                           // Reading the volatile field once into a local keeps
                                           // the null check and the calls on the same object even
                                           // if setMsgSender or onDestroy changes the field
                                           // meanwhile; a null sender drops the polled event.
                                           MessgeRtcSender rtcSender = mRtcMsgSender;
                                           if(rtcSender==null) break;
                                           // ls[0]==1 unboxes the Long, so values are compared
                                           // rather than references.
                                           if(ls[0]==1){//鼠标事件
                                               // The width and height from setVedioWH travel with
                                               // each mouse event; for example a move sends 512, x,
                                               // y, 1920, 1080 when the device was set to 1920 by
                                               // 1080.
                                               rtcSender.sendMouceParam(ls[1],ls[2],ls[3],(long)vedio_width,(long)vedio_height);
                                           }
                                           if(ls[0]==2){//键盘事件
                                               rtcSender.sendKeyBoardParam(ls[1],ls[2]);
                                           }
                                           if(ls[0]==3){//特殊命令事件
                                               rtcSender.sendCommandParam(ls[1]);
                                           }
                                           break;
                                       case 1://websocket协议
                                           Timber.e("websocket发送数据");
                                           // Same single read of the volatile field as the WebRTC
                                           // branch, with the same drop on null.
                                           MessageSocketSender socketSender = mSocketSender;
                                           if(socketSender==null) break;
                                           if(ls[0]==1){//鼠标事件
                                               // Mouse events use the eight-value sendSocketData
                                               // form with the two leading data slots zero and the
                                               // resolution at the end; key events below fill the
                                               // first two data slots and zero the rest.
                                               socketSender.sendSocketData(3,0L,0L,ls[1],ls[2],ls[3],(long)vedio_width,(long)vedio_height);
                                           }
                                           if(ls[0]==2){//键盘事件
                                               socketSender.sendSocketData(2,ls[1],ls[2],0L,0L,0L,0L,0L);
                                           }
                                           if(ls[0]==3){//特殊命令事件
                                               socketSender.sendCommandData(ls[1]);
                                           }
                                           break;
                                   }
                               }
                               Timber.d("线程休息1ms");
                               // Runs on every pass, also after a send, so events leave at most
                               // about one per millisecond plus send time.
                               Thread.sleep(runTime);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt during poll or sleep ends the thread without clearing
                            // isThreadStart.
                            e.printStackTrace();
                        }
                    }}).start();
            }
    }

    /**
     * 发送鼠标事件
     * @param type  鼠标事件类型：512--鼠标移动事件，513--鼠标左键按下事件，514--鼠标左键抬起事件，516--鼠标右键按下事件，517--鼠标右键抬起事件
     * @param x  鼠标位置【x,y】
     * @param y  鼠标位置【x,y】
     */
    private void sendMouceMsg(Long type,Long x,Long y){
        // Tag 1 marks a mouse event for the sender thread. Monitor mode queues none: its sender
        // thread has ended, and a full queue would block the caller.
        if ("2".equals(remoteType)) return;
        Long[]  ls = new Long[]{1L,type,x,y};
        try {
            Timber.e("添加鼠标发送事件到队列");
            // put blocks while the queue holds 15 events; an interrupt during that wait drops this
            // event and is only logged.
            mSendDataQueue.put(ls);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Timber.e("添加鼠标发送事件到队列-失败");
        }
    }

    public  void sendMouceMove(Long x,Long y){
        sendMouceMsg(512L,x,y);
    }

    public void sendMouceLeftDown(Long x,Long y){
        sendMouceMsg(513L,x,y);
    }

    public void sendMouceLeftUp(Long x,Long y){
        sendMouceMsg(514L,x,y);
    }

    /**
     * Queues left down then left up at the same point, two events.
     */
    public void sendMouceSingleClick(Long x,Long y){
        sendMouceLeftDown(x,y);
        sendMouceLeftUp(x,y);
    }

    /**
     * Queues four events at the same point: 513, 514, then 515 and a final 514.
     */
    public void sendMouceDoubleClick(Long x,Long y){
        sendMouceSingleClick(x,y);
        sendMouceMsg(515L,x,y);
        sendMouceLeftUp(x,y);
    }

    /**
     * Right button down then up, using the codes listed in sendMouceMsg's javadoc.
     */
    public void sendMouceRightClick(Long x,Long y){
        sendMouceMsg(516L,x,y);
        sendMouceMsg(517L,x,y);
    }

    /**
     * 触发键盘事件
     * @param action 操作行为：0--按下，2--抬起
     * @param keyCode 键盘键值
     */
    private void sendKeyEvent(Long action,Long keyCode){
        // Same monitor-mode skip as sendMouceMsg; the three-slot array is tag 2, action, key code,
        // read by the sender thread as ls[1] and ls[2].
        if ("2".equals(remoteType)) return;
        Long[]  ls = new Long[]{2L,action,keyCode};
        try {
            Timber.e("添加键盘发送事件到队列");
            mSendDataQueue.put(ls);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Timber.e("添加键盘发送事件到队列-失败");
        }
    }

    /**
     * 触发特殊命令事件
     * @param command 特殊命令键值
     * 1----打开配置文件
     * 2----打开管理器
     * 3----打开服务管理器ARC
     * 4----打桌面
     * 5----打开注册表
     * 6----打开策略组
     * 7----锁屏
     */
    private void sendCommandEvent(Long command){
        if ("2".equals(remoteType)) return;
        // Tag 3 with a two-slot array; the sender thread reads only ls[1].
        Long[]  ls = new Long[]{3L,command};
        try {
            Timber.e("添加特殊命令发送事件到队列");
            mSendDataQueue.put(ls);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Timber.e("添加特殊命令发送事件到队列-失败");
        }
    }

    /**
     * --------------------以下为windows按需事件 ------------------
     */

    /**
     * 键盘点击按键事件
     * @param keyCode 键盘点击键值
     */
    protected void showClickChar(Long keyCode){
        // Press then release, two queued events; almost every single-key helper below goes through
        // here.
        sendKeyEvent(0L,keyCode);
        sendKeyEvent(2L,keyCode);
    }

    /**
     * 点击 Shift+XXX
     */
    protected void sendShiftChar(Long keyCode){
        // Holds Shift (16) while the key goes down, then releases Shift before the key; for
        // example sendShiftChar(50) queues down 16, down 50, up 16, up 50.
        sendKeyEvent(0L,16L);
        sendKeyEvent(0L,keyCode);
        sendKeyEvent(2L,16L);
        sendKeyEvent(2L,keyCode);
    }

    /**
     * 回到windows桌面
     */
    public void clickWinDeskTop(){
        // Both keys go down before either is released, so code 91 is held while 68 is pressed; the
        // two-key shortcuts below use the same down, down, up, up order.
        sendKeyEvent(0L,91L);
        sendKeyEvent(0L,68L);

        sendKeyEvent(2L,91L);
        sendKeyEvent(2L,68L);
    }

    /**
     * 打开windows源窗口，比如输入win+e后，资源管理就可以修改文件
     */
    public void clickWinSource(){
        sendKeyEvent(0L,91L);
        sendKeyEvent(0L,69L);

        sendKeyEvent(2L,91L);
        sendKeyEvent(2L,69L);
    }

    /**
     * 打开锁定windows
     */
    public void clickWinLock(){
        // Goes through the command channel (tag 3) rather than key events, using 7 from the list
        // on sendCommandEvent.
        sendCommandEvent(7L);
    }

    /**
     * 打开Windows运行窗口（win+r）
     */
    public void clickWinRun(){
        sendKeyEvent(0L,91L);
        sendKeyEvent(0L,82L);

        sendKeyEvent(2L,91L);
        sendKeyEvent(2L,82L);

    }

    /**
     * 打开Windows系统
     */
    public void clickWinSys(){
        sendKeyEvent(0L,91L);
        sendKeyEvent(0L,19L);

        sendKeyEvent(2L,91L);
        sendKeyEvent(2L,19L);
    }

    /**
     * 只按下Ctrl按钮
     */
    public void sendCtrlDown(){
        // Queues only a key-down; no matching key-up follows until sendCtrlUP is called, so events
        // queued in between come after a Ctrl down with no release.
        sendKeyEvent(0L,17L);
    }

    /**
     * 只抬起Ctrl按钮
     */
    public void sendCtrlUP(){
        sendKeyEvent(2L,17L);
    }

    /**
     * ----------------------------键盘组合功能-----------------------
     */

    /**
     * 发送Ctrl+Alt+Delet（实际发送Ctrl+Alt+End）
     */
    public void sendCtrlAltDlete(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,35L);

        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,18L);
        sendKeyEvent(2L,35L);
    }


    /**
     * 发送Ctrl+Shift+Esc
     */
    public void clickTask(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,16L);
        sendKeyEvent(0L,27L);

        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,16L);
        sendKeyEvent(2L,27L);
    }

    /**
     * ctrl+a全选
     */
    public void ctrlA(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,65L);


        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,65L);
    }

    /**
     * ctrl+c复制
     */
    public void ctrlC(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,67L);


        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,67L);
    }

    /**
     * ctrl+v粘贴
     */
    public void ctrlV(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,86L);


        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,86L);
    }

    /**
     * ctrl+x剪切
     */
    public void ctrlX(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,88L);


        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,88L);
    }

    /**
     * ctrl+z上一步
     */
    public void ctrlZ(){
        sendKeyEvent(0L,17L);
        sendKeyEvent(0L,90L);


        sendKeyEvent(2L,17L);
        sendKeyEvent(2L,90L);
    }

    /**
     * alt+tab
     */
    public void altTab(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,9L);


        // Unlike the other combinations here, Tab is released before Alt, so Alt is still held
        // when Tab goes up.
        sendKeyEvent(2L,9L);
        sendKeyEvent(2L,18L);
    }

    /**
     * alt+F4关闭
     */
    public void clickAltClose(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,115L);


        sendKeyEvent(2L,18L);
        sendKeyEvent(2L,115L);
    }

    /**
     * alt+Enter属性
     */
    public void clickAltProperty(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,13L);


        sendKeyEvent(2L,18L);
        sendKeyEvent(2L,13L);
    }

    /**
     * alt+PrintScreen截取当前窗口
     */
    public void clickAltSubScreen(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,44L);


        sendKeyEvent(2L,18L);
        sendKeyEvent(2L,44L);
    }

    /**
     *  alt+0128-Unicode输入字符
     */
    protected void clickCharOuYuan(){
        // Alt is pressed once and held across four digit press/release pairs, then released, ten
        // events in all. Each digit of the javadoc's Alt code maps to key code 96 plus the digit,
        // so 0, 1, 2, 8 become 96, 97, 98, 104; the three methods below use the same mapping.
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,96L);
        sendKeyEvent(2L,96L);
        sendKeyEvent(0L,97L);
        sendKeyEvent(2L,97L);
        sendKeyEvent(0L,98L);
        sendKeyEvent(2L,98L);
        sendKeyEvent(0L,104L);
        sendKeyEvent(2L,104L);
        sendKeyEvent(2L,18L);
    }

    /**
     *  英镑字符样式alt+0163-Unicode输入字符
     */
    protected void clickCharYingBang(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,96L);
        sendKeyEvent(2L,96L);
        sendKeyEvent(0L,97L);
        sendKeyEvent(2L,97L);
        sendKeyEvent(0L,102L);
        sendKeyEvent(2L,102L);
        sendKeyEvent(0L,99L);
        sendKeyEvent(2L,99L);
        sendKeyEvent(2L,18L);
    }

    /**
     *  日元样式alt+0165-Unicode输入字符
     */
    protected void clickCharYuan(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,96L);
        sendKeyEvent(2L,96L);
        sendKeyEvent(0L,97L);
        sendKeyEvent(2L,97L);
        sendKeyEvent(0L,102L);
        sendKeyEvent(2L,102L);
        sendKeyEvent(0L,101L);
        sendKeyEvent(2L,101L);
        sendKeyEvent(2L,18L);
    }

    /**
     *  中文.alt+0149-Unicode输入字符
     */
    protected void clickCharLargePoint(){
        sendKeyEvent(0L,18L);
        sendKeyEvent(0L,96L);
        sendKeyEvent(2L,96L);
        sendKeyEvent(0L,97L);
        sendKeyEvent(2L,97L);
        sendKeyEvent(0L,100L);
        sendKeyEvent(2L,100L);
        sendKeyEvent(0L,105L);
        sendKeyEvent(2L,105L);
        sendKeyEvent(2L,18L);
    }

    //----- * 系统Windows特殊按键 -----------
    //Delete按键
    protected void clickDelete(){
        showClickChar(46L);
    }

    //Tab按键
    protected void clickFunTab(){
        showClickChar(9L);
    }

    //右方向键
    protected void clickArrowRight(){
        showClickChar(39L);
    }

    //下方向键
    protected void clickArrowDown(){
        showClickChar(40L);
    }

    //左方向键
    protected void clickArrowLeft(){
        showClickChar(37L);
    }

    //上方向键
    protected void clickArrowUp(){
        showClickChar(38L);
    }


    //END按键
    protected void clickEnd(){
        showClickChar(35L);
    }

    //HOME按键
    protected void clickHome(){
        showClickChar(36L);
    }

    //BackSpace键
    protected void clickBackSpace(){
        showClickChar(8L);
    }

    //ESC键
    protected void clickEsc(){
        showClickChar(27L);
    }

    // "<"键
    protected void clickCharXiaoYu(){
        // "<" is Shift plus 188, the code clickCharDou sends alone for the comma; ">" below
        // likewise pairs with clickCharDian's 190.
        sendShiftChar(188L);
    }

    // ">"键
    protected void clickCharDaYu(){
        sendShiftChar(190L);
    }

    //"|"符号
    protected void clickCharShu(){
        sendShiftChar(220L);
    }

    //  "]"键
    protected void clickCharRightMidKuo(){
        // "[" and "]" send the bare codes 219 and 221; "{" and "}" below send the same codes under
        // Shift.
        showClickChar(221L);
    }

    // "["键
    protected void clickCharLeftMidKuo(){
        showClickChar(219L);
    }

    //"}"键
    protected void clickCharRightLargeKuo(){
        sendShiftChar(221L);
    }

    // "{"键
    protected void clickCharLeftLargeKuo(){
        sendShiftChar(219L);
    }

    //"\""键
    protected void clickCharShuangYin(){
        sendShiftChar(222L);
    }

    //")"键
    protected void clickCharRKuo(){
        // Shifted digit codes: 48 here and 57 below are the codes clickNumber0 and clickNumber9
        // send without Shift.
        sendShiftChar(48L);
    }

    //"("键
    protected void clickCharLKuo(){
        sendShiftChar(57L);
    }

    //";"键
    protected void clickCharFen(){
        showClickChar(186L);
    }

    //Page Up
    protected void clickUpPage(){ showClickChar(33L); }

    //Page Down
    protected void clickDownPage(){ showClickChar(34L); }

    //Shift
    public void clickShift(){ showClickChar(16L); }

    //----- * 打开windows特殊窗口-----------
    //附件桌面
    protected void clickFunMianBan(){
        // Each method in this group sends a tag 3 command, numbered as listed on sendCommandEvent.
        sendCommandEvent(4L);
    }

    //ARC
    protected void clickFunArc(){
        sendCommandEvent(3L);
    }

    //策略组
    protected void clickFunCeLue(){
        sendCommandEvent(6L);
    }

    //配置文件
    protected void clickFunConfig(){
        sendCommandEvent(1L);
    }

    //Manage
    protected void clickFunManage(){
        sendCommandEvent(2L);
    }

    //Reg注册表
    protected void clickFunRegedit(){
        sendCommandEvent(5L);
    }

    //Caps Lock   20
    protected void clickSwitch(){
        showClickChar(20L);
    }

    //-----* 数字键盘按键*------
    //0按键
    protected void clickNumber0(){ showClickChar(48L); }
    //1按键
    protected void clickNumber1(){
        // Digit keys use codes 48 to 57 for 0 to 9, unlike the 96-based codes the Alt-code helpers
        // use.
        showClickChar(49L);
    }
    //2按键
    protected void clickNumber2(){
        showClickChar(50L);
    }
    //3按键
    protected void clickNumber3(){
        showClickChar(51L);
    }
    //4按键
    protected void clickNumber4(){
        showClickChar(52L);
    }
    //5按键
    protected void clickNumber5(){
        showClickChar(53L);
    }
    //6按键
    protected void clickNumber6(){
        showClickChar(54L);
    }
    //7按键
    protected void clickNumber7(){
        showClickChar(55L);
    }
    //8按键
    protected void clickNumber8(){
        showClickChar(56L);
    }
    //9按键
    protected void clickNumber9(){
        showClickChar(57L);
    }

    //------------------* 英文按键 *-------------------------

    //Q按键
    protected void clickEnglishQ(){
        // Letter keys send the uppercase ASCII value without Shift, for example 81 for Q.
        showClickChar(81L);
    }
    //W按键
    protected void clickEnglishW(){
        showClickChar(87L);
    }
    //E按键
    protected void clickEnglishE(){
        showClickChar(69L);
    }
    //R按键
    protected void clickEnglishR(){
        showClickChar(82L);
    }
    //T按键
    protected void clickEnglishT(){
        showClickChar(84L);
    }
    //Y按键
    protected void clickEnglishY(){
        showClickChar(89L);
    }
    //U按键
    protected void clickEnglishU(){
        showClickChar(85L);
    }
    //I按键
    protected void clickEnglishI(){
        showClickChar(73L);
    }
    //O按键
    protected void clickEnglishO(){ showClickChar(79L); }
    //P按键
    protected void clickEnglishP(){
        showClickChar(80L);
    }
    //A按键
    protected void clickEnglishA(){
        showClickChar(65L);
    }
    //S按键
    protected void clickEnglishS(){
        showClickChar(83L);
    }
    //D按键
    protected void clickEnglishD(){
        showClickChar(68L);
    }
    //F按键
    protected void clickEnglishF(){
        showClickChar(70L);
    }
    //G按键
    protected void clickEnglishG(){
        showClickChar(71L);
    }
    //H按键
    protected void clickEnglishH(){
        showClickChar(72L);
    }
    //J按键
    protected void clickEnglishJ(){
        showClickChar(74L);
    }
    //K按键
    protected void clickEnglishK(){
        showClickChar(75L);
    }
    //L按键
    protected void clickEnglishL(){
        showClickChar(76L);
    }
    //Z按键
    protected void clickEnglishZ(){
        showClickChar(90L);
    }
    //X按键
    protected void clickEnglishX(){
        showClickChar(88L);
    }
    //C按键
    protected void clickEnglishC(){
        showClickChar(67L);
    }
    //V按键
    protected void clickEnglishV(){
        showClickChar(86L);
    }
    //B按键
    protected void clickEnglishB(){
        showClickChar(66L);
    }
    //N按键
    protected void clickEnglishN(){
        showClickChar(78L);
    }
    //M按键
    protected void clickEnglishM(){
        showClickChar(77L);
    }

    //回车
    protected void clickEnter(){
        showClickChar(13L);
    }
    //空格
    protected void clickEmpty(){
        showClickChar(32L);
    }

    //删除
    protected void clickDel(){
        // Sends the same code 8 as clickBackSpace, not the 46 used by clickDelete.
        showClickChar(8L);
    }

    //逗号
    protected void clickCharDou(){
        showClickChar(188L);
    }
    //句号
    protected void clickCharDian(){
        showClickChar(190L);
    }
    //问号
    protected void clickCharWen(){
        // "?" is Shift plus 191, the code clickCharZuoGang sends alone for "/".
        sendShiftChar(191L);
    }
    //感叹号
    protected void clickCharGan(){
        // "!" is Shift plus 49, the code for digit 1.
        sendShiftChar(49L);
    }
    //单引号
    protected void clickCharDanYin(){
        showClickChar(222L);
    }
    //shift + ; 实际为： ：
    protected void clickCharMao(){
        sendShiftChar(186L);
    }

    //左杠 /
    protected void clickCharZuoGang(){
        showClickChar(191L);
    }

    //@
    protected void clickCharAt(){
        sendShiftChar(50L);
    }

    // 右 杠 \
    protected void clickCharYouGang(){
        showClickChar(220L);
    }

    //-
    protected void clickCharSub(){
        showClickChar(189L);
    }

    //+
    protected void clickCharAdd(){
        // "+" is Shift plus 187, the code clickCharEqual sends alone; likewise "_" below is Shift
        // plus the "-" code 189.
        sendShiftChar(187L);
    }

    //=
    protected void clickCharEqual(){
        showClickChar(187L);
    }

    //_
    protected void clickCharXia(){
        sendShiftChar(189L);
    }

    // *
    protected void clickCharCheng(){
        // "*" here and "^", "&", "%", "$", "#" below are Shift plus the digit codes for 8, 6, 7,
        // 5, 4 and 3.
        sendShiftChar(56L);
    }

    //^
    protected void clickCharMi(){
        sendShiftChar(54L);
    }

    // &
    protected void clickCharAnd(){
        sendShiftChar(55L);
    }

    // %
    protected void clickCharMod(){
        sendShiftChar(53L);
    }

    // $
    protected void clickCharS(){
        sendShiftChar(52L);
    }

    // #
    protected void clickCharJin(){
        sendShiftChar(51L);
    }

    // ~
    protected void clickCharBo(){
        sendShiftChar(192L);
    }

    //  F1
    protected void clickFuncF1(){
        // F1 to F6 use 112 to 117, and F10 and F11 below use 121 and 122.
        showClickChar(112L);
    }
    //  F2
    protected void clickFuncF2(){
        showClickChar(113L);
    }
    //  F3
    protected void clickFuncF3(){
        showClickChar(114L);
    }
    //  F4
    protected void clickFuncF4(){
        showClickChar(115L);
    }
    //  F5
    protected void clickFuncF5(){
        showClickChar(116L);
    }
    //  F6
    protected void clickFuncF6(){
        showClickChar(117L);
    }

    //  F10
    protected void clickFuncF10(){
        showClickChar(121L);
    }
    //  F11
    protected void clickFuncF11(){
        showClickChar(122L);
    }

    /**
     * 设置远程控制展示模式
     * @param remoteType   //远程控制模式:0表示控制模式，1表示智助手模式，2表示监视模式
     */
    public void setRemoteType(String remoteType) {
        // Read by every enqueue method and by the sender loop; setting "2" after initThread makes
        // the thread exit on its next pass, and a later switch back does not restart it while
        // isThreadStart stays true.
        this.remoteType = remoteType;
    }

    public void onDestroy(){
        // Events queued but not yet sent are discarded.
        mSendDataQueue.clear();
        if(isThreadStart==true){
            isThreadStart = false;
        }
        // Restores the static loop flag so a thread started on the next instance can run.
        if(!isThreadRun){
            isThreadRun = true;
        }
        // A sender thread still running on this instance then finds null senders and drops
        // whatever it polls.
        if(mRtcMsgSender!=null){
            mRtcMsgSender = null;
        }
        if(mSocketSender!=null){
            mSocketSender = null;
        }
        // The next getInstance builds a fresh instance with an empty queue and isThreadStart
        // false.
        if(mHelper!=null){
            mHelper = null;
        }
    }

}
