package com.telvovio.libcommon.config;

import com.telvovio.libcommon.model.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * @note - 消息指定
 */

public class EventBusCode {

    //打开抽屉导航
    public static int code_opendrawer = 0x01;
    //切换选择Bar过滤条件
    public static int code_filter_barlist = 0x02;
    //切换当前选择BAR
    public static int code_filter_barselect = 0x03;
    //BAR信息变更
    public static int code_barinfo_change = 0x04;

    //平台已连接
    public static int code_connected = 0x1e;
    //平台未连接
    public static int code_offline = 0x1f;
    //授权失效 重新登录
    public static int code_overtime = 0x20;
    //返回刷新数据
    public static int code_back = 0x21;
    //启动视频
    public static int code_openrct = 0x22;
    //关闭视频
    public static int code_rtcclose = 0x23;

    // 编辑信息
    public static int code_editinfo = 0x28;
    //手机号更改
    public static int code_editphone = 0x29;
    //员工关联
    public static int code_agent = 0x2A;

    //手势密码 密码存储完成
    public static int code_gesture_save = 0x2B;

    //客服 修改群组信息
    public static int code_groupedit = 0x32;
    //客服 群组分配
    public static int code_groupe_allot = 0x33;
    //客服 移除群组
    public static int code_groupe_remove = 0x34;
    //客服 信息分配
    public static int code_team_allotbar = 0x3C;

    //客服 未授权认证
    public static int code_service_noauth = 0x46;
    //客服 身份认证变更
    public static int code_service_changeiden = 0x47;
    //客服 停用使用
    public static int code_service_stopuse = 0x48;

    /**
     * Wraps the code and payload in an EventMessage and posts it on the default EventBus.
     * Subscribers tell events apart only by code, so each code constant must stay distinct.
     */
    public static <T> void sendEvent(int code, T data) {
        EventBus.getDefault().post(new EventMessage<T>(code, data));
    }

    /**
     * Variant with an extra value, which must share the payload's type T.
     */
    public static <T> void sendEvent(int code, T data, T extra) {
        EventBus.getDefault().post(new EventMessage<T>(code, data, extra));
    }
}
