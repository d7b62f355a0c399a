/*
 * Turns an image file into a wallpaper. It decodes the file, scales it to cover a target size
 * taken from the real display, and passes the result and its size to a DispatchRunnable. It then
 * stores that size in shared preferences. Nothing is applied or stored if the activity's fileRoot
 * or the image is missing, or if decoding fails.
 */
package app.themepreview.icons

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.os.Looper
import android.view.WindowManager
import com.welrovan.theme.store.ThemePreviewActivity
import app.weather.DispatchRunnable
import app.ui.layout.ThreadPoolManager
import java.io.File
import kotlin.math.max
import kotlin.math.min

class WallpaperCropTask(private val activity: ThemePreviewActivity, private val imagePath: String) {

    /**
     * Redimensionne l'image pour couvrir la taille du fond d'écran, l'applique puis mémorise cette taille
     */
    fun execute() {
        if (activity.fileRoot.exists() && File(this.imagePath).exists()) {
            var bitmap: Bitmap? = null
            try {
                // Out-of-memory and other decode failures are swallowed and leave bitmap null,
                // which skips all later work.
                bitmap = BitmapFactory.decodeFile(this.imagePath)
            } catch (e: OutOfMemoryError) {
            } catch (e2: Exception) {
            }
            if (bitmap != null) {
                activity.resources
                val windowManager = activity.getSystemService("window") as WindowManager
                val realSize = Point()
                windowManager.defaultDisplay.getRealSize(realSize)
                val maxDim = max(realSize.x, realSize.y)
                val minDim = min(realSize.x, realSize.y).toFloat()
                // largeur voulue : deux fois le petit côté de l'écran
                val maxWidth = max(minDim * 2.0f, minDim).toInt()
                val wallpaperSize = PointF(maxWidth.toFloat(), maxDim.toFloat())
                val scale: Float
                val ratio = bitmap.width.toFloat()
                val newxSize = wallpaperSize.x / 2.0f
                // Scale is the larger of the two axis ratios, so the image covers the full height
                // and the width in use. A 1000 × 1500 image is no wider than 1080, so scale =
                // max(1080/1000, 2400/1500) = 1.6, giving 1600 × 2400. A 3000 × 2000 image uses
                // the full 2160, so scale = max(0.72, 1.2) = 1.2, giving 3600 × 2400.
                if (ratio <= newxSize) {
                    // l'image est plus étroite que la moitié de la largeur voulue
                    scale = max(
                        (wallpaperSize.x / 2.0f) / bitmap.width.toFloat(),
                        wallpaperSize.y / bitmap.height.toFloat()
                    )
                } else {
                    // l'image est plus large
                    scale = max(
                        (wallpaperSize.x) / bitmap.width.toFloat(),
                        wallpaperSize.y / bitmap.height.toFloat()
                    )
                }
                val matrix2 = Matrix()
                matrix2.setScale(scale, scale)
                val scaledWidth = (bitmap.width.toFloat() * scale).toInt()
                val scaledHeight = (bitmap.height.toFloat() * scale).toInt()
                // The horizontal offset is 0 when the scaled width fits the target, otherwise half
                // the excess, e.g. (3600 − 2160) / 2 = 720.
                val scaledX =
                    if (scaledWidth.toFloat() <= wallpaperSize.x) 0.0f else ((scaledWidth.toFloat() - wallpaperSize.x) / 2.0f).toInt()
                        .toFloat()
                val scaledY = ((scaledHeight - wallpaperSize.y) / 2.0f).toInt().toFloat()
                matrix2.postTranslate(scaledX, scaledY)
                val result: Bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix2,
                    true
                )
                // The size passed on and stored is the scaled bitmap's own size, not the target,
                // e.g. 1600 × 2400 in the first example.
                wallpaperSize.x = result.width.toFloat()
                wallpaperSize.y = result.height.toFloat()
                val wpm: WallpaperManager = WallpaperManager.getInstance(activity.applicationContext)
                val dispRun = DispatchRunnable(
                    wpm,
                    17,
                    wallpaperSize,
                    result,
                )
                // applique le fond d'écran hors du thread principal
                if (Looper.myLooper() === Looper.getMainLooper()) {
                    ThreadPoolManager.execute(dispRun)
                } else {
                    dispRun.run()
                }

                // mémorise la taille du fond d'écran
                activity.getSharedPreferences("com.android.launcher3.WallpaperCropActivity",
                    Context.MODE_PRIVATE).edit()
                    .putInt("wallpaper_default.width", wallpaperSize.x.toInt()).putInt(
                        "wallpaper_default.height",
                        wallpaperSize.y.toInt()
                    ).commit()
            }
        }
    }
}
