/*
 * JSON object that, on construction, parses the URI under "intent.launch" into a launch Intent and
 * resolves the owning user, falling back to the current user when "userHandle" is absent. A
 * missing key or a malformed URI makes the constructor throw.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.os.UserManager;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import compat.UserHandleCompat;
import app.launcher.support.TaggedDelegate;

public final class LaunchShortcutJson extends JSONObject {

    public final UserHandleCompat userHandle;
    public final Intent launchIntent;

    public LaunchShortcutJson(Context mContext, String jsonString) throws URISyntaxException, JSONException {
        super(jsonString);

        launchIntent = Intent.parseUri(getString("intent.launch"),0);

        if (has("userHandle")) {
            // The stored value is a user serial number, resolved through the UserManager obtained
            // from the delegate.
            UserHandle u = ((UserManager) TaggedDelegate.Companion.createUserDelegate(mContext).getTarget()).getUserForSerialNumber(getLong("userHandle"));
            userHandle = UserHandleCompat.fromUser(u);
        } else {
            userHandle = UserHandleCompat.myUserHandle();
        }
    }


}
