/*
 * Stores one bar as a LitePal row, with its ids, name, online status, duration text, spell fields
 * and wwBarId. It has plain getters and setters and no logic of its own.
 */
package com.telvovio.libcommon.model.litepal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class BarInfo extends LitePalSupport{

    /**
     * With the unique constraint the table keeps at most one row per barId. The default value
     * applies to the database column; the Java field itself starts null.
     */
    @Column(unique = true, defaultValue = "")
    private String barId;
    private String enBarId;
    private String barName;
    private String onlineStatus;
    private String duration;
    /**
     * spell, spellSX and wwBarId start as empty strings rather than null, so a new object returns
     * "" for them until they are set.
     */
    private String spell = "";
    private String spellSX = "";
    private String wwBarId = "";

    public String getBarId() {
        return barId;
    }

    public String getEnBarId() {
        return enBarId;
    }

    public String getBarName() {
        return barName;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getDuration() {
        return duration;
    }

    public String getSpell() {
        return spell;
    }

    public String getSpellSX() {
        return spellSX;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public void setEnBarId(String enBarId) {
        this.enBarId = enBarId;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setSpellSX(String spellSX) {
        this.spellSX = spellSX;
    }

    public String getWwBarId() {
        return wwBarId;
    }

    public void setWwBarId(String wwBarId) {
        this.wwBarId = wwBarId;
    }
}
