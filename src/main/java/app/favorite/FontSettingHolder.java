/*
 * Plain holder for a context, a FontScanHandler, a type, a font name and an enabled flag.
 */
package app.favorite;

import android.content.Context;

import com.s22.launcher.setting.fragment.FontScanHandler;

public final class FontSettingHolder {
    public Context context;
    public FontScanHandler fragment;
    public int type;
    public String fontName;
    public boolean enabled;
}
