package com.calrolin.usercenter;

import com.calrolin.common.data.JsonModels;

/** A user group (a WhatsApp group the user belongs to) and its invite link. */
public class Group extends JsonModels {
    private String id;
    private String name;
    private String waLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWaLink() {
        return waLink;
    }

    public void setWaLink(String waLink) {
        this.waLink = waLink;
    }
}
