package com.gardera.launcher.model.data;

import android.content.ComponentName;
import android.content.Intent;

import com.gardera.launcher.util.ContentWriter;

/**
 * An app or shortcut icon placed on the desktop, the hotseat or in a folder.
 */
public class WorkspaceItemInfo extends ItemInfoWithIcon {

    /** The intent started when the icon is clicked. */
    public Intent intent;

    public int flags;

    public WorkspaceItemInfo() {
        // 1 is the shortcut item type; an application item must set 0 itself.
        itemType = 1;
    }

    public WorkspaceItemInfo(WorkspaceItemInfo info) {
        super(info);
        // The intent is copied, so changing the copy's intent leaves the source's unchanged.
        intent = info.intent == null ? null : new Intent(info.intent);
        flags = info.flags;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentName getComponentName() {
        return getTargetComponent();
    }

    /** The id of a deep shortcut, kept in the intent. */
    public String getShortcutId() {
        // Null when there is no intent or the intent carries no shortcut_id extra.
        return intent != null ? intent.getStringExtra("shortcut_id") : null;
    }

    @Override
    public void writeToContent(ContentWriter writer) {
        super.writeToContent(writer);
        writer.putString("title", title == null ? null : title.toString());
        // toUri(0) stores the intent as a string; the title may be stored as null.
        writer.putString("intent", intent == null ? null : intent.toUri(0));
    }

    /** A copy of this item to place elsewhere. */
    public ItemInfoWithIcon copyItem() {
        return new WorkspaceItemInfo(this);
    }
}
