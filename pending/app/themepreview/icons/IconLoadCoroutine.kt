/*
 * Builds a preview icon for each app entry. It first looks up an icon-pack drawable by component
 * name, through BitmapUtils.getPackDrawable and then through the pack's own resources. When no
 * pack drawable is found, it themes the app bitmap with the pack's back, upon and mask layers
 * instead. Backs come from color-keyed backs chosen by the icon's color, from the default icon or
 * from a keyed back, and the pack's default entry can override all three layers before
 * IconPackLoader.composeIcon draws the result. Icons with no back source are only masked, and the
 * hue table, inverted mask and mask bounds are cached on the loader objects so later entries reuse
 * them.
 */
package app.themepreview.icons

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.iconpack.BitmapUtils
import app.iconpack.IconBoundsFinder
import app.iconpack.IconPackLoader
import app.launcher.util.LauncherUtils2
import app.net.AppUtils
import com.welrovan.theme.store.ThemePreviewActivity
import com.s22.launcher.ItemComparator2
import java.util.Collections

/**
 * Walks ThemePreviewActivity.appEntries and sets icon on every entry whose bitmap is non-null.
 * iconProvider() must be an IconPackLoader, and componentName and iconKey must be non-null,
 * because the cast and the !! calls throw otherwise.
 */
private fun ThemePreviewActivity.loadIcons() {
        var iconPackDrawable: Drawable?
        for (entry in ThemePreviewActivity.appEntries) {
            val bitmap = entry.bitmap
            if (bitmap != null) {
                val iconProvider = iconProvider() as IconPackLoader
                val componentName = entry.componentName!!
                val componentKey = componentName.toString()
                val componentToDrawable = iconProvider.componentToDrawable
                // The key is the ComponentName's string form. A missing map and a missing key both
                // leave iconResName null, which goes straight to the themed fallback.
                val iconResName = if (componentToDrawable != null && componentToDrawable.containsKey(componentKey)) {
                    componentToDrawable[componentKey]
                } else {
                    null
                }
                val iconPackPkgName = selectedApp().packageName
                // Reset for each entry because the variable is declared outside the loop; without
                // this, a drawable found for one entry would carry over to the next.
                iconPackDrawable = null
                if (iconResName != null) {
                    iconPackDrawable =
                        BitmapUtils.getPackDrawable(iconResName, iconPackPkgName!!)
                    // When the pack lookup returns nothing, the name is resolved as a drawable
                    // resource inside the selected pack package, at this screen's density.
                    if (iconPackDrawable == null) {
                        // Any exception, such as PackageManager not finding the pack package, is
                        // swallowed and leaves iconPackDrawable null so the fallback runs.
                        try {
                            // Get resources for the icon pack
                            val pm = packageManager
                            val resources = pm.getResourcesForApplication(iconProvider.selectedPackage)

                            val resourceId =
                                resources.getIdentifier(
                                    iconResName,
                                    "drawable",
                                    iconProvider.selectedPackage
                                )

                            // getIdentifier returns 0 when the pack has no drawable of that name,
                            // so only positive ids are loaded.
                            if (resourceId > 0) {
                                iconPackDrawable =
                                    resources.getDrawableForDensity(
                                        resourceId,
                                        this.resources.displayMetrics.densityDpi
                                    )

                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                // The fallback block can leave early through its label, and every exit yields the
                // drawable used for this entry.
                val iconDrawable: Drawable = if (iconPackDrawable != null) iconPackDrawable else run fallback@{
                    val drawable = BitmapDrawable(bitmap)
                    val iconKey = entry.iconKey!!
                    // These casts require the loader to return either BitmapDrawable or null for
                    // the keyed back, the default icon, the mask and the upon.
                    val keyedBack = iconProvider.getBackDrawable(iconKey) as BitmapDrawable?
                    val defaultIcon = iconProvider.defaultIcon as BitmapDrawable?
                    val backColors = iconProvider.iconBackColors
                    val iconMask = iconProvider.iconMask as BitmapDrawable?
                    var bitmapMask: Bitmap? = iconMask?.bitmap
                    val keyedUpon = iconProvider.getUponDrawable(iconKey) as BitmapDrawable?
                    val uponColors = iconProvider.iconUponColors
                    val defaultEntry = iconProvider.defaultEntry
                    // The full back, upon and mask composition runs when any back source exists
                    // and a default entry, if one is present, has a back. Otherwise control goes
                    // to the mask-only path below.
                    if ((defaultEntry == null || defaultEntry.back != null) &&
                        (keyedBack != null || defaultIcon != null || AppUtils.hasEntries(
                            backColors
                        ) || iconProvider.defaultEntry?.back != null)
                    ) {
                        // A mutable ARGB_8888 copy is used for color sampling and upon matching.
                        // If the copy fails, the plain app drawable is returned.
                        val bitmap1 = try {
                            drawable.bitmap.copy(Bitmap.Config.ARGB_8888, true)
                        } catch (e: Exception) {
                            return@fallback drawable
                        }

                        //get back
                        var bitmapBack: Bitmap?
                        var bitmapUpon: Bitmap?
                        val hasTag: Boolean
                        if (AppUtils.hasEntries(backColors)) {
                            // Generate dynamic background based on dominant color
                            var dominantColor = LauncherUtils2.getCornerColor(bitmap1)
                            // When the corner color equals this fixed value, the dominant color of
                            // the whole bitmap is sampled instead.
                            if (dominantColor == -15584170) {
                                dominantColor = LauncherUtils2.findDominantColor(bitmap1)
                            }
                            // Forcing full alpha keeps transparency out of the HSV conversion. hsv
                            // then holds hue 0..360, and saturation and value 0..1.
                            val colorWithAlpha = dominantColor or -0x1000000
                            val hsv = FloatArray(3)
                            Color.colorToHSV(colorWithAlpha, hsv)
                            val brightness = hsv[2].toDouble()
                            hasTag = false

                            // Example: a value of 0.2 picks the black back, and saturation 0.1
                            // with value 0.9 picks the white back. Every other color is matched by
                            // hue.
                            var backDrawable: Drawable? = if (brightness <= 0.25) {
                                backColors["iconback_black_type_var_shape"]
                            } else {
                                val saturation = hsv[1]
                                if (saturation < 0.2 && brightness > 0.75) {
                                    backColors["iconback_white_type_var_shape"]
                                } else {
                                    val hue = hsv[0].toInt()
                                    val sparseBacks = iconProvider.sparseBacks
                                    val backHueKeys = iconProvider.backHueKeys

                                    // Fill the hue table on first use
                                    if (sparseBacks.size() == 0) {
                                        // sparseBacks and backHueKeys belong to the loader, so
                                        // this table is filled once and reused for every later
                                        // entry.
                                        sparseBacks.put(0, backColors["iconback_red_type_var_shape"])
                                        sparseBacks.put(60, backColors["iconback_yellow_type_var_shape"])
                                        sparseBacks.put(120, backColors["iconback_green_type_var_shape"])
                                        sparseBacks.put(180, backColors["iconback_cyan_type_var_shape"])
                                        sparseBacks.put(240, backColors["iconback_blue_type_var_shape"])
                                        sparseBacks.put(320, backColors["iconback_purple_type_var_shape"])
                                        backHueKeys.add(0)
                                        backHueKeys.add(60)
                                        backHueKeys.add(120)
                                        backHueKeys.add(180)
                                        backHueKeys.add(240)
                                        backHueKeys.add(320)
                                    }

                                    // Sort the hue keys with the comparator for this hue
                                    Collections.sort(backHueKeys, ItemComparator2(hue, 1))

                                    // Find the drawable corresponding to the sorted hue key
                                    // Iterate through sorted angles (0, 60, 120, ...)
                                    var found: Drawable? = null
                                    // The first angle in sorted order whose back is non-null wins,
                                    // so angles whose color key was absent from backColors are
                                    // skipped.
                                    for (i in 0 until backHueKeys.size) {
                                        val angle = backHueKeys[i]
                                        found = sparseBacks[angle]
                                        if (found != null) break
                                    }
                                    found
                                }
                            }
                            // If the hue search found nothing, white is tried first, then black,
                            // then getBackDrawable with an empty key, in that order.
                            if (backDrawable == null) backDrawable =
                                backColors["iconback_white_type_var_shape"]
                            if (backDrawable == null) backDrawable =
                                backColors["iconback_black_type_var_shape"]
                            if (backDrawable == null) backDrawable =
                                iconProvider.getBackDrawable("")

                            bitmapBack = (backDrawable as BitmapDrawable).bitmap
                        } else if (defaultIcon != null) {
                            // hasTag is true only when the default icon supplies the back, and it
                            // is passed through to composeIcon.
                            bitmapBack = defaultIcon.bitmap
                            hasTag = true
                        } else {
                            bitmapBack = keyedBack?.bitmap
                            hasTag = false
                        }

                        //get upon
                        if (AppUtils.hasEntries(uponColors)) {
                            // With color-keyed upons, the loader picks an upon that matches the
                            // copied bitmap. Otherwise the keyed upon is used if there is one.
                            bitmapUpon = (iconProvider.findMatchingUpon(bitmap1) as BitmapDrawable).bitmap
                        } else if (keyedUpon == null) {
                            bitmapUpon = null
                        } else {
                            bitmapUpon = keyedUpon.bitmap
                        }

                        // The default entry replaces back, upon and mask
                        if (defaultEntry != null) {
                            // A default entry overrides all three layers, so any layer it lacks
                            // becomes null even if it was set above.
                            bitmapBack = if (defaultEntry.back != null) (defaultEntry.back as BitmapDrawable).bitmap else null
                            bitmapUpon = if (defaultEntry.upon != null) (defaultEntry.upon as BitmapDrawable).bitmap else null
                            bitmapMask = if (defaultEntry.mask != null) (defaultEntry.mask as BitmapDrawable).bitmap else null
                        }

                        //compose icon
                        val copy = try {
                            // composeIcon receives a second copy, which leaves bitmap1 unchanged.
                            // If this copy fails, the plain drawable is returned.
                            bitmap1.copy(Bitmap.Config.ARGB_8888, true)
                        } catch (e: Exception) {
                            return@fallback drawable
                        }
                        val composed: Bitmap? = try {
                            val scale = iconProvider.scale
                            val baseScale = iconProvider.baseScale
                            // The icon scale passed is scale times baseScale, and baseScale is
                            // also passed on its own. For example, scale 0.9 and baseScale 0.8
                            // give 0.72.
                            IconPackLoader.composeIcon(
                                this,
                                bitmapBack,
                                copy,
                                bitmapUpon,
                                bitmapMask,
                                scale * baseScale,
                                baseScale,
                                hasTag
                            )
                        } catch (e: Exception) {
                            // An exception during composition is handled the same way as a null
                            // result.
                            null
                        }

                        // A null composition falls back to IconPackLoader.fallbackIcon().
                        return@fallback if (composed != null) {
                            BitmapDrawable(
                                iconProvider.context.resources,
                                composed
                            )
                        } else {
                            IconPackLoader.fallbackIcon()
                        }
                    }

                    // Without any mask the plain icon is used
                    if (iconMask == null && iconProvider.defaultEntry?.mask == null) {
                        // With neither a pack mask nor a default-entry mask, the app bitmap only
                        // goes through createIconBitmap and is wrapped as a drawable.
                        val iconBitmap = BitmapUtils.createIconBitmap(drawable, iconProvider.context)
                        return@fallback BitmapDrawable(iconProvider.context.resources, iconBitmap)
                    }

                    // bitmap1 is a var because the masking steps below replace it with newly
                    // created bitmaps.
                    var bitmap1 = try {
                        drawable.bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    } catch (e: Exception) {
                        return@fallback drawable
                    }

                    val maskEntry = iconProvider.defaultEntry
                    val uponBitmap: Bitmap?
                    if (maskEntry != null && maskEntry.mask != null) {
                        // A default entry with a mask supplies both the mask and the upon, and the
                        // upon may be null. Otherwise the upon comes from the color-keyed upons or
                        // from the keyed upon.
                        uponBitmap =
                            if (maskEntry.upon != null) (maskEntry.upon as BitmapDrawable).bitmap else null
                        bitmapMask = (maskEntry.mask as BitmapDrawable).bitmap
                    } else if (uponColors != null && uponColors.size > 0) {
                        uponBitmap = (iconProvider.findMatchingUpon(bitmap1) as BitmapDrawable).bitmap
                    } else {
                        uponBitmap = if (keyedUpon == null) null else keyedUpon.bitmap
                    }

                    // With no upon layer, the icon is shrunk into a centered rectangle and then
                    // cut by the mask.
                    if (uponBitmap == null) {
                        val width = bitmap1.width
                        val height = bitmap1.height
                        val scale = 1.0f - iconProvider.baseScale
                        // The inset on each side is (1 - baseScale) times the width, and it is
                        // applied to the height as well. For example, width 192 and baseScale 0.8
                        // give 38.4, truncated to 38, so the icon fills 38..154.
                        val inset = (scale * width).toInt()
                        val destRect = Rect(
                            inset, inset, width - inset, height - inset
                        )
                        if (bitmapMask != null && !bitmapMask.isRecycled) {
                            val outWidth = bitmap1.width
                            val outHeight = bitmap1.height
                            val output =
                                Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
                            val cacheCanvas = Canvas(output)
                            cacheCanvas.drawFilter = PaintFlagsDrawFilter(
                                0,
                                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                            )
                            val paint = Paint()
                            val maskWidth = bitmapMask.width
                            val maskHeight = bitmapMask.height
                            // The whole source bitmap is scaled into destRect on a transparent
                            // canvas of the same size.
                            cacheCanvas.drawBitmap(
                                bitmap1,
                                Rect(0, 0, outWidth, outHeight),
                                destRect,
                                paint
                            )
                            val boundsRect =
                                Rect(0, 0, maskWidth, maskHeight)
                            output.setHasAlpha(true)
                            // DST_OUT removes destination pixels wherever the mask is opaque. The
                            // mask is stretched to the full output size, so it erases those areas
                            // of the shrunken icon.
                            paint.setXfermode(
                                PorterDuffXfermode(
                                    PorterDuff.Mode.DST_OUT
                                )
                            )
                            cacheCanvas.drawBitmap(
                                bitmapMask,
                                boundsRect,
                                Rect(0, 0, outWidth, outHeight),
                                paint
                            )
                            // The copy is recycled once output takes its place.
                            if (!bitmap1.isRecycled) {
                                bitmap1.recycle()
                            }
                            bitmap1 = output
                        }
                    } else if (bitmap1 != null && bitmapMask != null && !bitmapMask.isRecycled) {
                        val iconMetrics = BitmapUtils.getIconMetrics(bitmap1)
                        // Build the inverted mask and its bounds once
                        if (IconPackLoader.maskBounds.width() == 0) {
                            // A maskBounds width of 0 means the shared inverted mask has not been
                            // built yet. It is built from the first mask seen and then reused for
                            // every later icon.
                            val inverted = Bitmap.createBitmap(bitmapMask.width, bitmapMask.height, Bitmap.Config.ARGB_8888)
                            val maskCanvas = Canvas(inverted)
                            maskCanvas.drawFilter = PaintFlagsDrawFilter(
                                0,
                                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                            )
                            // The canvas is filled with opaque white and then cut with the mask in
                            // DST_OUT mode. This leaves white only where the mask is transparent.
                            maskCanvas.drawColor(-1)
                            val paint = Paint()
                            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
                            maskCanvas.drawBitmap(bitmapMask, 0.0f, 0.0f, paint)
                            IconPackLoader.invertedMask = BitmapDrawable(resources, inverted)
                            // The first rectangle that measureBounds returns is taken as the
                            // content bounds of the inverted mask.
                            val bounds = IconBoundsFinder.getInstance(this).measureBounds(inverted)[0]
                            IconPackLoader.maskBounds = bounds
                            // The bounds grow by one pixel on each side. Because the same Rect
                            // object is stored, maskBounds changes as well; for example,
                            // 10,10,90,90 becomes 9,9,91,91, which has width 82.
                            bounds.top--
                            bounds.left--
                            bounds.right++
                            bounds.bottom++
                        }
                        val max: Float
                        val min: Float
                        if (IconPackLoader.maskBounds.width() != 0) {
                            val rects = IconBoundsFinder.getInstance(this).measureBounds(bitmap1)
                            // Each ratio divides the fraction of the mask covered by its bounds by
                            // the fraction of the icon covered by its content. For example, mask
                            // bounds of 82 out of 100 give 0.82, icon content of 96 out of 192
                            // gives 0.5, and the ratio is 1.64.
                            val widthRatio = IconPackLoader.maskBounds.width() * 1.0f / bitmapMask.width /
                                (rects[0].width() * 1.0f / bitmap1.width)
                            val heightRatio = IconPackLoader.maskBounds.height() * 1.0f / bitmapMask.height /
                                (rects[0].height() * 1.0f / bitmap1.height)
                            // max enlarges the icon in the first drawing branch, and min,
                            // multiplied by 0.8, scales it in the second.
                            max = Math.max(widthRatio, heightRatio)
                            min = Math.min(widthRatio, heightRatio)
                        } else {
                            // If the inverted mask has no measurable width, the icon is not
                            // rescaled.
                            max = 1.0f
                            min = 1.0f
                        }
                        val canvas = Canvas()
                        canvas.drawFilter = PaintFlagsDrawFilter(
                            0,
                            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                        )
                        val rect = Rect(0, 0, bitmap1.width, bitmap1.height)
                        // Which branch runs depends on the first and third metric values. Both
                        // branches draw into a new bitmap of the same size, and source still
                        // refers to the previous bitmap1.
                        if (iconMetrics[0] > 0.0f && iconMetrics[2] != 1.0f) {
                            val source = BitmapDrawable(bitmap1)
                            source.setBounds(rect)
                            bitmap1 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                            canvas.setBitmap(bitmap1)
                            canvas.save()
                            // The icon is scaled by max around the center, then trimmed by the
                            // mask in DST_OUT mode. The upon layer is then drawn on top, stretched
                            // to the full rectangle.
                            canvas.scale(max, max, (rect.width() / 2).toFloat(), (rect.height() / 2).toFloat())
                            source.draw(canvas)
                            canvas.restore()
                            val maskDrawable = BitmapDrawable(bitmapMask)
                            maskDrawable.setBounds(rect)
                            maskDrawable.paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OUT))
                            maskDrawable.draw(canvas)
                            val width = uponBitmap.width
                            val height = uponBitmap.height
                            canvas.drawBitmap(uponBitmap, Rect(0, 0, width, height), rect, null)
                        } else {
                            val source = BitmapDrawable(bitmap1)
                            source.setBounds(rect)
                            bitmap1 = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                            canvas.setBitmap(bitmap1)
                            canvas.save()
                            val invertedMask = IconPackLoader.invertedMask
                            if (invertedMask != null) {
                                invertedMask.setBounds(rect)
                                // The shared inverted mask is tinted with the fourth metric value
                                // and drawn in DST_OVER mode, which places it under anything
                                // already on the canvas. The filter and xfermode stay set on the
                                // shared drawable for later entries.
                                invertedMask.setColorFilter(iconMetrics[3].toInt(), PorterDuff.Mode.SRC_ATOP)
                                invertedMask.paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_OVER))
                                invertedMask.draw(canvas)
                            }
                            // For example, min 1.25 gives a scale of 1.0, so the icon is drawn at
                            // its original size over the tinted inverted mask.
                            val scale = min * 0.8f
                            canvas.scale(scale, scale, (rect.width() / 2).toFloat(), (rect.height() / 2).toFloat())
                            source.draw(canvas)
                            canvas.restore()
                            val width = uponBitmap.width
                            val height = uponBitmap.height
                            canvas.drawBitmap(uponBitmap, Rect(0, 0, width, height), rect, null)
                        }
                    }

                    // bitmap1 is the masked result here, or the unmodified copy when neither
                    // masking branch ran.
                    if (bitmap1 != null) {
                        BitmapDrawable(
                            iconProvider.context.resources,
                            bitmap1
                        )
                    } else {
                        IconPackLoader.fallbackIcon()
                    }
                }
                // Every chosen drawable, whether from the pack or themed, goes through
                // createIconBitmap before it is stored as the entry's icon.
                entry.icon = BitmapUtils.createIconBitmap(iconDrawable, this)
            }

        }
    }
