/*
 * Holds an agent lookup response: the fields inherited from BaseModel plus one nested AgentInfo,
 * reached through sxwRespone, that carries the agent's real name and company name.
 */
package com.evredex.shunxw.team.entity;

import com.telvovio.libcommon.model.BaseModel;

public class AgentEntity extends BaseModel {
    private AgentInfo sxwRespone;

    public AgentInfo getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(AgentInfo sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    /**
     * AgentInfo is a non-static inner class, so each instance belongs to an enclosing AgentEntity;
     * getCompanyNamep and setCompanyNamep read and write companyName.
     */
    public class AgentInfo{
        private String agentRealName;
        private String companyName;

        public String getAgentRealName() {
            return agentRealName;
        }

        public String getCompanyNamep() {
            return companyName;
        }

        public void setAgentRealName(String agentRealName) {
            this.agentRealName = agentRealName;
        }

        public void setCompanyNamep(String companyName) {
            this.companyName = companyName;
        }
    }
}
