package com.evredex.shunxw.team.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * Reply of myTeam: {"result","msg","sxwRespone":{"apply":[{"userId","realName","phone"}],
 * "myTeam":[{"userId","realName","status","barCount"}]}}. position is kept on the screen only.
 */
public class TeamEntity extends BaseModel {
    private TeamResponse sxwRespone;

    public TeamResponse getSxwRespone() {
        return sxwRespone;
    }

    public static class TeamResponse {
        private List<ResponseApply> apply;
        private List<ResponseTeam> myTeam;

        public List<ResponseApply> getApply() {
            return apply;
        }

        public List<ResponseTeam> getMyTeam() {
            return myTeam;
        }
    }

    //申请记录
    public static class ResponseApply {
        private String userId;
        private String realName;
        private String phone;
        private transient int position;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    //团队成员 status 1:在职
    public static class ResponseTeam {
        private String userId;
        private String realName;
        private int status;
        private int barCount;
        private transient int position;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public int getStatus() {
            return status;
        }

        public int getBarCount() {
            return barCount;
        }

        public void setBarCount(int barCount) {
            this.barCount = barCount;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
