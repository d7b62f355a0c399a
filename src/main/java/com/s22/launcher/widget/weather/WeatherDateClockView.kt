/*
 * Builds a launcher home-screen widget view that shows a date and clock over a background chosen
 * by a per-widget configuration. bindWidget loads a WeatherCfgBean for the widget id and passes it
 * to applyConfig. applyConfig either lays out a default look or reads images, fonts and per-view
 * overrides from a folder named by the config. After the first draw setup, a DispatchRunnable2
 * built from the same config runs once before the next draw. While attached, the view listens to a
 * preferences file and re-runs applyConfig when the key for its own widget id changes.
 */
package com.s22.launcher.widget.weather

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil

import com.google.android.material.imageview.ShapeableImageView
import com.lib.request.PrefUtils
import com.s22.launcher.Launcher
import com.s22.launcher.LauncherFlags
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.popup.ArrowPopupAnchorView

import databinding.WeatherDateClockLayoutBinding

import app.weather.DispatchRunnable2
import app.weather.WeatherCfgLoader

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeatherDateClockView: FrameLayout, SharedPreferences.OnSharedPreferenceChangeListener,
    ArrowPopupAnchorView {
    /**
     * Stays 0 until bindWidget runs; onSharedPreferenceChanged compares the id parsed from a
     * changed key against it.
     */
    private var widgetId = 0
    @JvmField val logTag = "WeatherDateClockView"
    /**
     * Set only when applyConfig gets a non-null config; a later null call leaves the previous
     * value in place.
     */
    private var config: WeatherCfgBean? = null

    constructor(launcher: Launcher): super(launcher)

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)

    /**
     * Its listener is registered in onAttachedToWindow and removed in onDetachedFromWindow, so
     * config changes are only seen while attached.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE)
    /**
     * Inflates the layout with attachToRoot true, so its views become children of this FrameLayout
     * and every binding field refers to them.
     */
    private val binding: WeatherDateClockLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.weather_date_clock_layout, this, true)

    /**
     * Call before the view is shown. applyConfig reads measuredWidth and measuredHeight, which are
     * zero until the first measure pass.
     */
    fun bindWidget(id: Int) {
        widgetId = id
        val cfg = WeatherCfgLoader.loadConfig(widgetId, context)
        applyConfig(cfg)
        // OneShotPreDrawListener runs the runnable once, just before the next draw after layout,
        // and then removes itself.
        DispatchRunnable2(this, this, cfg).also {
            OneShotPreDrawListener.add(this, it)
        }
    }


    /**
     * Fixed answers for the arrow-popup anchor interface: scale 1, no label text, no icon or dot,
     * no text fade animator, and this view itself as the anchor.
     */
    override fun getScaleToResize() = 1f
    override fun stopBounce() {}
    override fun getTitle(): String {
        return context.resources.getString(R.string.yahoo_weather)
    }

    override fun shouldTextBeVisible() = false

    override fun setForceHideDot(isForceHideDot: Boolean) {}

    override fun setTextVisibility(visible: Boolean) {}

    override fun setIconVisible(visible: Boolean) {}

    override fun getIcon(): Drawable? = null

    override fun getView(): View? = this

    override fun canShowView(): Boolean = true

    override fun createTextAlphaAnimator(fadeIn: Boolean): ObjectAnimator? = null


    @SuppressLint("SetTextI18n")
    fun applyConfig(cfg: WeatherCfgBean?) {

        // The asset font goes on five text views before the config is checked, so it is the base
        // look that a valid config font can later replace.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/HelveticaNeueLTPro-Th.otf")
        if (typeface != null) {
            binding._18weekendTxv.typeface = typeface
            binding._8youtubeTxv.typeface = typeface
            binding._11SundayTxv.typeface = typeface
            binding._12SundayTxv.typeface = typeface
            binding._8dotHTxv.typeface = typeface
        }

        // With no config, the gifView is sized from the drawable it already holds, and the gif
        // layout is centred.
        if (cfg == null) {
            // Default look. Re-use the GifView drawable to calc size.
            val drawable = binding.gifView.drawable
            if (drawable != null) {
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                val view: View = binding.gifView
                if (ratio > 1) {
                    // For wide images the width is 90dp in pixels times the ratio. For example,
                    // density 2 gives 180px, and ratio 1.5 gives a width of 270px.
                    view.layoutParams.width = (90 * Resources.getSystem().displayMetrics.density).toInt().times(ratio).toInt()
                } else {
                    // For tall or square images the height is derived from the current width. For
                    // example, a width of 300 and a ratio of 0.75 give a height of 400.
                    view.layoutParams.height = (view.measuredWidth / ratio).toInt()
                }
            }

            val gifBg = binding.gifBg
            gifBg.layoutParams = gifBg.layoutParams
            gifBg.translationX = 0f
            // The backdrop is pushed down by 5% of this view's height, for example 20px when the
            // view is 400px tall.
            gifBg.translationY = measuredHeight * 0.05f

            (binding.gifLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        } else {
            config = cfg

            // Every file name in the config resolves inside this folder. If the folder is missing,
            // the method returns here, and only the asset font has been applied.
            val dir = PrefUtils.getResFile(context, "weather_cfg")
            val path = cfg.name
            val parent = File(dir, path)
            if (!parent.exists()) {
                return
            }

            val heroGifLayout: View = binding.gifLayout
            val numberTxv = binding.numberTxv
            val numberSbtTxv = binding.numberSbtTxv
            // All three background containers are hidden first, so only the one chosen by
            // back_type becomes visible. Any other back_type value leaves all three hidden.
            heroGifLayout.visibility = View.GONE
            binding.parallaxLayout.visibility = View.GONE
            binding.heroImgIv.visibility = View.GONE
            when(cfg.back_type) {
                0 -> {
                    binding.heroImgIv.visibility = View.VISIBLE
                    // Type 0 shows a single still image from the first name.
                    binding.heroImgIv.setImageBitmap(BitmapFactory.decodeFile(File(parent, cfg.back_name[0]).absolutePath))
                }
                1 -> {
                    heroGifLayout.visibility = View.VISIBLE
                    // Type 1 loads the first name into gifView. An optional second name becomes a
                    // static backdrop; without it the backdrop is INVISIBLE, so it still keeps its
                    // space.
                    val size = cfg.back_name.size
                    if (size > 1) {
                        binding.gifBg.visibility = View.VISIBLE
                        binding.gifBg.setImageBitmap(BitmapFactory.decodeFile(File(parent, cfg.back_name[1]).absolutePath))
                    } else {
                        binding.gifBg.visibility = View.INVISIBLE
                    }
                    val uri = Uri.fromFile(File(parent, cfg.back_name[0]))
                    binding.gifView.setImageURI(uri)
                    val container = binding.gifView
                    // The size rule matches the default branch, using the drawable just loaded
                    // from the URI. It is skipped if loading produced no drawable.
                    container.drawable?.also { drawable ->
                        val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                        if (ratio > 1) {
                            container.layoutParams.width = (90 * Resources.getSystem().displayMetrics.density).toInt().times(ratio).toInt()
                        } else {
                            container.layoutParams.height = (container.measuredWidth / ratio).toInt()
                        }
                    }
                }
                2 -> {
                    binding.parallaxLayout.visibility = View.VISIBLE
                    // Every child is cleared first so layers from a previous config don't remain.
                    // Each child is cast to ImageView.
                    val childCount = binding.parallaxLayout.childCount
                    for (index in 0 until childCount) {
                        val child: ImageView = binding.parallaxLayout.getChildAt(index) as ImageView
                        child.setImageBitmap(null)
                    }
                    // hero2 is cleared here and is not reloaded by this branch.
                    binding.hero2.setImageBitmap(null)
                    var bgSize = cfg.back_name.size
                    val layoutCount = binding.parallaxLayout.childCount
                    // Extra names beyond the available layers are ignored. For example, 5 names
                    // and 3 child views load only the first 3.
                    if (bgSize > layoutCount) {
                        bgSize = layoutCount
                    }
                    for (pos in 0 until bgSize) {
                        val bgName = cfg.back_name[pos]
                        val bgPath = File(parent, bgName).absolutePath
                        val bgBitmap = BitmapFactory.decodeFile(bgPath)
                        val child: ImageView = binding.parallaxLayout.getChildAt(pos) as ImageView
                        child.setImageBitmap(bgBitmap)
                    }
                }
            }

            val dateLayout = binding.dateLayout
            val dateLayoutAlt = binding.dateLayoutAlt
            // Any date_type other than 1 or 2 leaves both date layouts as they were.
            when(cfg.date_type) {
                1 -> {
                    dateLayout.visibility = View.VISIBLE
                    dateLayoutAlt.visibility = View.GONE
                }
                2 -> {
                    dateLayout.visibility = View.GONE
                    dateLayoutAlt.visibility = View.VISIBLE
                }
            }

            // An unparsable color string makes parseColor throw, and runCatching swallows it, so
            // the previous colors stay.
            runCatching {
                val color = Color.parseColor(cfg.text_color)
                numberTxv.setTextColor(color)
                numberSbtTxv.setTextColor(color)
                numberTxv.setTextColor(color)
            }

            // A size of 0 keeps the layout's own text size. Other values are taken as dip.
            if (cfg.text_size != 0) {
                numberTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cfg.text_size.toFloat())
                numberSbtTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cfg.text_size.toFloat())
                numberTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cfg.text_size.toFloat())
            }

            // A font that fails to load, or that comes back as Typeface.DEFAULT, counts as none,
            // so the asset font set earlier stays.
            var customFont = runCatching {
                val createFromFile = Typeface.createFromFile(File(parent, cfg.text_font))
                if (createFromFile == Typeface.DEFAULT) null else createFromFile
            }.getOrNull()
            val dateTxv = binding._8dotHTxv
            if (customFont != null) {
                binding._18weekendTxv.typeface = customFont
                binding._8youtubeTxv.typeface = customFont
                binding._11SundayTxv.typeface = customFont
                binding._12SundayTxv.typeface = customFont
                dateTxv.typeface = customFont
                numberTxv.typeface = customFont
                numberSbtTxv.typeface = customFont
                numberTxv.typeface = customFont
            }

            // Each info entry targets a view by its resource id name in this package.
            // getIdentifier returns 0 for an unknown name, so that entry is skipped.
            cfg.infos.forEach {
                val viewId = resources.getIdentifier(it.view_id, "id", context.packageName)
                if (viewId > 0) {
                    val view: View = binding.root.findViewById<View>(viewId)!!
                    val textView: TextView? = view as? TextView
                    val imageView: ImageView? = view as? ImageView
                    // A ShapeableImageView is also an ImageView, so both casts can succeed. The
                    // background code below checks stateImgView first.
                    val stateImgView: ShapeableImageView? = view as? ShapeableImageView

                    val pos = it.position
                    if (pos != null) {
                        // Width and height are fractions of this view's measured size and apply
                        // only when neither is 1. For example, 0.5 of an 800px width gives 400px.
                        if (pos.width != 1f && pos.height != 1f) {
                            view.layoutParams.also {
                                it.width = (measuredWidth * pos.width).toInt()
                                it.height = (measuredHeight * pos.height).toInt()
                            }
                        }

                        // Offsets are also fractions. For example, x = 0.1 on an 800px-wide view
                        // moves the child 80px to the right.
                        if (pos.x != 0f || pos.y != 0f) {
                            view.layoutParams = view.layoutParams
                            view.translationX = measuredWidth * pos.x
                            view.translationY = measuredHeight * pos.y
                        }
                    }

                    if (textView != null) {
                        // The same rule as the global font applies: a failed load or DEFAULT
                        // leaves the current typeface.
                        val tf = runCatching { Typeface.createFromFile(File(parent, it.text_font)) }
                            .getOrNull()
                        if (tf != null && tf != Typeface.DEFAULT){
                            textView.typeface = tf
                        }
                        if (it.text_color.isNotEmpty()) {
                            // Two space-separated colors build a ColorStateList. The first token
                            // is used in the selected state and the second in every other state. A
                            // token that doesn't parse becomes white.
                            val colorArr = it.text_color.split(" ")
                            if (colorArr.size > 1) {
                                val unSelectColor = runCatching {
                                    Color.parseColor(colorArr[0])
                                }.getOrElse { Color.WHITE }
                                val selectColor = runCatching {
                                    Color.parseColor(colorArr[1])
                                }.getOrElse { Color.WHITE }
                                val mColors = intArrayOf(unSelectColor, selectColor)
                                val mStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                                textView.setTextColor(ColorStateList(mStates, mColors))
                            } else {
                                runCatching {
                                    Color.parseColor(it.text_color)
                                }.onSuccess { color ->
                                    textView.setTextColor(color)
                                }
                            }
                        }
                        // An empty text or a non-positive size keeps the layout's value.
                        if (it.text.isNotEmpty()) {
                            textView.text = it.text
                        }
                        if (it.text_size > 0) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.text_size.toFloat())
                        }
                    }

                    if (it.bg.isNotEmpty()) {

                        // Two space-separated file names build a selected/default pair. A file
                        // that fails to load becomes a null entry for that state.
                        val bgColor = it.bg.split(" ")
                        if (bgColor.size > 1) {
                            val stateDrawable = StateListDrawable()
                            val unSelectDrawable = runCatching {
                                Drawable.createFromPath(File(parent, bgColor[0]).absolutePath)
                            }.getOrNull()
                            val selectDrawable = runCatching {
                                Drawable.createFromPath(File(parent, bgColor[1]).absolutePath)
                            }.getOrNull()
                            stateDrawable.addState(intArrayOf(android.R.attr.state_selected), unSelectDrawable)
                            // The empty state set must be added last. StateListDrawable picks the
                            // first matching entry, and an empty set matches every state.
                            stateDrawable.addState(intArrayOf(), selectDrawable)
                            // The pair goes to a ShapeableImageView background, otherwise to an
                            // ImageView image, and independently to a TextView background.
                            if (stateImgView != null) {
                                stateImgView.setBackgroundDrawable(stateDrawable)
                            } else if (imageView != null) {
                                imageView.setImageDrawable(stateDrawable)
                            }
                            if (textView != null) {
                                textView.setBackgroundDrawable(stateDrawable)
                            }
                        } else {
                            val drawable = runCatching {
                                Drawable.createFromPath(File(parent, it.bg).absolutePath)
                            }.getOrNull()
                            if (drawable != null) {
                                if (stateImgView != null) {
                                    // If the view already has a stateful state list, the new
                                    // drawable shows only when the view is selected and nothing
                                    // shows otherwise. If not, the drawable simply replaces the
                                    // background.
                                    if (stateImgView.background is StateListDrawable && stateImgView.background.isStateful) {
                                        val stl = StateListDrawable()
                                        stl.addState(intArrayOf(android.R.attr.state_selected), drawable)
                                        stl.addState(intArrayOf(), null)
                                        stateImgView.setBackgroundDrawable(stl)
                                    } else {
                                        stateImgView.setBackgroundDrawable(drawable)
                                    }
                                } else if (imageView != null) {
                                    if (imageView.drawable is StateListDrawable && imageView.drawable.isStateful) {
                                        val stl = StateListDrawable()
                                        stl.addState(intArrayOf(android.R.attr.state_selected), drawable)
                                        stl.addState(intArrayOf(), null)
                                        imageView.setImageDrawable(stl)
                                    } else {
                                        imageView.setImageDrawable(drawable)
                                    }
                                } else if (textView != null) {
                                    if (textView.background is StateListDrawable && textView.background.isStateful) {
                                        val stl = StateListDrawable()
                                        stl.addState(intArrayOf(android.R.attr.state_selected), drawable)
                                        stl.addState(intArrayOf(), null)
                                        textView.setBackgroundDrawable(stl)
                                    } else {
                                        textView.setBackgroundDrawable(drawable)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only under this flag is the time text replaced with the next system alarm as HH:mm,
            // and the date text with the week of the year (for example "Wk23"). If no alarm is
            // set, both texts are left unchanged.
            if (LauncherFlags.SHOW_DATE_DEBUG) {
                val am = ContextCompat.getSystemService(context, AlarmManager::class.java)
                val nextAlarmClock = am?.nextAlarmClock
                if (nextAlarmClock != null) {
                    val locale = Locale.getDefault()
                    binding._8youtubeTxv.text = SimpleDateFormat("HH:mm", locale).format(nextAlarmClock.triggerTime)
                    val calendar = Calendar.getInstance()
                    val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
                    dateTxv.text = "Wk$weekOfYear"
                }
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        runCatching {
            prefs.registerOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        runCatching {
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key != null && key.startsWith("weather_widget_json_")) {
            runCatching {
                // The part after the "weather_widget_json_" prefix is the widget id
                val id = key.substring(20).toInt()
                // Only a change to the key for this view's own widgetId reloads this view.
                if (id != widgetId) return@runCatching
                val cfg = WeatherCfgLoader.loadConfig(id, context)
                applyConfig(cfg)
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size part of each spec is used, whatever its mode, so AT_MOST is treated as
        // "fill exactly".
        val mh = View.MeasureSpec.getSize(heightMeasureSpec)
        val mw = View.MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(mw, mh)
        // Children are measured with EXACTLY specs of that size. FrameLayout then sets the same mw
        // × mh as the measured dimension again.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY)
        )
    }

}
