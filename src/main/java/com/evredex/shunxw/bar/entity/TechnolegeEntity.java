package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 * 在线技术员（onlineTechnician）
 */

public class TechnolegeEntity extends BaseModel {
  private TechResponse sxwRespone;

  public TechResponse getSxwRespone() {
    return sxwRespone;
  }

  public class TechResponse {
    private List<TechnolegeInfo> myTeam;

    public List<TechnolegeInfo> getMyTeam() {
      return myTeam;
    }
  }

  public static class TechnolegeInfo {
    private String id;
    private String userId;
    private String realName;
    private String barCount;

    public String getId() {
      return id;
    }

    public String getUserId() {
      return userId;
    }

    public String getRealName() {
      return realName;
    }

    public String getBarCount() {
      return barCount;
    }
  }
}
