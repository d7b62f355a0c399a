/*
 * Runs one of two background jobs, picked by mode at construction. Mode 0 turns resource-id
 * strings into icon bitmaps from another package's resources, reusing and refreshing the view's
 * weak-reference cache, then puts each bitmap into the ImageView at the same index. Mode 1
 * downloads a JSON list of 3D wallpapers into items and version, saves the raw text and reports
 * through a handler. target and data hold different types per mode and are cast accordingly.
 */
package app.wallpaper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.common.AppUtils;
import app.ui.layout.AppConfig;

import com.welrovan.editlib.view.IconSingleListItemView;
import com.s22.launcher.LauncherHandler;
import com.s22launcher.galaxy.launcher.R;
import com.evmeria.store.dorvirixStoreMain;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bean.WallpaperInfo2;

public final class WallpaperLoadTask extends AsyncTask {
    /**
     * Public and non-final; read afresh each time a mode 1 task runs.
     */
    public static String CONFIG_URL = "https://wallpaper-config.example/wp/3dwpcfg.txt";

    /**
     * Mode 0: weak references to the ImageViews to fill, by index; mode 1: the parsed
     * WallpaperInfo2 list.
     */
    public ArrayList items;
    /**
     * Mode 1 sets this from config_version and sends it as arg1.
     */
    public int version;
    // 0 loads icon bitmaps for an IconSingleListItemView, 1 loads the 3D wallpaper config
    public final int mode;
    /**
     * Mode 0: the IconSingleListItemView; mode 1: a WeakReference to a Context, assigned by the
     * caller.
     */
    public Object target;
    /**
     * Mode 0: resource-id strings matched by index to items; mode 1: the LauncherHandler that gets
     * the result.
     */
    public Object data;

    /**
     * Mode 1 task; target and data stay null here and must be assigned before execute, since both
     * later callbacks cast them.
     */
    public WallpaperLoadTask() {
        this.mode = 1;
    }

    /**
     * Mode 0 task. Looks up the other package's Resources once per view; if the package is missing
     * they stay null and every icon later resolves to null.
     */
    public WallpaperLoadTask(IconSingleListItemView bitmapWorkerTask, int version, ArrayList arrayList, ArrayList arrayList2, String str) {
        this.mode = 0;
        this.target = bitmapWorkerTask;
        this.version = version;
        this.items = arrayList2;
        this.data = arrayList;
        if (bitmapWorkerTask.resources == null) {
            PackageManager packageManager = bitmapWorkerTask.context.getPackageManager();
            try {
                bitmapWorkerTask.resources = packageManager.getResourcesForApplication(str);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] aobj) {
        switch (this.mode) {
            case 0:
                String[] param = (String[]) aobj;
                // The empty block only waits until whoever holds the view's lock releases it
                // before loading starts.
                synchronized (((IconSingleListItemView) this.target).lock) {
                }
                if (this.data == null || isCancelled())
                    return null;
                else {
                    HashMap hashMap = new HashMap(((ArrayList) this.data).size());
                    for (int j = 0; j < ((ArrayList) this.data).size(); j++) {
                        String key = (String) ((ArrayList) this.data).get(j);

                        Bitmap bitmap;
                        // Reuses a cached bitmap while its weak reference is alive and the bitmap
                        // is not recycled.
                        if ((((IconSingleListItemView) this.target).tagMap.get(key) != null) && (bitmap = ((WeakReference<Bitmap>) ((IconSingleListItemView) this.target).tagMap.get(key)).get()) != null && (!bitmap.isRecycled()))
                            hashMap.put(key, bitmap);
                        else {
                            IconSingleListItemView view = ((IconSingleListItemView) this.target);
                            Bitmap bitmapAtWorker;
                            try {
                                if (view.resources == null || key == null)
                                    bitmapAtWorker = null;
                                else {
                                    view.context.getResources().getDimension(R.dimen.app_icon_size);
                                    // Keys are numeric resource ids; a non-numeric key throws and
                                    // is caught below as a missing icon.
                                    int id = Integer.parseInt(key);


                                    if (id == 0)
                                        bitmapAtWorker = null;
                                    else {
                                        Resources resources = view.resources;

                                        Drawable drawable = null;
                                        try {
                                            // Loads at the view's density bucket; an unknown id
                                            // leaves drawable null for drawableToBitmap.
                                            drawable = ResourcesCompat.getDrawableForDensity(resources, id, view.densityBucket, null);
                                        } catch (Resources.NotFoundException ignored) {
                                        }

                                        bitmapAtWorker = AppConfig.drawableToBitmap(drawable, view.context);
                                    }
                                }
                            } catch (Exception | Error e) {
                                bitmapAtWorker = null;
                            }
                            // A failed icon caches an empty reference and is left out of the
                            // result; its view is handled on its own.
                            if (bitmapAtWorker == null || bitmapAtWorker.isRecycled()) {
                                ((IconSingleListItemView) this.target).tagMap.put(key, new WeakReference<>(null));
                                continue;
                            } else {
                                ((IconSingleListItemView) this.target).tagMap.put(key, new WeakReference<>(bitmapAtWorker));
                                hashMap.put(key, bitmapAtWorker);
                            }
                        }
                    }
                    return hashMap;
                }
            default:
                Void[] param1 = (Void[]) aobj;

                if (!this.isCancelled()) {
                    String configUrl = CONFIG_URL;
                    // Reset before fetching, so a failure leaves the list empty or partly filled.
                    this.items = new ArrayList();

                    // Any IOException or JSONException, including a missing required key, abandons
                    // the whole list and returns 0; other exceptions are not caught here.
                    try {
                        String configText = AppUtils.fetchUrlText(new Bundle(), configUrl);
                        JSONObject jsonObject = new JSONObject(configText);

                        // wallpaper_3d and config_version are required; getJSONArray and getInt
                        // throw if either is absent.
                        JSONArray jsonArray = jsonObject.getJSONArray("wallpaper_3d");
                        this.version = jsonObject.getInt("config_version");

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            WallpaperInfo2 wallpaperInfo = new WallpaperInfo2();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            wallpaperInfo.name = jsonObject1.getString("wallpaper_name");
                            // Encodes the URL but leaves the listed punctuation unescaped, so ":"
                            // and "/" survive while a space becomes %20.
                            wallpaperInfo.url = Uri.encode(jsonObject1.optString("wallpaper_url"), "-![.:/,%?&=]");
                            // Any positive prime_tag marks the entry as prime; a missing tag
                            // counts as 0.
                            wallpaperInfo.isPrime = jsonObject1.optInt("prime_tag", 0) > 0;
                            JSONArray jsonArray2 = jsonObject1.optJSONArray("tab");
                            if (jsonArray2 != null) {
                                for (int tab = 0; tab < jsonArray2.length(); ++tab) {
                                    String jsonArray2String = jsonArray2.optString(tab);
                                    wallpaperInfo.tabs.add(jsonArray2String);
                                }
                            }

                            wallpaperInfo.previewUrl = Uri.encode(jsonObject1.optString("wallpaper_preview"), "-![.:/,%?&=]");
                            // Required like wallpaper_name, so one bad entry fails the whole
                            // config.
                            wallpaperInfo.id = jsonObject1.getInt("wallpaper_3d_id");
                            this.items.add(wallpaperInfo);
                        }

                        // The raw text is saved only if the Context has not been collected.
                        Context context = (Context) ((WeakReference) this.target).get();
                        if (context != null) {
                            dorvirixStoreMain.writeCfgFile(context, configText);
                        }
                        return 1;
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }

                // Reached when cancelled or when fetching or parsing failed; onPostExecute then
                // sends nothing.
                return 0;
        }
    }

    @Override
    public final void onPostExecute(Object aobj) {
        switch (this.mode) {
            case 0:
                HashMap bitmaps = (HashMap) aobj;
                // A cancelled run leaves every view untouched.
                if (this.isCancelled()) {
                    bitmaps = null;
                }

                if (bitmaps != null && this.items != null) {
                    for (int i = 0; i < this.items.size(); ++i) {
                        // Views pair with keys in data by index; views past the end of data get no
                        // bitmap.
                        Reference mainDrawer = (WeakReference) this.items.get(i);
                        if (mainDrawer != null && mainDrawer.get() != null) {
                            ImageView mainLayout = (ImageView) mainDrawer.get();
                            Bitmap serviceLoadFlag;
                            if (i < ((ArrayList) this.data).size()) {
                                serviceLoadFlag = (Bitmap) bitmaps.get((String) ((ArrayList) this.data).get(i));
                            } else {
                                serviceLoadFlag = null;
                            }

                            // Without a bitmap the view is disabled, loses its click listener and
                            // is cleared, so a failed icon cannot be tapped.
                            if (mainLayout != null && serviceLoadFlag != null) {
                                mainLayout.setImageBitmap(serviceLoadFlag);
                                mainLayout.setEnabled(true);
                            } else {
                                mainLayout.setEnabled(false);
                                mainLayout.setOnClickListener(null);
                                mainLayout.setImageBitmap(null);
                            }
                        }
                    }
                }

                super.onPostExecute(bitmaps);
                break;
            default:
                Integer result = (Integer) aobj;
                super.onPostExecute(result);
                // Only a successful parse reaches the handler: what 1 with the config version in
                // arg1 when entries exist, otherwise an empty message 2.
                if (result.intValue() == 1) {
                    ArrayList loadedItems = this.items;
                    Handler handler = (LauncherHandler) this.data;
                    if (loadedItems != null && loadedItems.size() > 0) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.arg1 = this.version;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
        }
    }
}
