/*
 * Lets the user change a launcher icon's title and picture, then reports the choice to the rest of
 * the app as a package-local broadcast. Callers start it through startEditActivity, and onCreate
 * reads the same extras back to fill the name field, the preview and a four-column template grid.
 * New pictures come from the photo picker, from onActivityResult (request codes 16 and 17) or from
 * the temp file, and all of them go through loadIconImage or matching code that updates the shared
 * bitmap fields and clears the reset box. The OK button turns these fields, plus the two check
 * boxes' flags, into one broadcast. onCreate must set appContext and tempFilePath before any
 * picture is loaded.
 */
package com.welrovan.editlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import iconstore.IconChangeStore;

import com.midelor.ToolbarActivity;
import com.s22.launcher.SelectionActionCallback;
import com.s22.launcher.IconPackState;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import iconedit.ToggleListener;
import iconedit.HeaderSpanSizeLookup;
import iconedit.TemplateAdapter;

import prefs.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.ui.layout.AppConfig;
import app.icon2.IconShapeProcessor;
import app.net.AppUtils;

public class EditInfoActivity extends ToolbarActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    // Static shared fields
    public static String  cachedBasePath;
    /**
     * Appended to the base path before "/.changeicon"; with the default empty value the result is
     * just base + "/.changeicon".
     */
    public static String  pathSuffix        = "";
    /**
     * Set in onCreate before the first getIconCachePath call; until it is set the base path cannot
     * be resolved.
     */
    public static Context appContext;

    // UI views and adapters
    public EditText         nameEditText;
    public ImageView        iconImageView;
    public Button           cancelButton;
    public Button           okButton;
    public CheckBox         applyInDrawerCheckBox;
    public CheckBox         resetCheckBox;
    public RecyclerView     templateList;
    public TemplateAdapter  templateAdapter;

    // State fields
    public Bitmap           currentBitmap;
    public Bitmap           originBitmap;
    public Bitmap           previewBitmap;
    public Bitmap           iconBitmap;
    public InputMethodManager inputMethodManager;
    /**
     * Copied unchanged from the start intent into the result broadcast; -1 when the extra is
     * absent.
     */
    public long             iconId;
    /**
     * Set in onCreate to the cache path plus "/temp"; loadIconImage writes and rereads it, and
     * onDestroy deletes it.
     */
    public String           tempFilePath;
    public ComponentName    componentName;
    /**
     * Cleared each time a new picture is shown.
     */
    public boolean          iconEdited           = false;
    /**
     * Together with isShortcut, decides in onCreate whether the apply-in-drawer box is shown.
     */
    public boolean          launcherState         = false;
    public boolean          applyInDrawer         = false;
    /**
     * Read only when OK is pressed, to choose between the original bitmap and the one on screen.
     */
    public boolean          isReset               = false;
    public boolean          isShortcut;
    public boolean          isRegularColor        = false;

    /**
     * Its source list is refilled with the template drawable ids in onCreate.
     */
    public final IconPackState templateHolder       = new IconPackState(this);
    public final SelectionActionCallback selectionCallback = new SelectionActionCallback(1);
    public final int[]      presetColors          = new int[]{
            -8223502, -10968978, -5719222,
            -25342, -2664618, -2659506,
            -8953887, -12954431, -10968978,
            -8223502, -10968978
    };
    /**
     * Reloaded in onActivityResult when request 16 comes back without RESULT_OK.
     */
    public Uri              pendingUri            = null;

    // Launcher for the system photo picker
    public ActivityResultLauncher pickMediaLauncher;

    // Directory in which changed icons are cached
    public static String getIconCachePath() {
        // Builds the changed-icon folder from a cached base path, preferring the app's external
        // files directory and otherwise the shared external storage root; e.g. base "X" gives
        // "X/.changeicon".
        StringBuilder sb = new StringBuilder();
        // The base is resolved only while it is still empty; later calls reuse the first value.
        if (TextUtils.isEmpty(cachedBasePath)) {
            if (appContext != null) {
                File externalFilesDir = appContext.getExternalFilesDir((String) null);
                if (externalFilesDir != null) {
                    cachedBasePath = externalFilesDir.getPath();
                } else {
                    // getExternalFilesDir can return null when external storage is unavailable, so
                    // the shared storage root is tried next.
                    File externalStorageDir = Environment.getExternalStorageDirectory();
                    if (externalStorageDir != null) {
                        cachedBasePath = externalStorageDir.getPath();
                    }
                }
            }
        }
        sb.append(cachedBasePath + pathSuffix).append("/.changeicon");
        return sb.toString();
    }

    /**
     * Packs the extras that onCreate reads back under the same keys. icon_resource is always null
     * and is_regular_color always false here, so an activity started this way always builds the
     * non-regular template list.
     */
    public static void startEditActivity(
            Context context,
            long iconId,
            String title,
            Bitmap iconBitmap,
            Bitmap originBitmap,
            ComponentName componentName,
            boolean launcherState,
            boolean isShortcut) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("icon_id", iconId);
        intent.putExtra("icon_title", title);
        intent.putExtra("icon_bitmap", iconBitmap);
        intent.putExtra("origin_bitmap", originBitmap);
        intent.putExtra("icon_resource", (Parcelable) null);
        intent.putExtra("component_name", componentName);
        intent.putExtra("launcher_state", launcherState);
        intent.putExtra("is_shortcut", isShortcut);
        intent.putExtra("is_regular_color", false);
        // NEW_TASK lets a non-Activity context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void applyToolbarColor(int color) {
        // Ignores the requested color and always hands -1 to the superclass.
        super.applyToolbarColor(-1);
    }

    // Loads the icon from a given bitmap, a picked image or the temp file, and shows it
    public final void loadIconImage(Uri uri, Bitmap bmp) {
        Bitmap decoded = null;
        File tempFile = null;
        if (bmp != null) {
            try {
                // The old temp file is deleted and recreated so it holds only the new picture; if
                // this throws, tempFile stays null and the given bitmap is not shown.
                tempFile = new File(tempFilePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
            } catch (Exception e) {
                tempFile = null;
            }
            if (tempFile != null) {
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(tempFile));
                } catch (Exception ignored) {
                }
                decoded = bmp;
            }
        } else if (uri != null) {
            int targetSize = (int) this.getResources().getDimension(R.dimen.app_icon_size);
            Bitmap source = null;
            try {
                tempFile = new File(tempFilePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
                if (bmp == null) {
                    InputStream fis = getContentResolver().openInputStream(uri);
                    OutputStream fos = new FileOutputStream(tempFile);
                    byte[] buf = new byte[4096];
                    int len;
                    // Copies the picked content to the temp file in 4096-byte chunks until read
                    // reports no more data.
                    while ((len = fis.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    // Decoding from the copy keeps the picture on disk, so the no-argument branch
                    // can reload it later.
                    bmp = BitmapFactory.decodeFile(tempFilePath);
                    try {
                        int bw = bmp.getWidth();
                        int bh = bmp.getHeight();
                        // The larger of the two ratios makes the shorter side fill the target and
                        // crops the longer one evenly. With target 192 and a 400x300 source: scale
                        // = max(0.48, 0.64) = 0.64, giving 256x192, and x shifts by -(256-192)/2 =
                        // -32, so 32 px is cut from each side.
                        float scale = Math.max(
                                (float) targetSize * 1.0f / (float) bw,
                                (float) targetSize * 1.0f / (float) bh);
                        // A ratio of exactly 1 keeps the decoded bitmap without cropping.
                        if (scale != 1.0f) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(scale, scale);
                            matrix.postTranslate(
                                    -(scale * (float) bw - (float) targetSize) / 2.0f,
                                    -(scale * (float) bh - (float) targetSize) / 2.0f);
                            Bitmap scaled = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
                            scaled.setDensity(bmp.getDensity());
                            new Canvas(scaled).drawBitmap(bmp, matrix, null);
                            bmp = scaled;
                        }
                    } catch (Exception e) {
                        // A failed decode leaves bmp null, so getWidth throws here and the
                        // fallback below runs.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(tempFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fallback: read only the bounds of the file at the uri path, then decode it again
            // with a sample size near the ratio to the target.
            if (bmp == null) {
                try {
                    String filePath = uri.getPath();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, opts);
                    // Each ratio is rounded to nearest; e.g. 1000x800 with target 192 gives max(5,
                    // 4) = 5.
                    int sampledSize = Math.max(
                            (int) ((double) opts.outWidth / (double) targetSize + 0.5),
                            (int) ((double) opts.outHeight / (double) targetSize + 0.5));
                    // Images smaller than the target, or bounds that could not be read, get a
                    // sample size of 1.
                    if (sampledSize <= 1) {
                        sampledSize = 1;
                    }
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sampledSize;
                    try {
                        bmp = BitmapFactory.decodeFile(filePath, opts);
                    } catch (OutOfMemoryError | Exception ignored) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            source = bmp;
            if (source != null) {
                // A decoded picture is passed through AppConfig.drawableToBitmap before it is
                // shown.
                source = AppConfig.drawableToBitmap(new BitmapDrawable(source), this);
            }
            decoded = source;
        } else {
            try {
                // No bitmap and no uri: reuse whatever the last load left in the temp file.
                Bitmap fromFile = BitmapFactory.decodeFile(tempFilePath);
                decoded = fromFile;
            } catch (OutOfMemoryError | Exception ignored) {
                decoded = null;
            }
        }
        // On failure the previous icon, flags and check box stay as they were.
        if (decoded == null) {
            Toast.makeText(this, R.string.invalid_file, Toast.LENGTH_SHORT).show();
            return;
        }
        iconBitmap = decoded;
        currentBitmap = decoded;
        iconImageView.setImageBitmap(decoded);
        iconEdited = false;
        // A newly loaded picture replaces any pending reset choice.
        if (resetCheckBox.isChecked()) {
            resetCheckBox.setChecked(false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 16 hands a picked picture to loadIconImage, with a Bitmap in the "data" extra
        // taking priority over the uri because loadIconImage checks the bitmap first. Request 17
        // decodes a "package_icon" byte array and shows it directly, bypassing the temp file.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bmp;
            if (requestCode == 16) {
                if (data != null) {
                    Uri uri = data.getData();
                    bmp = null;
                    try {
                        Bundle bundle = data.getExtras();
                        Object obj = bundle != null ? bundle.get("data") : null;
                        if (obj instanceof Bitmap) {
                            bmp = (Bitmap) obj;
                        }
                        loadIconImage(uri, bmp);
                    } catch (Exception ignored) {
                    }
                }
            } else if (requestCode == 17) {
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("package_icon");
                    try {
                        // A missing extra makes bytes null; the exception is caught and the
                        // current icon is kept.
                        bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        iconBitmap = bmp;
                        currentBitmap = bmp;
                        iconImageView.setImageBitmap(bmp);
                        iconEdited = false;
                        if (resetCheckBox.isChecked()) {
                            resetCheckBox.setChecked(false);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (requestCode == 16) {
            // A non-OK result for request 16 still tries pendingUri when one was set.
            try {
                Uri uri = pendingUri;
                if (uri != null) {
                    loadIconImage(uri, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes without a broadcast; OK gathers the title, the chosen bitmap and the flags
        // into one broadcast and then closes.
        int id = view.getId();
        if (id == R.id.edit_cancel) {
            finish();
            return;
        } else if (id == R.id.edit_ok) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("icon_id", iconId);
            resultIntent.putExtra("icon_title", nameEditText.getText().toString().trim());
            Bitmap out;
            // For a reset, the original bitmap is sent when there is no component or no stored
            // change for it; otherwise the bitmap on screen is sent.
            if (isReset) {
                if (componentName == null) {
                    resultIntent.putExtra("icon_bitmap", originBitmap);
                } else {
                    IconChangeStore store = IconChangeStore.getInstance(this);
                    String pkg = componentName.getPackageName();
                    String cls = componentName.getClassName();
                    // A null value under the key built from the package and class name means no
                    // changed icon is stored for this component.
                    if (PrefsHelper.getInstance(store.context).getString("change_icon", IconChangeStore.keyFor(pkg, cls), null) == null) {
                        resultIntent.putExtra("icon_bitmap", originBitmap);
                    } else {
                        out = null;
                        Drawable drawable = iconImageView.getDrawable();
                        if (drawable instanceof BitmapDrawable) {
                            out = ((BitmapDrawable) drawable).getBitmap();
                        } else if (drawable instanceof StateListDrawable) {
                            // For a state list, the drawable for the current state is used; any
                            // other drawable type leaves out null, so a null icon_bitmap is sent.
                            BitmapDrawable cur = (BitmapDrawable) drawable.getCurrent();
                            out = cur.getBitmap();
                        }
                        // Only bitmaps wider or taller than 400 px are converted; e.g. 512x512 is
                        // converted, 192x192 is sent as is.
                        if (out != null && (out.getWidth() > 400 || out.getHeight() > 400)) {
                            out = AppConfig.drawableToBitmap(new BitmapDrawable(out), this);
                        }
                        resultIntent.putExtra("icon_bitmap", out);
                    }
                }
            } else {
                out = null;
                Drawable drawable = iconImageView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    out = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof StateListDrawable) {
                    BitmapDrawable cur = (BitmapDrawable) drawable.getCurrent();
                    out = cur.getBitmap();
                }
                if (out != null && (out.getWidth() > 400 || out.getHeight() > 400)) {
                    out = AppConfig.drawableToBitmap(new BitmapDrawable(out), this);
                }
                resultIntent.putExtra("icon_bitmap", out);
            }
            resultIntent.putExtra("component_name", componentName);
            resultIntent.putExtra("isApplyInDrawer", applyInDrawer);
            resultIntent.putExtra("isReset", isReset);
            resultIntent.putExtra("is_shortcut", isShortcut);
            resultIntent.setAction("_editinfo_action");
            // The package restriction delivers the broadcast only to receivers in this app, and
            // they must listen for this action string.
            resultIntent.setPackage(getPackageName());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.sendBroadcast(resultIntent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: appContext is set before getIconCachePath, and the origin_bitmap extra
        // must be present because its density is read.
        super.onCreate(savedInstanceState);
        AppConfig.applyStatusBarStyle(getWindow());
        AppConfig.applyNavigationBarStyle(getWindow());
        AppUtils.initIconShape(this);
        setContentView(R.layout.edit_info_act);
        nameEditText = (EditText) findViewById(R.id.edit_icon_name);
        iconImageView = (ImageView) findViewById(R.id.info_icon);
        cancelButton = (Button) findViewById(R.id.edit_cancel);
        okButton = (Button) findViewById(R.id.edit_ok);
        applyInDrawerCheckBox = (CheckBox) findViewById(androidx.appcompat.R.id.checkbox);
        resetCheckBox = (CheckBox) findViewById(R.id.checkbox2);
        templateList = (RecyclerView) findViewById(R.id.template_list);
        // The template grid has four columns, with span sizes supplied by HeaderSpanSizeLookup.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        templateList.setLayoutManager(layoutManager);
        findViewById(R.id.root);
        View bottomContainer = findViewById(R.id.bottom_container);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(bottomContainer, new app.prime.InsetsPaddingListener());
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        Intent intent = this.getIntent();
        // A picked picture is copied to a temp file in the changed-icon folder before it is decoded.
        appContext = getApplicationContext();
        // Creating the folder up front lets loadIconImage create the temp file; it has no effect
        // when the folder already exists.
        new File(getIconCachePath()).mkdirs();
        tempFilePath = getIconCachePath() + "/temp";
        iconId = intent.getLongExtra("icon_id", -1L);
        iconBitmap = (Bitmap) intent.getParcelableExtra("icon_bitmap");
        originBitmap = (Bitmap) intent.getParcelableExtra("origin_bitmap");
        String title = intent.getStringExtra("icon_title");
        componentName = (ComponentName) intent.getParcelableExtra("component_name");
        int apiLevel = IconShapeProcessor.apiLevel;
        originBitmap.getDensity();
        int density = originBitmap.getDensity();
        new IconShapeProcessor(this, density);
        launcherState = intent.getBooleanExtra("launcher_state", false);
        Intent.ShortcutIconResource shortcutResource = (Intent.ShortcutIconResource) intent.getParcelableExtra("icon_resource");
        isShortcut = intent.getBooleanExtra("is_shortcut", false);
        isRegularColor = intent.getBooleanExtra("is_regular_color", false);
        currentBitmap = iconBitmap;
        iconImageView.setImageBitmap(currentBitmap);
        nameEditText.setText(title);
        // The drawer box appears only for launcher items that are not shortcuts and starts
        // checked. Otherwise it is hidden, and the reset box gets fresh wrap-content params with
        // no right margin.
        if (launcherState && !isShortcut) {
            applyInDrawer = true;
            applyInDrawerCheckBox.setVisibility(View.VISIBLE);
            applyInDrawerCheckBox.setChecked(true);
        } else {
            applyInDrawerCheckBox.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 0;
            resetCheckBox.setLayoutParams(lp);
        }
        // The first three entries are always the same; the rest depend on isRegularColor.
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.template_0);
        icons.add(R.drawable.icon_pack);
        icons.add(R.drawable.select_pic);
        if (isRegularColor) {
            icons.add(R.drawable.edit_info_4);
            icons.add(R.drawable.edit_info_2);
            icons.add(R.drawable.edit_info_18);
            icons.add(R.drawable.template_5);
            icons.add(R.drawable.edit_info_17);
            icons.add(R.drawable.edit_info_34);
            icons.add(R.drawable.edit_info_20);
            icons.add(R.drawable.edit_info_3);
            icons.add(R.drawable.edit_info_7);
            icons.add(R.drawable.template_11);
            icons.add(R.drawable.template_12);
            icons.add(R.drawable.template_13);
            icons.add(R.drawable.edit_info_38);
            icons.add(R.drawable.edit_info_35);
            icons.add(R.drawable.edit_info_36);
            icons.add(R.drawable.template_peach);
            icons.add(R.drawable.template_pear);
            icons.add(R.drawable.edit_info_37);
            icons.add(R.drawable.template_shit);
            icons.add(R.drawable.edit_info_8);
        } else {
            icons.add(R.drawable.edit_info_1);
            icons.add(R.drawable.edit_info_2);
            icons.add(R.drawable.edit_info_3);
            icons.add(R.drawable.edit_info_4);
            icons.add(R.drawable.edit_info_5);
            icons.add(R.drawable.edit_info_6);
            icons.add(R.drawable.edit_info_7);
            icons.add(R.drawable.edit_info_8);
            icons.add(R.drawable.edit_info_9);
            icons.add(R.drawable.edit_info_10);
            icons.add(R.drawable.edit_info_11);
            icons.add(R.drawable.edit_info_12);
            icons.add(R.drawable.edit_info_13);
            icons.add(R.drawable.edit_info_14);
            icons.add(R.drawable.edit_info_15);
            icons.add(R.drawable.edit_info_16);
            icons.add(R.drawable.edit_info_17);
            icons.add(R.drawable.edit_info_18);
            icons.add(R.drawable.edit_info_19);
            icons.add(R.drawable.edit_info_20);
            icons.add(R.drawable.edit_info_21);
            icons.add(R.drawable.edit_info_22);
            icons.add(R.drawable.edit_info_23);
            icons.add(R.drawable.edit_info_24);
            icons.add(R.drawable.edit_info_25);
            icons.add(R.drawable.edit_info_26);
            icons.add(R.drawable.edit_info_27);
            icons.add(R.drawable.edit_info_28);
            icons.add(R.drawable.edit_info_29);
            icons.add(R.drawable.edit_info_30);
            icons.add(R.drawable.edit_info_31);
            icons.add(R.drawable.edit_info_32);
            icons.add(R.drawable.edit_info_33);
            icons.add(R.drawable.edit_info_34);
            icons.add(R.drawable.edit_info_35);
            icons.add(R.drawable.edit_info_36);
            icons.add(R.drawable.edit_info_37);
            icons.add(R.drawable.edit_info_38);
            icons.add(R.drawable.edit_info_39);
            // For one specific package name, edit_info_17 moves to index 5, just after
            // edit_info_2. Removing by Integer.valueOf removes that id as an object rather than
            // the element at that index.
            if ("com.welrovan.android13".equals(this.getPackageName())) {
                icons.remove(Integer.valueOf(R.drawable.edit_info_17));
                icons.add(5, R.drawable.edit_info_17);
            }
        }
        // The shared list is replaced in place before the adapter is created and attached.
        ArrayList<Integer> templateList2 = templateHolder.source;
        templateList2.clear();
        templateList2.addAll(icons);
        templateAdapter = new TemplateAdapter(this);
        templateList.setAdapter(templateAdapter);
        // Both check boxes use the same listener class, told apart by its second argument.
        applyInDrawerCheckBox.setOnCheckedChangeListener(new ToggleListener(this, 0));
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetCheckBox.setOnCheckedChangeListener(new ToggleListener(this, 1));
        nameEditText.setOnFocusChangeListener(this);
        nameEditText.setSelectAllOnFocus(true);
        nameEditText.setOnEditorActionListener(this);
        nameEditText.setCustomSelectionActionModeCallback(this.selectionCallback);
        // No suggestions, capitalize words
        nameEditText.setInputType(nameEditText.getInputType() | 0x82000);
        nameEditText.setFocusableInTouchMode(true);
        // Registered during onCreate; a null uri, returned when the picker is dismissed, is
        // ignored.
        pickMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null) {
                        this.loadIconImage(uri, null);
                    }
                });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Deletes the copied picture; the empty check covers an onCreate that stopped before
        // tempFilePath was set.
        if (!TextUtils.isEmpty(tempFilePath)) {
            File temp = new File(tempFilePath);
            if (temp.exists()) {
                try {
                    temp.delete();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done hides the keyboard and consumes the event; any other action returns false so
        // default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Toggles the soft keyboard only when the name field gains focus.
        if (hasFocus) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Reports the pause to the analytics agent, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent, paired with onPause.
        MobclickAgent.onResume(this);
    }
}
