/*
 * Loads icon-pack skin bitmaps from one directory and chooses an overlay drawable that suits the
 * colour of an app icon. The constructor scans the directory once and sorts the PNGs it recognises
 * into plain lists, colour-keyed maps and an optional mask. It also decides whether a default back
 * is needed. matchDrawable then takes an icon's colour as HSV and picks a colour-named overlay. It
 * builds its lookup tables from uponByColor on first use and falls back to any loaded overlay when
 * no colour matches.
 */
package app.icon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import app.common.AppUtils
import com.s22.launcher.ItemComparator2
import java.io.File

class IconDrawableCache(dir: File) {

    /**
     * Numbered back and upon skins, in the order listFiles returned them, which the platform does
     * not guarantee; so index 0 is not necessarily the unnumbered file.
     */
    val backDrawables: ArrayList<BitmapDrawable>
    val uponDrawables: ArrayList<BitmapDrawable>

    /**
     * Keyed by the exact file name from the colour-named arrays below; values are only ever
     * non-null decoded drawables.
     */
    val backByColor: HashMap<String?, BitmapDrawable?>
    val uponByColor: HashMap<String?, BitmapDrawable?>

    var maskDrawable: BitmapDrawable? = null
    /**
     * Stays null unless every loaded back bitmap is pure white, in which case it holds the first
     * one.
     */
    var defaultBack: BitmapDrawable? = null

    var extraMap: HashMap<Any, Any>? = null
    val extraSparse: SparseArray<Any>
    val extraList: ArrayList<Any>

    val hueDrawables: SparseArray<Drawable?>
    val hueKeys: ArrayList<Int>
    val colorNames: HashMap<String, String?>

    init {
        // 存储图标的背景图
        backDrawables = ArrayList()
        uponDrawables = ArrayList()
        backByColor = HashMap()
        uponByColor = HashMap()

        // listFiles returns null when dir is not a readable directory, leaving every collection
        // empty and matchDrawable able only to return null.
        val fils = dir.listFiles()
        val backs = arrayOf(
            "iconback.png",
            "iconback1.png",
            "iconback2.png",
            "iconback3.png",
            "iconback4.png",
            "iconback5.png"
        )
        val upons = arrayOf(
            "iconupon.png",
            "iconupon1.png",
            "iconupon2.png",
            "iconupon3.png",
            "iconupon4.png",
            "iconupon5.png"
        )
        // Names must match exactly, so a file such as iconback_Red_type_var_shape.png is ignored.
        val backs2 = arrayOf(
            "iconback_white_type_var_shape.png",
            "iconback_red_type_var_shape.png",
            "iconback_blue_type_var_shape.png",
            "iconback_green_type_var_shape.png",
            "iconback_purple_type_var_shape.png",
            "iconback_black_type_var_shape.png",
            "iconback_yellow_type_var_shape.png",
            "iconback_cyan_type_var_shape.png",
        )
        val upons2 = arrayOf(
            "iconupon_white_type_var_shape.png",
            "iconupon_red_type_var_shape.png",
            "iconupon_blue_type_var_shape.png",
            "iconupon_green_type_var_shape.png",
            "iconupon_purple_type_var_shape.png",
            "iconupon_black_type_var_shape.png",
            "iconupon_yellow_type_var_shape.png",
            "iconupon_cyan_type_var_shape.png",
        )

        if (fils != null) {
            for (file in fils) {
                if (file.isFile) {
                    if (backs.contains(file.name)) {
                        // decodeFile yields null for unreadable or non-image data; such files are
                        // skipped instead of adding a null entry.
                        val val01 = BitmapFactory.decodeFile(file.absolutePath)
                        val val02 = if (val01 != null) {
                            BitmapDrawable(val01)
                        } else {
                            null
                        }

                        if (val02 != null) {
                            backDrawables.add(val02)
                        }
                    }
                    else if (TextUtils.equals("iconmask.png", file.name)) {
                        val val01 = BitmapFactory.decodeFile(file.absolutePath)
                        if (val01 != null) {
                            maskDrawable = BitmapDrawable(val01)
                        }
                    }
                    else if (upons.contains(file.name)) {
                        val val01 = BitmapFactory.decodeFile(file.absolutePath)
                        val val02 = if (val01 != null) {
                            BitmapDrawable(val01)
                        } else {
                            null
                        }

                        if (val02 != null) {
                            uponDrawables.add(val02)
                        }
                    }
                    else if (backs2.contains(file.name)) {
                        val val01 = BitmapFactory.decodeFile(file.absolutePath)
                        val val02 = if (val01 != null) {
                            BitmapDrawable(val01)
                        } else {
                            null
                        }

                        if (val02 != null) {
                            backByColor.put(file.name, val02)
                        }
                    }
                    else if (upons2.contains(file.name)) {
                        val val01 = BitmapFactory.decodeFile(file.absolutePath)
                        val val02 = if (val01 != null) {
                            BitmapDrawable(val01)
                        } else {
                            null
                        }

                        if (val02 != null) {
                            uponByColor.put(file.name, val02)
                        }
                    }
                }//if
            }//for
        }

        // Walks the backs until one is not white. For example, with three all-white backs the
        // index reaches 3, so defaultBack becomes element 0. If the second back is coloured, the
        // loop breaks at index 1 and defaultBack stays null.
        if (backDrawables.isNotEmpty()) {
            val size = backDrawables.size
            var index = 0
            while (true) {
                if (index >= size) {
                    // 所有背景都是纯白色时, 用第一个作为默认的背景底色
                    defaultBack = backDrawables[0]
                    break
                }
                // As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
                if (AppUtils.getDominantColor(backDrawables[index].bitmap) != -1) {
                    break
                }
                index++
            }
        }

        extraSparse = SparseArray()
        extraList = ArrayList()

        hueDrawables = SparseArray()
        hueKeys = ArrayList()
        colorNames = HashMap()
    }

    /**
     * Returns a colour-named overlay for source, or a fallback, or null when no overlay bitmaps
     * were loaded at all.
     */
    fun matchDrawable(source: Bitmap): Drawable? {
        val co00 = AppUtils.getCornerColor(source)
        // When getCornerColor returns 0xff123456, the dominant colour of the whole bitmap is used
        // instead.
        val c = if (co00 == 0xff123456.toInt()) {
            AppUtils.getDominantColor(source)
        }
        else {
            co00
        }
        // Forces full alpha so a transparent corner colour still converts to meaningful HSV
        // values.
        val c2 = 0xff000000.toInt() or c

        val hsv = FloatArray(3)
        Color.colorToHSV(c2, hsv)

        // Built lazily once; if uponByColor is empty it stays empty, and every colour lookup below
        // then misses and falls through to the fallbacks.
        if (colorNames.isEmpty() && uponByColor.keys.size > 0) {
            for (key in uponByColor.keys) {
                if (key == null) {
                    continue
                }

                if (key.contains("white")) {
                    colorNames["white"] = key
                }
                else if (key.contains("black")) {
                    colorNames["black"] = key
                }
                else if (key.contains("red")) {
                    colorNames["red"] = key
                }
                else if (key.contains("green")) {
                    colorNames["green"] = key
                }
                else if (key.contains("yellow")) {
                    colorNames["yellow"] = key
                }
                else if (key.contains("cyan")) {
                    colorNames["cyan"] = key
                }
                else if (key.contains("blue")) {
                    colorNames["blue"] = key
                }
                else if (key.contains("purple")) {
                    colorNames["purple"] = key
                }
            }//for
        }

        // Example: 0xff808080 gives s = 0 and v ≈ 0.50, so it is neither black (v <= 0.25) nor
        // white (needs v > 0.75) and goes to the hue branch with hue 0.
        val v = hsv[2]
        val s = hsv[1]

        var result: Drawable? = null
        if (v <= 0.25) {
            // black
            result = uponByColor[colorNames["black"]]
        }
        else if (s < 0.2 && v > 0.75) {
            result = uponByColor[colorNames["white"]]
        }
        else {
            // 色调
            val hue = hsv[0].toInt()
            // Filled on the first hue-branch call only; entries are null where that colour's
            // overlay file was absent, so later lookups skip them.
            if (hueDrawables.size() == 0) {
                hueDrawables.put(0, uponByColor[colorNames["red"]])
                hueDrawables.put(60, uponByColor[colorNames["yellow"]])
                hueDrawables.put(120, uponByColor[colorNames["green"]])
                hueDrawables.put(180, uponByColor[colorNames["cyan"]])
                hueDrawables.put(240, uponByColor[colorNames["blue"]])
                hueDrawables.put(320, uponByColor[colorNames["purple"]])

                hueKeys.add(0)
                hueKeys.add(60)
                hueKeys.add(120)
                hueKeys.add(180)
                hueKeys.add(240)
                hueKeys.add(320)
            }

            // 寻找色调的key
            hueKeys.sortWith(ItemComparator2(hue, 1))
            for (key in hueKeys) {
                result = hueDrawables.get(key)
                if (result != null) {
                    break
                }
            }
        }

        // 还没找到匹配的, 就随便使用一个
        if (result == null) {
            // Fallback order is white, black, then a random numbered overlay, then a random
            // colour-named one.
            result = uponByColor[colorNames["white"]]
        }
        if (result == null) {
            result = uponByColor[colorNames["black"]]
        }
        if (result == null) {
            if (uponDrawables.isNotEmpty()) {
                // random() is safe here only because emptiness was checked first; it throws on an
                // empty list.
                result = uponDrawables.random()
            }
        }
        if (result == null) {
            if (uponByColor.size > 0) {
                result = uponByColor.values.random()
            }
        }

        // Null only when neither uponDrawables nor uponByColor holds anything.
        return result
    }
}//cls
