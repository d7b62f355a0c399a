package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.os.UserManager;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import compat.ComponentKey2;
import app.launcher.support.TaggedDelegate;

public final class LaunchShortcutJson extends JSONObject {

    public final ComponentKey2 userHandle;
    public final Intent launchIntent;

    public LaunchShortcutJson(Context mContext, String jsonString) throws URISyntaxException, JSONException {
        super(jsonString);

        // The "intent.launch" key is required; a missing key throws JSONException and a bad URI
        // throws URISyntaxException.
        launchIntent = Intent.parseUri(getString("intent.launch"),0);

        // Without a "userHandle" serial number, the shortcut belongs to the current user.
        if (has("userHandle")) {
            UserHandle u = ((UserManager) TaggedDelegate.create2(mContext).userManager).getUserForSerialNumber(getLong("userHandle"));
            userHandle = ComponentKey2.fromUser(u);
        } else {
            userHandle = ComponentKey2.myUserHandle();
        }
    }


}
