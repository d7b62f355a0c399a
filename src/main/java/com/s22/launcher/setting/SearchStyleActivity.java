/*
 * Settings screen where the user picks a search bar background style (0–5), a logo (0–4) and a bar
 * color, with a live preview that is saved each time the screen pauses. onCreate loads the logo
 * and mic resource arrays and the stored choices, builds two SearchWidgetDrawable instances and
 * checks the matching radio buttons. Radio changes update bgStyle or logoStyle and run applyLogo,
 * and for a background change also refreshPreview. Those two methods read the shared fields and
 * redraw whichever of the three preview containers is visible. Tapping the color box opens a color
 * picker dialog, and onPause writes bgStyle, barColor and logoStyle back.
 */
package com.s22.launcher.setting;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.s22.launcher.LauncherFlags;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.prefs.PrefHelper;

import app.ui.layout.AppConfig;

import app.colorpicker.ColorBoxDrawable;

import prefs.PrefsHelper;

import app.ui.SearchWidgetDrawable;
import app.ui.SettingChangeListener;

import java.util.Calendar;

/**
 * Acts as the click listener for the color box and as the checked-change listener for both radio
 * groups, telling them apart by view id.
 */
public class SearchStyleActivity
extends AppCompatActivity
implements View.OnClickListener,
RadioGroup.OnCheckedChangeListener {
    /**
     * ARGB bar color read from pref_search_bar_color, with -1 (opaque white) as the default; its
     * alpha also sets the divider's opacity.
     */
    public int barColor;
    public RelativeLayout searchPreview;
    public ImageView searchIcon;
    public ImageView searchVoice;
    public FrameLayout searchGContainer;
    public FrameLayout gColorContainer;
    public TextView dayText;
    public TextView yearText;
    public RelativeLayout noBgContainer;
    public ImageView noBgLogo;
    public ImageView noBgVoice;
    public ImageView noBgBox;
    /**
     * Background style in the order of the radio ids in onCheckedChanged; styles 3 and 4 use the G
     * container, 5 the no-background container, and 0–2 searchPreview.
     */
    public int bgStyle;
    /**
     * Logo index, used directly to index logoResIds and micResIds; logos 0 and 2 are shown in
     * their own colors, the others are tinted.
     */
    public int logoStyle;
    public FrameLayout bgColorContent;
    public ImageView bgColorPreview;
    public RadioGroup bgGroup;
    public RadioGroup logoGroup;
    /**
     * bgDrawable backs searchPreview and gBgDrawable backs gColorContainer, so each container
     * keeps its own instance and updating one leaves the other alone.
     */
    public SearchWidgetDrawable bgDrawable;
    public SearchWidgetDrawable gBgDrawable;
    /**
     * Resource ids read from R.array.pref_search_logo and R.array.pref_mic_logo in onCreate; an
     * entry with no resource becomes 0.
     */
    public int[] logoResIds;
    public int[] micResIds;
    /**
     * The gColorContainer's own layout params object; applyLogo changes its width and height and
     * passes it back through setLayoutParams to resize the preview.
     */
    public FrameLayout.LayoutParams previewLayoutParams;
    public View divideLine;
    /**
     * Set to this in onCreate and used as the Context for loading drawables; it is null until
     * then, so the preview methods must not run earlier.
     */
    public SearchStyleActivity activity;

    /**
     * Wraps the drawable so tinting goes through DrawableCompat and returns the wrapper; callers
     * use the returned object rather than the argument.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * For any logo other than 0 and 2, loads the logo and mic drawables and tints both grey; logo
     * 4 on a non-G background takes the small logo drawable instead of its array entry.
     */
    public final void tintLogos() {
        int n2 = this.logoStyle;
        if (n2 != 0 && n2 != 2) {
            Drawable drawable;
            Drawable drawable2;
            // n2 is reused to hold bgStyle here; the else branch indexes by the logoStyle field,
            // so the reuse does not change which logo is picked. Example: logoStyle 4 with bgStyle
            // 3 reads logoResIds[4].
            if (n2 == 4 && (n2 = this.bgStyle) != 3 && n2 != 4) {
                drawable = ContextCompat.getDrawable(this.activity, R.drawable.search_widget_logo_small);
            } else {
                n2 = this.logoResIds[this.logoStyle];
                drawable = ContextCompat.getDrawable(this.activity, n2);
            }
            n2 = this.micResIds[this.logoStyle];
            drawable2 = ContextCompat.getDrawable(this.activity, n2);
            // light grey tint for the monochrome logos
            n2 = 0xFFBDBDBD;
            drawable = SearchStyleActivity.tintDrawable(drawable, n2);
            drawable2 = SearchStyleActivity.tintDrawable(drawable2, n2);
        }
    }

    public final void updateDateText() {
        Calendar calendar = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is MONTH (0-based, so it indexes months directly), 5 is
        // DAY_OF_MONTH and 7 is DAY_OF_WEEK (1 = Sunday to 7 = Saturday).
        int n2 = calendar.get(1);
        int n3 = calendar.get(2);
        int n4 = calendar.get(5);
        int n5 = calendar.get(7);
        String[] weeks = this.getResources().getStringArray(R.array.weeks);
        String[] stringArray = this.getResources().getStringArray(R.array.months);
        String string = String.format(this.getResources().getString(R.string.month_and_day), stringArray[n3], Integer.valueOf(n4));
        // DAY_OF_WEEK starts at 1, so it is shifted down by one: a Tuesday (3) reads weeks[2]. The
        // weeks array must therefore start with Sunday and hold seven entries.
        String string2 = String.format(this.getResources().getString(R.string.week_and_year), weeks[n5 - 1], Integer.valueOf(n2));
        this.dayText.setText(string);
        this.yearText.setText(string2);
    }

    /**
     * Fills the no-background preview for logo index n2. Logos 0 and 2 keep their own colors
     * beside the colored box image. Every other logo, its mic and the plain box are tinted with
     * barColor, so that preview follows the chosen color.
     */
    public final void updateNoBgPreview(int n2) {
        Drawable drawable = ContextCompat.getDrawable(this.activity, this.logoResIds[n2]);
        Drawable drawable2 = ContextCompat.getDrawable(this.activity, this.micResIds[n2]);
        if (n2 != 0 && n2 != 2) {
            this.noBgLogo.setBackgroundDrawable(SearchStyleActivity.tintDrawable(drawable, this.barColor));
            Drawable drawable3 = ContextCompat.getDrawable(this.activity, R.drawable.search_widget_no_bg_box);
            this.noBgLogo.setBackgroundDrawable(SearchStyleActivity.tintDrawable(drawable, this.barColor));
            this.noBgVoice.setBackgroundDrawable(SearchStyleActivity.tintDrawable(drawable2, this.barColor));
            this.noBgBox.setBackgroundDrawable(SearchStyleActivity.tintDrawable(drawable3, this.barColor));
            return;
        }
        Drawable drawable4 = ContextCompat.getDrawable(this.activity, R.drawable.search_widget_no_bg_color_box);
        this.noBgLogo.setBackgroundDrawable(drawable);
        this.noBgVoice.setBackgroundDrawable(drawable2);
        this.noBgBox.setBackgroundDrawable(drawable4);
    }

    /**
     * Applies shape and color to whichever preview the current bgStyle shows. The logo itself
     * comes from applyLogo, so a background change needs both calls.
     */
    public final void refreshPreview() {
        int n2 = this.bgStyle;
        if (n2 != 3 && n2 != 4) {
            if (n2 == 5) {
                int n3 = this.logoStyle;
                this.updateNoBgPreview(n3);
                return;
            }
            SearchWidgetDrawable searchWidgetDrawable = this.bgDrawable;
            int n4 = this.barColor;
            // The drawable's fields are changed in place; plain field assignment does not schedule
            // a redraw, which is why invalidateSelf follows.
            searchWidgetDrawable.shape = n2;
            searchWidgetDrawable.color = n4;
            searchWidgetDrawable.invalidateSelf();
            this.searchPreview.setBackgroundDrawable(this.bgDrawable);
            View view = this.divideLine;
            if (view == null) return;
            // The divider gets half the bar's alpha as a fraction: alpha 255 gives 0.5, alpha 128
            // gives 128/255*0.5 ≈ 0.25, and a fully transparent bar hides it.
            n4 = Color.alpha(this.barColor);
            view.setAlpha((float)((double)n4 / 255.0 * 0.5));
            return;
        }
        // Styles 3 and 4 also show the date lines, so the date text is refreshed together with the
        // G background.
        SearchWidgetDrawable searchWidgetDrawable = this.gBgDrawable;
        int n5 = this.barColor;
        searchWidgetDrawable.shape = n2;
        searchWidgetDrawable.color = n5;
        searchWidgetDrawable.invalidateSelf();
        this.gColorContainer.setBackgroundDrawable(this.gBgDrawable);
        this.updateDateText();
    }

    /**
     * Stores logo index n2 and shows it in the preview the current bgStyle uses. An index at or
     * beyond logoResIds.length is ignored entirely and logoStyle keeps its old value. The plain
     * branch also reads micResIds[n2], so micResIds must be at least as long as logoResIds.
     */
    public final void applyLogo(int n2) {
        if (n2 < this.logoResIds.length) {
            SearchWidgetDrawable searchWidgetDrawable;
            this.logoStyle = n2;
            int n3 = this.bgStyle;
            if (n3 == 3) {
                // With the rectangular G background, logos 2 and 3 get a 100dp wide box and the
                // others 80dp; the height is 50dp either way.
                if (n2 >= 2 && n2 <= 3) {
                    this.previewLayoutParams.width = LauncherFlags.dpToPx(100.0f, this.getResources().getDisplayMetrics());
                } else {
                    this.previewLayoutParams.width = LauncherFlags.dpToPx(80.0f, this.getResources().getDisplayMetrics());
                }
                this.previewLayoutParams.height = LauncherFlags.dpToPx(50.0f, this.getResources().getDisplayMetrics());
                this.gColorContainer.setLayoutParams(this.previewLayoutParams);
                this.tintLogos();
                searchWidgetDrawable = this.gBgDrawable;
                n3 = this.logoStyle;
                // iconIndex is stored even when it lies outside iconIds; in that case the previous
                // icon bitmap stays in place.
                searchWidgetDrawable.iconIndex = n3;
                int[] nArray = searchWidgetDrawable.iconIds;
                if (n3 < nArray.length) {
                    n3 = nArray[n3];
                    searchWidgetDrawable.icon = SearchWidgetDrawable.toBitmap(ContextCompat.getDrawable(searchWidgetDrawable.context, n3));
                }
                searchWidgetDrawable.invalidateSelf();
                return;
            }
            if (n3 == 4) {
                // The round G background keeps a fixed 80x50dp box whatever the logo.
                this.previewLayoutParams.height = LauncherFlags.dpToPx(50.0f, this.getResources().getDisplayMetrics());
                this.previewLayoutParams.width = LauncherFlags.dpToPx(80.0f, this.getResources().getDisplayMetrics());
                this.gColorContainer.setLayoutParams(this.previewLayoutParams);
                this.tintLogos();
                n2 = this.logoStyle;
                if (n2 >= 2 && n2 <= 3) {
                    searchWidgetDrawable = this.gBgDrawable;
                    searchWidgetDrawable.iconIndex = n2;
                    int[] nArray = searchWidgetDrawable.iconIds;
                    if (n2 < nArray.length) {
                        n2 = nArray[n2];
                        Bitmap bitmap = SearchWidgetDrawable.toBitmap(ContextCompat.getDrawable(searchWidgetDrawable.context, n2));
                        // the wide logos are shrunk to fit the round background
                        Matrix matrix = new Matrix();
                        // A 0.7 scale turns, for example, a 100x40 px bitmap into 70x28 px; the
                        // true flag turns on filtering for the downscale.
                        matrix.postScale(0.7f, 0.7f);
                        searchWidgetDrawable.icon = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    searchWidgetDrawable.invalidateSelf();
                    return;
                }
                searchWidgetDrawable = this.gBgDrawable;
                searchWidgetDrawable.iconIndex = n2;
                int[] nArray = searchWidgetDrawable.iconIds;
                if (n2 < nArray.length) {
                    n2 = nArray[n2];
                    searchWidgetDrawable.icon = SearchWidgetDrawable.toBitmap(ContextCompat.getDrawable(searchWidgetDrawable.context, n2));
                }
                searchWidgetDrawable.invalidateSelf();
                return;
            }
            // Without a background the no-background preview takes the logo directly, the same
            // call refreshPreview makes for style 5.
            if (n3 == 5) {
                this.updateNoBgPreview(n2);
                return;
            }
            this.tintLogos();
            n3 = this.logoStyle;
            Drawable drawable;
            // Logo 4 on a plain background uses the small logo drawable instead of its array
            // entry, while its mic still comes from micResIds[4].
            if (n3 == 4) {
                drawable = ContextCompat.getDrawable(this.activity, R.drawable.search_widget_logo_small);
                this.searchIcon.setBackgroundDrawable(drawable);
            } else {
                drawable = ContextCompat.getDrawable(this.activity, this.logoResIds[n2]);
                this.searchIcon.setBackgroundDrawable(drawable);
            }
            drawable = ContextCompat.getDrawable(this.activity, this.micResIds[n2]);
            this.searchVoice.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Maps the checked radio id to bgStyle or logoStyle by position; an id that matches none keeps
     * the previous value. A background change switches container visibility, then reapplies the
     * logo (which sets the G box size) before refreshPreview sets shape and color.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int n2) {
        int n3 = radioGroup.getId();
        if (n3 == R.id.search_bg_group) {
            n3 = R.id.search_rectangle_bg;
            if (n2 == n3) {
                this.bgStyle = 0;
            } else if ((n3 = R.id.search_round_bg) == n2) {
                this.bgStyle = 1;
            } else if ((n3 = R.id.search_rectangular_box_bg) == n2) {
                this.bgStyle = 2;
            } else if ((n3 = R.id.search_rectangle_g_bg) == n2) {
                this.bgStyle = 3;
            } else if ((n3 = R.id.search_round_g_bg) == n2) {
                this.bgStyle = 4;
            } else if ((n3 = R.id.search_no_bg) == n2) {
                this.bgStyle = 5;
            }
            n2 = this.bgStyle;
            // Three cases: styles 3 and 4 show searchGContainer, 5 shows noBgContainer, and 0–2
            // show searchPreview.
            if (n2 != 3 && n2 != 4) {
                if (n2 == 5) {
                    // Exactly one of the
                    // three preview containers is left visible.
                    this.searchPreview.setVisibility(View.GONE);
                    this.searchGContainer.setVisibility(View.GONE);
                    this.noBgContainer.setVisibility(View.VISIBLE);
                } else {
                    this.searchPreview.setVisibility(View.VISIBLE);
                    this.searchGContainer.setVisibility(View.GONE);
                    this.noBgContainer.setVisibility(View.GONE);
                }
            } else {
                this.noBgContainer.setVisibility(View.GONE);
                this.searchPreview.setVisibility(View.GONE);
                this.searchGContainer.setVisibility(View.VISIBLE);
            }
            n2 = this.logoStyle;
            this.applyLogo(n2);
            this.refreshPreview();
            return;
        }
        n3 = radioGroup.getId();
        if (n3 == R.id.search_logo_group) {
            n3 = R.id.search_color_g_logo;
            if (n2 == n3) {
                this.logoStyle = 0;
            } else if ((n3 = R.id.search_g_logo) == n2) {
                this.logoStyle = 1;
            } else if ((n3 = R.id.search_color_google_logo) == n2) {
                this.logoStyle = 2;
            } else if ((n3 = R.id.search_google_logo) == n2) {
                this.logoStyle = 3;
            } else if ((n3 = R.id.search_logo) == n2) {
                this.logoStyle = 4;
            }
            // A logo change skips refreshPreview because the background shape and color stay the
            // same.
            n2 = this.logoStyle;
            this.applyLogo(n2);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens a color picker with an alpha slider and no hex field for pref_search_bar_color. It
        // starts from the stored color, or -1 (opaque white) when none is stored, and its change
        // listener is a SettingChangeListener built with this activity and 1.
        if (view.getId() == R.id.search_bg_color_content) {
            ColorPickerPreference colorPickerPreference = new ColorPickerPreference(this);
            colorPickerPreference.setKey("pref_search_bar_color");
            colorPickerPreference.hexValueEnabled = false;
            colorPickerPreference.alphaSliderEnabled = true;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            int n10 = sharedPreferences.getInt("pref_search_bar_color", -1);
            colorPickerPreference.setInitialColor(n10);
            colorPickerPreference.showDialog();
            SettingChangeListener listener = new SettingChangeListener(this, 1);
            colorPickerPreference.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * Builds the screen in a fixed order: views and listeners, the two resource arrays, the stored
     * styles and color, both drawables, then the radio selections and the first preview.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_bar_style);
        AppConfig.installInsetsListener(this.getWindow().getDecorView());
        int n2 = 0;
        this.activity = this;
        AppConfig.setImmersiveWindow(this.getWindow());
        AppConfig.setShortEdgesCutout(this.getWindow());
        Toolbar toolbar = (Toolbar)this.findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            String string = this.getResources().getString(R.string.pref_searchbar_style);
            supportActionBar.setTitle(string);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
        this.searchPreview = (RelativeLayout)this.findViewById(R.id.preview_search);
        this.searchIcon = (ImageView)this.findViewById(R.id.search_icon);
        this.searchVoice = (ImageView)this.findViewById(R.id.search_voice);
        this.searchGContainer = (FrameLayout)this.findViewById(R.id.preview_search_g);
        this.findViewById(R.id.preview_g_logo);
        this.gColorContainer = (FrameLayout)this.findViewById(R.id.preview_g_color);
        this.dayText = (TextView)this.findViewById(R.id.preview_day);
        this.yearText = (TextView)this.findViewById(R.id.preview_year);
        this.noBgContainer = (RelativeLayout)this.findViewById(R.id.preview_no_bg);
        this.noBgLogo = (ImageView)this.findViewById(R.id.preview_no_bg_logo);
        this.noBgVoice = (ImageView)this.findViewById(R.id.preview_no_bg_voice);
        this.noBgBox = (ImageView)this.findViewById(R.id.preview_no_bg_box);
        this.bgGroup = (RadioGroup)this.findViewById(R.id.search_bg_group);
        this.bgGroup.setOnCheckedChangeListener(this);
        this.bgColorContent = (FrameLayout)this.findViewById(R.id.search_bg_color_content);
        this.bgColorContent.setOnClickListener(this);
        this.bgColorPreview = (ImageView)this.findViewById(R.id.search_bg_color);
        this.logoGroup = (RadioGroup)this.findViewById(R.id.search_logo_group);
        this.logoGroup.setOnCheckedChangeListener(this);
        // Must be read before any applyLogo call, because applyLogo resizes gColorContainer
        // through this object.
        this.previewLayoutParams = (FrameLayout.LayoutParams)this.gColorContainer.getLayoutParams();
        this.divideLine = this.findViewById(R.id.search_widget_divide_line);
        View view = this.divideLine;
        int n3;
        if (view != null) {
            n3 = Color.alpha(this.barColor);
            view.setAlpha((float)((double)n3 / 255.0 * 0.5));
        }
        // Resolves each entry of the typed array to its resource id (0 if the entry has none) and
        // then recycles the array, as TypedArray requires after use.
        TypedArray typedArray = this.getResources().obtainTypedArray(R.array.pref_search_logo);
        int n4 = typedArray.length();
        int[] nArray = new int[n4];
        for (n3 = 0; n3 < n4; ++n3) {
            nArray[n3] = typedArray.getResourceId(n3, 0);
        }
        typedArray.recycle();
        this.logoResIds = nArray;
        typedArray = this.getResources().obtainTypedArray(R.array.pref_mic_logo);
        n4 = typedArray.length();
        nArray = new int[n4];
        // n2 is still 0 here, so this loop also starts at the first entry.
        for (n3 = n2; n3 < n4; ++n3) {
            nArray[n3] = typedArray.getResourceId(n3, 0);
        }
        typedArray.recycle();
        this.micResIds = nArray;
        // Styles and color are loaded and the drawables built before any radio is checked, because
        // check() below can already call onCheckedChanged, then applyLogo and refreshPreview.
        this.bgStyle = PrefHelper.getSearchBarBackground(this);
        this.barColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_search_bar_color", -1);
        n4 = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_search_bar_logo", 0);
        // out-of-range logo indexes fall back to logo 3
        if (n4 > 4) {
            n4 = 3;
        }
        this.logoStyle = n4;
        // Both drawables start from the same style, color and logo; refreshPreview and applyLogo
        // then update them in place.
        this.bgDrawable = new SearchWidgetDrawable(this, this.bgStyle, this.barColor, this.logoStyle);
        this.gBgDrawable = new SearchWidgetDrawable(this, this.bgStyle, this.barColor, this.logoStyle);
        // Selects the radio matching logoStyle; an index outside 0–4 leaves checkedId at 0.
        RadioGroup radioGroup = this.logoGroup;
        int n5 = this.logoStyle;
        int checkedId;
        if (n5 != 0) {
            if (n5 != 1) {
                if (n5 != 2) {
                    if (n5 != 3) {
                        if (n5 != 4) {
                            checkedId = 0;
                        } else {
                            checkedId = R.id.search_logo;
                        }
                    } else {
                        checkedId = R.id.search_google_logo;
                    }
                } else {
                    checkedId = R.id.search_color_google_logo;
                }
            } else {
                checkedId = R.id.search_g_logo;
            }
        } else {
            checkedId = R.id.search_color_g_logo;
        }
        // RadioGroup.check calls onCheckedChanged when the selection changes, and the listeners
        // set above are already attached at this point.
        radioGroup.check(checkedId);
        radioGroup = this.bgGroup;
        // Same mapping for the background group; n2 keeps its starting 0 when bgStyle is outside
        // 0–5.
        n5 = this.bgStyle;
        if (n5 != 0) {
            if (n5 != 1) {
                if (n5 != 2) {
                    if (n5 != 3) {
                        if (n5 != 4) {
                            if (n5 == 5) {
                                n2 = R.id.search_no_bg;
                            }
                        } else {
                            n2 = R.id.search_round_g_bg;
                        }
                    } else {
                        n2 = R.id.search_rectangle_g_bg;
                    }
                } else {
                    n2 = R.id.search_rectangular_box_bg;
                }
            } else {
                n2 = R.id.search_round_bg;
            }
        } else {
            n2 = R.id.search_rectangle_bg;
        }
        radioGroup.check(n2);
        this.bgColorPreview.setImageDrawable(new ColorBoxDrawable(this.getResources(), this.barColor, 0));
        // Run directly as well, because check() fires no callback when the id is already checked;
        // updateDateText fills the date lines whatever the style.
        n2 = this.logoStyle;
        this.applyLogo(n2);
        this.refreshPreview();
        this.updateDateText();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow finishes the activity; the item is still passed on to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        // Writes the three current choices on every pause under pref_search_bar_background,
        // pref_search_bar_color and pref_search_bar_logo, so leaving the screen keeps the
        // selection without a separate save step.
        int n2 = this.bgStyle;
        PrefsHelper.getInstance(this).putInt(n2, PrefsHelper.getPrefsName(this), "pref_search_bar_background");
        n2 = this.barColor;
        PrefsHelper.getInstance(this).putInt(n2, PrefsHelper.getPrefsName(this), "pref_search_bar_color");
        n2 = this.logoStyle;
        PrefsHelper.getInstance(this).putInt(n2, PrefsHelper.getPrefsName(this), "pref_search_bar_logo");
        // The analytics agent's onKillProcess runs before super.onPause.
        MobclickAgent.onKillProcess(this);
        super.onPause();
    }
}
