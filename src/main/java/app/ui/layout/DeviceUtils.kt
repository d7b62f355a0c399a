/*
 * Answers questions about the device's form: whether it is foldable, whether the current folding
 * feature lies flat, and whether the screen counts as a tablet. The foldable check tries several
 * probes in turn through reflection and returns true at the first positive one. A probe that
 * throws counts as negative.
 */
package app.ui.layout

import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import androidx.window.layout.FoldingFeature
import ads.AdRequestBuilder
import java.util.Locale
import java.util.Objects

object DeviceUtils {
    @JvmStatic
    fun isFoldableDevice(): Boolean {
        var isFoldable: Boolean
        try {
            // First probe: a static device-type method whose result must equal the String
            // "foldable". A result of another type, or a missing class, gives false.
            val deviceInfoClass = Class.forName("android.util.FtDeviceInfo")
            val result = deviceInfoClass.getMethod("getDeviceType").invoke(deviceInfoClass)
            Objects.toString(result)
            isFoldable = "foldable" == result
        } catch (e: Exception) {
            e.printStackTrace()
            isFoldable = false
        }
        if (!isFoldable) {
            try {
                // Second probe: a system integer property read with a default of 0. The value 2
                // returns true at once; any other value falls through.
                val propertiesClass = Class.forName("android.os.SystemProperties")
                val getIntMethod =
                    propertiesClass.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                getIntMethod.isAccessible = true
                if (2 == getIntMethod.invoke(propertiesClass, "persist.sys.muiltdisplay_type", 0) as Int) {
                    return true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            var hasFoldFeature: Boolean
            try {
                // Third probe: a feature-config singleton is asked about a fold hardware feature.
                // A result that is not a Boolean counts as false.
                val configClass = Class.forName("com.oplus.content.OplusFeatureConfigManager")
                val manager = configClass.getMethod("getInstance").invoke(configClass)
                val result = configClass.getDeclaredMethod("hasFeature", String::class.java)
                    .invoke(manager, "oplus.hardware.type.fold")
                Objects.toString(result)
                hasFoldFeature = if (result is Boolean) result else false
            } catch (e: Throwable) {
                hasFoldFeature = false
            }
            if (!hasFoldFeature) {
                var isSamsungFold: Boolean
                try {
                    // Last probe: the brand must equal the given string and the lowercased model
                    // must contain one of five model codes. If this also fails, the method returns
                    // false.
                    val model = Build.MODEL.lowercase(Locale.getDefault())
                    isSamsungFold = TextUtils.equals(Build.BRAND, "samsung") && (model.contains("f956")
                            || model.contains("f946") || model.contains("f936")
                            || model.contains("f926") || model.contains("f916"))
                } catch (e: Throwable) {
                    isSamsungFold = false
                }
                if (!isSamsungFold) {
                    return false
                }
            }
        }
        // Reached when the first probe, the third probe or the model check succeeded.
        return true
    }

    @JvmStatic
    val isFlatFoldState: Boolean
        get() {
            // Reads the shared folding feature on every access. The result is true only when a
            // feature and its state exist and the state is FLAT; HALF_OPENED, or no feature at
            // all, gives false.
            var isFlat: Boolean
            val foldingFeature: FoldingFeature? = AdRequestBuilder.foldingFeature
            if (foldingFeature != null) {
                val state: FoldingFeature.State? = foldingFeature.state
                if (state != null) {
                    isFlat = state == FoldingFeature.State.FLAT
                } else {
                    isFlat = false
                }
            } else {
                isFlat = false
            }
            return isFlat
        }

    /** A tablet by the platform's measure: the smallest screen width is at least 600dp. */
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
