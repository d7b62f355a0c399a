/*
 * Rebuilds WidgetCfgBean objects from a Parcel and allocates null-filled arrays for Parcelable
 * unmarshalling.
 */
package app.widget2

import android.os.Parcel
import android.os.Parcelable
import com.dalnorio.lib.base.bean.WidgetCfgBean

class WidgetCfgBeanCreator : Parcelable.Creator<WidgetCfgBean?> {

    override fun createFromParcel(parcel: Parcel): WidgetCfgBean {
        return WidgetCfgBean(parcel)
    }

    override fun newArray(size: Int): Array<WidgetCfgBean?> {
        // The slots stay null until the framework fills them.
        return arrayOfNulls(size)
    }
}
