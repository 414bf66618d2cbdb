package com.evredex.shunxw.main.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds two fixed lists of menu labels, one of which depends on a flag. Each call returns a new
 * mutable list, so callers can change it without affecting later calls.
 */
public class MainConfig {

    public static List<String> getMenuListAdmin(Boolean needJoin){

        List<String> list = new ArrayList<>();
        list.add("员工管理");
        // false inserts the join-team item as the second entry, giving seven items, while true
        // gives six. Because needJoin is a Boolean, passing null throws NullPointerException on
        // unboxing.
        if(!needJoin){
            list.add("加入团队");
        }
        list.add("分组管理");
        list.add("账号安全");
        list.add("在线咨询");
        list.add("关于");
        list.add("退出登录");

        return list;
    }

    public static List<String> getMenuListStaff(){

        List<String> list = new ArrayList<>();
        list.add("退出团队");
        list.add("分组管理");
        list.add("账号安全");
        list.add("在线咨询");
        list.add("关于");
        list.add("退出登录");

        return list;
    }



}
