/*
 * Wraps a list of bar records under sxwRespone, using the library's litepal BarInfo type rather
 * than this package's BarInfo.
 */
package com.evredex.shunxw.bar.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * 包名：com.evredex.shunxw.bar.entity
 */

public class BarEntity extends BaseModel {
  private Response sxwRespone;

  public Response getSxwRespone() {
    return sxwRespone;
  }

  public void setSxwRespone(Response sxwRespone) {
    this.sxwRespone = sxwRespone;
  }

  public class Response {
    /**
     * Fully qualified because this package has its own BarInfo, and a plain import would clash
     * with it.
     */
    private List<com.telvovio.libcommon.model.litepal.BarInfo> barList;

    public List<com.telvovio.libcommon.model.litepal.BarInfo> getBarList() {
      return barList;
    }

    public void setBarList(List<com.telvovio.libcommon.model.litepal.BarInfo> barList) {
      this.barList = barList;
    }
  }


}
