/*
 * Keeps each contact widget's name, number and photo file path as one semicolon-joined string,
 * keyed by the widget id written in decimal. Reads go through the SharedPreferences file opened in
 * the constructor. Writes and removals go through PrefsHelper under the same CONTACT_SHARE_PRE
 * name.
 */
package com.s22.customwidget.contact;

import android.content.Context;
import android.content.SharedPreferences;

import com.s22.customwidget.rahmen.util.FileUtil;
import com.s22.launcher.LauncherApplication;

import prefs.PrefsHelper;

@Deprecated
public class ContactWidgetFactory {

    private static String CONTACT_SHARE_PRE = "contact_share_pre";
    private SharedPreferences shared;

    public ContactWidgetFactory(Context context) {
        shared = context.getSharedPreferences(CONTACT_SHARE_PRE, Context.MODE_MULTI_PROCESS);
    }

    public void deleteWidgetInfo(Context context, int widgetId) {

        ContactWidgetInfo contactWidgetInfo = getContactWidgetInfo(widgetId);
        // The entry is read before removal so its photo path is still known. Once the key is gone,
        // only the image file is left to delete.
        PrefsHelper.getInstance(LauncherApplication.instance).remove(CONTACT_SHARE_PRE , "" + widgetId);
        if (contactWidgetInfo == null)
            return;
        FileUtil.deleteRahmenImage(context, contactWidgetInfo.getFilePath());

    }

    public ContactWidgetInfo getContactWidgetInfo(int id) {
        // The key is the id as text, for example 7 becomes "7". A missing key yields "" and the
        // method returns null.
        String str = shared.getString(id + "", "");
        if (!str.equals("")) {
            ContactWidgetInfo widget = new ContactWidgetInfo();
            widget.setWidgetId(id);
            // For example, "Ann;123;/p.png;" splits into three parts, because split drops the
            // trailing empty string. A name containing ';' gives more than three parts, so null is
            // returned.
            String[] ss = str.split(";");
            if (ss != null && ss.length == 3) {
                widget.setWidgetName(ss[0]);
                widget.setContactNum(ss[1]);
                widget.setFilePath(ss[2]);
                return widget;
            }
        }
        return null;
    }

    public void saveWidgetInfo(ContactWidgetInfo contactWidget) {

        int id = contactWidget.getWidgetId();
        String name = contactWidget.getWidgetName();
        String contactNum = contactWidget.getContactNum();
        String filePath = contactWidget.getFilePath();

        StringBuffer bModify = new StringBuffer();
        // The format is name;number;path with a trailing ';', which is what getContactWidgetInfo
        // splits back apart.
        bModify.append(name).append(";").append(contactNum).append(";").append(filePath).append(";");

        PrefsHelper.getInstance(LauncherApplication.instance).putString(CONTACT_SHARE_PRE , id + "" , bModify.toString());
    }
}
