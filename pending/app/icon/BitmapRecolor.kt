/*
 * Builds a themed icon from a source bitmap and assets read from a folder through
 * IconDrawableCache: background images (picked at random, a default one, or one keyed by color),
 * upper overlay images and a mask. recolorBitmap takes one of two paths. When no background is
 * available, it shapes the icon against the mask alone; otherwise it picks a background bitmap and
 * hands the layering to composeRecolor. Both paths use analyzeBitmap, which scans the middle row,
 * the middle column and the diagonal to tell whether the icon fills its square, whether its
 * outline is round and what flat color sits at its corners. The mask measurements live in the
 * object's fields, so each call overwrites the values left by the one before.
 */
package app.icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.common.AppUtils
import app.icon2.IconShapeProcessor
import app.palette.BitmapColors
import app.search2.StringUtils
import java.io.File
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * A singleton whose mutable fields carry mask measurements from one step of a call to the next.
 */
object BitmapRecolor {

    /**
     * The bounding box of the area the mask leaves open, grown by one pixel on every side; a width
     * of zero means it has not been measured yet in this call.
     */
    var maskBounds = Rect()
    /**
     * Fraction by which the center of maskBounds sits off the mask's center, set only in
     * composeRecolor. For example, on a mask 100 wide with bounds left 10 and width 60, (10 + 30)
     * / 100 - 0.5 = -0.1.
     */
    var offsetX = 0f
    var offsetY = 0f
    /**
     * Holds the inverted mask built in recolorBitmap's mask-only path; later in that path it is
     * tinted and drawn behind the icon.
     */
    var maskDrawable: BitmapDrawable? = null
    val colorDrawables = Rect()
    val scratchCanvas = Canvas()
    var cachedSampleX = 0
    var cachedSampleY = 0
    init {
        Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$")
        // Clears the dither flag and sets bitmap filtering on every draw made through this canvas.
        scratchCanvas.drawFilter = PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG)
        cachedSampleX = -1
        cachedSampleY = -1
    }

    /**
     * Returns srcBitmap itself when there is neither a background nor a mask, or when copying the
     * source fails. A new IconDrawableCache is built from assetsRootFolder on every call.
     */
    fun recolorBitmap(context: Context, srcBitmap: Bitmap, assetsRootFolder: File): Bitmap {
        var result = srcBitmap
        val iconCache = IconDrawableCache(assetsRootFolder)
        // A random background, cast to BitmapDrawable, so the cache's entries must be bitmap
        // drawables.
        var maxdrawable: BitmapDrawable? =
            if (iconCache.backDrawables.isNotEmpty()) iconCache.backDrawables.random() as BitmapDrawable else null
        val resDrawble = iconCache.defaultBack
        val backcolor = iconCache.backByColor
        var topdrawable: BitmapDrawable? =
            if (iconCache.uponDrawables.isNotEmpty()) iconCache.uponDrawables.random() as BitmapDrawable else null
        val maskdraw = iconCache.maskDrawable
        val maskBitmap = maskdraw?.bitmap
        val downbackdrawable = iconCache.uponByColor

        // With no random, default or color-keyed background, only the mask and an overlay can
        // change the icon.
        if (maxdrawable == null && resDrawble == null && !AppUtils.hasEntries(backcolor)) {
            if (maskdraw == null) {return result}
            // When color-matched overlays exist, the cache picks one for this icon; otherwise a
            // random overlay is used, if there is one.
            var upBitmap: Bitmap? =
                if (downbackdrawable != null && downbackdrawable.size > 0) {
                val drawable = iconCache.matchDrawable(srcBitmap)
                (drawable as BitmapDrawable).bitmap
            } else {topdrawable?.bitmap}

            // A mutable ARGB_8888 copy, so the caller's bitmap is never drawn on; a failed copy
            // returns the untouched source.
            val compBitmap = try {
                srcBitmap.copy(Bitmap.Config.ARGB_8888, true)
            } catch (e: java.lang.Exception) {
                return result
            }
            // Falls back to the plain copy when the shape processor returns null.
            val iconBitmap = IconShapeProcessor.createIconBitmap(compBitmap)
            val reBitmap = iconBitmap ?: compBitmap
            val resultBitmap: Bitmap
            // Clears the shared mask state, so the block below always measures the mask again.
            maskBounds.setEmpty()
            maskDrawable = null
            // Without a usable mask, the shaped icon is returned with no overlay applied.
            if (maskBitmap == null || maskBitmap.isRecycled) {return reBitmap}
            val rectCenter = reBitmap.analyzeBitmap()
            // Fills a white canvas and erases it with the mask under DST_OUT, which leaves white
            // only where the mask is transparent. The first rectangle the detector finds there
            // becomes maskBounds.
            if (maskBounds.width() == 0) {
                val maskShadowBitmap = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(maskShadowBitmap)
                c.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
                c.drawColor(Color.WHITE)
                val p = Paint()
                p.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                c.drawBitmap(maskBitmap, 0f, 0f, p)
                maskDrawable = BitmapDrawable(context.resources, maskShadowBitmap)
                maskBounds = MaskDetector.of(context).detectRects(maskShadowBitmap)[0]
                maskBounds.top = maskBounds.top - 1
                maskBounds.left = maskBounds.left - 1
                maskBounds.right = maskBounds.right + 1
                maskBounds.bottom = maskBounds.bottom + 1
            }
            var scaleMask = 1f
            var scaleBitmap = scaleMask
            if (maskBounds.width() != 0) {
                val mDetector = MaskDetector.of(context)
                val maskRects = mDetector.detectRects(reBitmap)
                // Ratio of the mask's open fraction to the icon's detected-content fraction. For
                // example, open width 80 of 100 (0.8) against content 60 of 120 (0.5) gives 1.6;
                // equal fractions give 1.
                val scaleX = 1f * maskBounds.width() / maskBitmap.width / (maskRects[0].width().toFloat() / reBitmap.width)
                val scaleY = 1f * maskBounds.height() / maskBitmap.height / (maskRects[0].height().toFloat() / reBitmap.height)
                // The larger factor scales the icon up to fill the mask; the smaller one scales it
                // down to fit inside it.
                scaleMask = max(scaleX, scaleY)
                scaleBitmap = min(scaleX, scaleY)
            }

            val scaleCanvas = Canvas()
            scaleCanvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            val reRect = Rect(0, 0, reBitmap.width, reBitmap.height)
            // Taken when analyzeBitmap found the middle row and column both well covered and the
            // outline not round. The icon is enlarged by scaleMask, the mask is cut out of it, and
            // the overlay is drawn on top.
            if (rectCenter[0] > 0f && rectCenter[2] != 1f) {
                val scaleIcon = BitmapDrawable(reBitmap)
                scaleIcon.bounds = reRect
                val scaleMaskBitmap = Bitmap.createBitmap(reRect.width(), reRect.height(), Bitmap.Config.ARGB_8888)
                scaleCanvas.setBitmap(scaleMaskBitmap)
                scaleCanvas.save()
                scaleCanvas.scale(scaleMask, scaleMask, (reRect.width() / 2).toFloat(), (reRect.height() / 2).toFloat())
                scaleIcon.draw(scaleCanvas)
                scaleCanvas.restore()
                val maskShadow = BitmapDrawable(maskBitmap)
                maskShadow.bounds = reRect
                maskShadow.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                maskShadow.draw(scaleCanvas)
                if (upBitmap != null) {
                    scaleCanvas.drawBitmap(upBitmap, Rect(0, 0, upBitmap.width, upBitmap.height), reRect, null)
                }
                resultBitmap = scaleMaskBitmap
            } else {
                val scaleIcon = BitmapDrawable(reBitmap)
                scaleIcon.bounds = reRect
                val scaleCropMask = Bitmap.createBitmap(reRect.width(), reRect.height(), Bitmap.Config.ARGB_8888)
                scaleCanvas.setBitmap(scaleCropMask)
                scaleCanvas.save()
                // The else path draws the inverted mask first, tinted with the corner color from
                // analyzeBitmap. When the corners differ, that value is -1, which as a color is
                // opaque white.
                maskDrawable?.apply {
                    bounds = reRect
                    setColorFilter(rectCenter[3].toInt(), PorterDuff.Mode.SRC_ATOP)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    draw(scaleCanvas)
                }
                // Scaling is applied after the mask is drawn, so it shrinks only the icon. With
                // scaleBitmap 1 this leaves a 10% margin on each side.
                scaleCanvas.scale(0.8f * scaleBitmap, scaleBitmap * 0.8f, (reRect.width() / 2).toFloat(), (reRect.height() / 2).toFloat())
                scaleIcon.draw(scaleCanvas)
                scaleCanvas.restore()
                if (upBitmap != null) {
                    scaleCanvas.drawBitmap(upBitmap, Rect(0, 0, upBitmap.width, upBitmap.height), reRect, null)
                }
                resultBitmap = scaleCropMask
            }
            result = resultBitmap
        } else {
            //背景图：按图标颜色选取、默认背景或随机背景
            val maxBitmap: Bitmap
            // Only the default background is marked solid; composeRecolor then tints it with the
            // icon's own color.
            val isSolid: Boolean
            if (AppUtils.hasEntries(backcolor)) {
                val downBackDrawable: Drawable?
                var color = BitmapColors.getCornerColor(srcBitmap)
                if (color == 0xFF123456.toInt()) {color = BitmapColors.getDominantColor(srcBitmap)}
                // Forces full alpha so the HSV conversion sees an opaque color; for example,
                // 0x00336699 becomes 0xFF336699.
                color = color or -0x1000000
                val hsv = floatArrayOf(0f, 0f, 0f)
                Color.colorToHSV(color, hsv)
                // Built once per cache. Each key is matched against the color words in the order
                // listed, so a key containing both "white" and "red" counts only as white. When
                // several keys contain the same word, the last one seen wins.
                if (iconCache.extraMap == null) {
                    val colorKeyNames = HashMap<String, String>()
                    iconCache.extraMap = colorKeyNames
                    if (backcolor.keys.isNotEmpty()){
                        for (key in backcolor.keys) {
                            if (key == null) continue
                            if (StringUtils.containsWord("white", key)){colorKeyNames["white"] = key}
                            else if (StringUtils.containsWord("black", key)){colorKeyNames["black"] = key}
                            else if (StringUtils.containsWord("red", key)){colorKeyNames["red"] = key}
                            else if (StringUtils.containsWord("yellow", key)){colorKeyNames["yellow"] = key}
                            else if (StringUtils.containsWord("green", key)){colorKeyNames["green"] = key}
                            else if (StringUtils.containsWord("cyan", key)){colorKeyNames["cyan"] = key}
                            else if (StringUtils.containsWord("blue", key)){colorKeyNames["blue"] = key}
                            else if (StringUtils.containsWord("purple", key)){colorKeyNames["purple"] = key}
                        }
                    }
                }
                val keys = iconCache.extraMap!!
                // Value at or below 0.25 picks the black background. Saturation under 0.2 with
                // value above 0.75 picks white. Everything else is matched by hue.
                downBackDrawable = if (hsv[2] <= 0.25) {backcolor[keys["black"]]}
                else if (hsv[1] < 0.2 && hsv[2] > 0.75) { backcolor[keys["white"]]}
                else {
                    val hue = hsv[0].toInt()
                    val hueDrawables = iconCache.extraSparse
                    val colorKeys = iconCache.extraList
                    // The hue table is filled once per cache, with purple placed at 320. Null
                    // drawables are stored too and are skipped by the search below.
                    if (hueDrawables.size() == 0) {
                        hueDrawables.put(0, backcolor[keys["red"]])
                        hueDrawables.put(60, backcolor[keys["yellow"]])
                        hueDrawables.put(120, backcolor[keys["green"]])
                        hueDrawables.put(180, backcolor[keys["cyan"]])
                        hueDrawables.put(240, backcolor[keys["blue"]])
                        hueDrawables.put(320, backcolor[keys["purple"]])
                        colorKeys.add(0)
                        colorKeys.add(60)
                        colorKeys.add(120)
                        colorKeys.add(180)
                        colorKeys.add(240)
                        colorKeys.add(320)
                    }
                    var colorDiffBackdrawable: Drawable? = null
                    // 按与图标色相的距离排序，取最近且存在的背景
                    colorKeys.sortWith { left, right -> min(abs(left - hue), 360 - abs(left - hue)).compareTo(min(abs(right - hue), 360 - abs(right - hue))) }
                    for (i in 0 until colorKeys.size) {
                        val key = colorKeys[i]
                        colorDiffBackdrawable = hueDrawables[key]
                        if (colorDiffBackdrawable != null) break
                    }
                    colorDiffBackdrawable
                }
                // Fallback order: the matched background, then white, then black, then a random
                // background, then any color-keyed background.
                val downBackDrawableBitmap =
                    downBackDrawable ?: backcolor[keys["white"]] ?: backcolor[keys["black"]]
                    ?: (if (iconCache.backDrawables.isNotEmpty()) iconCache.backDrawables.random() as BitmapDrawable else null)
                    ?: (if (backcolor.size > 0) backcolor.values.random() else null)
                maxBitmap = (downBackDrawableBitmap as BitmapDrawable).bitmap
                isSolid = false
            } else if (resDrawble != null) {
                maxBitmap = resDrawble.bitmap
                isSolid = true
            } else {
                // Non-null here, because the outer condition guarantees that at least one of the
                // three background sources exists.
                maxBitmap = maxdrawable!!.bitmap
                isSolid = false
            }

            // Uses the same overlay choice as the mask-only path.
            val upbp: Bitmap? =
                if (downbackdrawable != null && downbackdrawable.size > 0) {
                (iconCache.matchDrawable(srcBitmap) as BitmapDrawable).bitmap
            } else if (topdrawable != null) {
                topdrawable.bitmap
            } else {null}

            val compBitmap = try {
                srcBitmap.copy(Bitmap.Config.ARGB_8888, true)
            } catch (e: java.lang.Exception) {
                return result
            }
            var rebp: Bitmap? = null
            // Any exception while composing is swallowed, and the result stays the original source
            // bitmap.
            try{
                rebp = composeRecolor(context, maxBitmap, compBitmap, upbp, maskBitmap, isSolid)
            }catch (th: Exception){}
            result = rebp ?: result
        }
        return  result
    }

    /**
     * Returns four values. [0] is 1 when the middle row and column are equally and well covered,
     * else -1. [1] is an incompleteness estimate. [2] is 1 for a round outline, else -1. [3] is
     * the corner color as a float, or -1. A null or recycled bitmap yields all zeros, which sends
     * recolorBitmap to its else drawing path.
     */
    fun Bitmap?.analyzeBitmap(): FloatArray {
        val coefficients = FloatArray(4)
        if (this == null || isRecycled) return coefficients
        var maxw = width
        val maxh = height
        var toppxls = 0
        var leftpxls = 0
        var topEdgeReached = false
        var diagonalEdgeReached = false
        var downtlguide = 0.0
        var downdiguide = 0.0
        var backColor = -1
        // Runs for min(width, height) steps, so non-square bitmaps are only partly scanned.
        for (i in 0 until maxw){
            if (i >= maxh) {break}
            // toppxls counts pixels along the middle row with alpha of at least 200; leftpxls does
            // the same down the middle column.
            val leftPixel = getPixel(i, maxh / 2)
            if (leftPixel != 0 && Color.alpha(leftPixel) >= 200) { toppxls++ }
            val topPixel = getPixel(width / 2, i)
            if (topPixel != 0 && Color.alpha(topPixel) >= 200) { leftpxls++ }
            // 顶部中线的透明像素数
            if (i < width / 2){
                // Counts fully transparent pixels down the middle column until the first visible
                // one, looking only in the top half.
                if (!topEdgeReached && Color.alpha(topPixel) == 0) {
                    downtlguide += 1.0
                }else{ topEdgeReached = true }
            }
            val centerPixel = getPixel(i, i)
            if (centerPixel != 0) {val opaque = Color.alpha(centerPixel) }
            // 对角线上的透明距离，遇到首个不透明像素时取四角颜色
            if (i < width / 2){
                if (!diagonalEdgeReached && Color.alpha(centerPixel) == 0) {
                    // Diagonal distance from the corner to pixel (i, i). For example, i = 10 gives
                    // about 14.14.
                    downdiguide = i / cos(Math.PI / 4)
                }else{
                    if (!diagonalEdgeReached) {
                        // Samples four pixels, four steps inside the first visible diagonal pixel,
                        // one at each corner. Out-of-range coordinates throw and are caught, which
                        // leaves backColor at -1.
                        val dpx = if (i + 4 < width) 4 else 0
                        try {
                            val tlPixel = getPixel(i+dpx, i+dpx)
                            val trPixel = getPixel(maxw-i-dpx, i+dpx)
                            val blPixel = getPixel(i+dpx, maxh-i-dpx)
                            val brPixel = getPixel(maxw-i-dpx, maxh-i-dpx)
                            val max3r = max(max(Color.red(tlPixel), Color.red(blPixel)), max(Color.red(trPixel), Color.red(brPixel)))
                            val min3r = min(min(Color.red(tlPixel), Color.red(blPixel)), min(Color.red(trPixel), Color.red(brPixel)))
                            val max3b = max(max(Color.blue(tlPixel), Color.blue(blPixel)), max(Color.blue(trPixel), Color.blue(brPixel)))
                            val min3b = min(min(Color.blue(tlPixel), Color.blue(blPixel)), min(Color.blue(trPixel), Color.blue(brPixel)))
                            val max3g = max(max(Color.green(tlPixel), Color.green(blPixel)), max(Color.green(trPixel), Color.green(brPixel)))
                            val min3g = min(min(Color.green(tlPixel), Color.green(blPixel)), min(Color.green(trPixel), Color.green(brPixel)))
                            // When red, green and blue each vary by no more than 5 across the four
                            // samples, the corners count as one flat color; alpha is not compared.
                            if (abs(max3r - min3r) <= 5 && abs(max3b - min3b) <= 5 && abs(max3g - min3g) <= 5) {
                                backColor = tlPixel // 将背景色绑定为 tlPixel
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    diagonalEdgeReached = true
                }
            }
        }

        // Diagonal length of a square whose side is maxw.
        var dswidth = maxw/cos(Math.PI / 4)
        // Compares the distance from the first visible pixel to the center along the column with
        // the same distance along the diagonal. On a 100-pixel icon with a 20-pixel top gap, a
        // centered circle gives about 31 against 30, which yields 1. A square with 20-pixel
        // margins gives 43 against 30, which yields -1.
        if (abs((maxw / 2 - downtlguide).toInt() - (dswidth / 2.0 - downdiguide).toInt()) < 4){coefficients[2] = 1f} else {coefficients[2] = -1f}
        val diff = abs(toppxls.toFloat() / maxw - leftpxls.toFloat() / maxh) < 0.01f
        // For example, row coverage 0.70 against column coverage 0.705 differ by under 0.01 and
        // both exceed 0.45, so the result is 1.
        coefficients[0] = if (diff && min(toppxls.toFloat() / maxw,leftpxls.toFloat() / maxh) > 0.45f) 1f else -1f
        //残缺估算（越大残缺越大）
        coefficients[1] = 1.05f / (min(leftpxls,toppxls) * 1F / maxh)
        if (coefficients[2] == 1f) {coefficients[1] = coefficients[1] * 1.3f}
        coefficients[3] = backColor.toFloat() //背景色
        return coefficients
    }

    /**
     * Layers the background, the masked icon and the overlay into a new bitmap the size of bitmap.
     * It recycles bitmap, so callers must pass a bitmap they no longer need.
     */
    fun composeRecolor(
        context: Context, background: Bitmap?, bitmap: Bitmap?, forenBitmap: Bitmap?, maskBitmap: Bitmap?, solid: Boolean
    ): Bitmap? {
        /* 合成新图片 */
        maskBounds.setEmpty()
        // Without a background, the overlay, or null, is returned as is.
        if (background == null || background.isRecycled) {return forenBitmap}
        if (bitmap == null || bitmap.isRecycled || (forenBitmap != null && forenBitmap.isRecycled)) {return null}
        var iconLayer: Bitmap = bitmap

        val width = bitmap.width
        val height = bitmap.height
        val config = Bitmap.Config.ARGB_8888
        val mutableBitmap = Bitmap.createBitmap(width, height, config)
        background.density = mutableBitmap.density
        if (maskBitmap != null) {maskBitmap.density = mutableBitmap.density}
        forenBitmap?.density = mutableBitmap.density

        // maskBounds is emptied on entry, so this block measures the mask on every call that has
        // one, and also derives offsetX and offsetY from it.
        if (maskBounds.width() == 0 && maskBitmap != null) {
            val maskShadowBitmap = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, config)
            val c = Canvas(maskShadowBitmap)
            c.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            c.drawColor(Color.WHITE)
            val p = Paint()
            p.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            c.drawBitmap(maskBitmap, 0f, 0f, p)
            maskBounds = MaskDetector.of(context).detectRects(maskShadowBitmap)[0]
            maskBounds.top = maskBounds.top - 1
            maskBounds.left = maskBounds.left - 1
            maskBounds.right = maskBounds.right + 1
            maskBounds.bottom = maskBounds.bottom + 1
            // Uses a shift by one to halve the bounds' height before taking the center's fraction
            // of the mask height.
            offsetY = (maskBounds.top + (maskBounds.height() shr 1)) * 1f / maskBitmap.height - 0.5f
            offsetX = (maskBounds.left + (maskBounds.width() shr 1)) * 1f / maskBitmap.width - 0.5f
        }

        var isCroped = false
        // Without a mask, the icon keeps the default 0.8 scale.
        var scale = 0.8f
        if (maskBounds.width() != 0 && maskBitmap != null) {
            val mDetector = MaskDetector.of(context)
            val iconBottomShadowRects = mDetector.detectRects(bitmap)
            val rectCenter = bitmap.analyzeBitmap()
            // Content fractions are taken against the smaller of the detector's size and the
            // bitmap's size, not against the bitmap alone as in recolorBitmap.
            val number = min(mDetector.size, bitmap.width).toFloat()
            val scaleX = 1f * maskBounds.width() / maskBitmap.width / (iconBottomShadowRects[0].width() * 1f / number)
            val number2 = min(mDetector.size, bitmap.height).toFloat()
            val scaleY =  1f * maskBounds.height() / maskBitmap.height / (iconBottomShadowRects[0].height() * 1f / number2)
            scale = max(scaleX, scaleY)
            // An icon that does not fill both the middle row and column is shrunk by a further 0.8
            // and is not cut by the mask.
            isCroped = rectCenter[0] != 1f
            if (isCroped) {scale *= 0.8f}
        }

        val c = Canvas(mutableBitmap)
        c.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        val p = Paint()
        val bagbgRect = Rect(0, 0, background.width, background.height)
        // The scaled icon rectangle is centered, then shifted by the mask offset. For example,
        // width 192 with offsetX -0.1 gives ofw = ceil(-19.2) = -19.
        val nw = ceil(bitmap.width * scale).toInt()
        val nh = ceil(bitmap.height * scale).toInt()
        val instRect = Rect(0, 0, width, height)
        val bitRect = Rect(0, 0, bitmap.width, bitmap.height)
        val newNmu = (bitmap.width * 0.8f).toInt()
        val newNmh = (bitmap.height * 0.8f).toInt()
        // A centered rectangle at 80% size. For example, width 192 gives 153, spanning from 19 to
        // 172.
        val soarect = Rect((width - newNmu) / 2, (height - newNmh) / 2, (width + newNmu) / 2, (height + newNmh) / 2)
        var ofh = 0
        var ofw = 0
        if (maskBitmap != null) {
            ofh = ceil(height * offsetY).toInt()
            ofw = ceil(width * offsetX).toInt()
        }
        val scaleRect = Rect((width - nw) / 2 + ofw, (height - nh) / 2 + ofh, (width + nw) / 2 + ofw, (height + nh) / 2 + ofh)
        // SRC_IN replaces the background's colors with the icon's color while keeping the
        // background's alpha shape.
        if (solid) {
            val singleColor = BitmapColors.getCornerColor(bitmap)
            p.colorFilter = PorterDuffColorFilter(
                if (singleColor == 0xFF123456.toInt()) BitmapColors.getDominantColor(bitmap) else singleColor,
                PorterDuff.Mode.SRC_IN
            )
        }
        c.drawBitmap(background, bagbgRect, instRect, p)
        // Clears the tint so the icon and overlay layers are drawn in their own colors.
        p.colorFilter = null

        // Draws the scaled, offset icon into its own layer. When the icon is not cropped, the mask
        // is stretched to the icon's size and erased from it with DST_OUT.
        if (maskBitmap != null && !maskBitmap.isRecycled) {
            val mutableBitmap2 = Bitmap.createBitmap(bitmap.width, bitmap.height, config)
            val ca2 = Canvas(mutableBitmap2)
            ca2.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            val p2 = Paint()
            val maskRect = Rect(0, 0, maskBitmap.width, maskBitmap.height)
            ca2.drawBitmap(bitmap, bitRect, scaleRect, p2)
            if (!isCroped) {
                mutableBitmap2.setHasAlpha(true)
                p2.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                ca2.drawBitmap(maskBitmap, maskRect, bitRect, p2)
            }
            if (!bitmap.isRecycled) {bitmap.recycle()}
            iconLayer = mutableBitmap2
        }

        // A masked, uncropped layer is drawn one to one. Otherwise it is squeezed into the 80%
        // rectangle, so a cropped icon is shrunk once by scaleRect and again here.
        if (maskBitmap != null && !isCroped) {
            c.drawBitmap(iconLayer, bitRect, bitRect, p)
        } else {
            c.drawBitmap(iconLayer, bitRect, soarect, p)
        }

        // The overlay is stretched over the whole output.
        if (forenBitmap != null){
            val uprect = Rect(0, 0, forenBitmap.width, forenBitmap.height)
            c.drawBitmap(forenBitmap, uprect, instRect, p)
        }

        // Covers the path without a mask, where bitmap has not yet been recycled.
        if (!bitmap.isRecycled) {bitmap.recycle()}
        return mutableBitmap
    }
}
