package com.bratelio.sticker.push;

import android.net.Uri;

import java.util.List;

/**
 * One WhatsApp-look session push from GET /r/u/users/suggest/wapush (read with Moshi, also kept
 * in Prefs "wa_push_messages"). type 2 and 3 carry an image; imageUri is the local copy of
 * imageUrl and is never serialised.
 */
public class WAPushMessage {
    public int type;
    public String sender;
    public String text;
    public String deepLink;
    public String label;
    public String imageUrl;
    public List<String> actions;
    public transient Uri imageUri;

    public WAPushMessage() {
    }

    public WAPushMessage(int type, String sender, String text, String deepLink, String label) {
        this.type = type;
        this.sender = sender;
        this.text = text;
        this.deepLink = deepLink;
        this.label = label;
    }
}
