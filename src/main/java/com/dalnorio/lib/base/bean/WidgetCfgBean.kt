/*
 * A parcelable widget configuration record whose Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and whose equality depends only on category and type.
 */
package com.dalnorio.lib.base.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.widget2.WidgetCfgBeanCreator

@Keep
open class WidgetCfgBean() : Parcelable {

    var name: String? = null
    open var preview: String? = null
    open var preview_name: String? = ""
    var res_url: String? = null

    var version: Int = 1
    var prime: Boolean = false
    var is_new: Boolean = false
    var is_recommend: Boolean = false
    var span: String? = ""

    var type: String? = ""


    var category: String? = ""

    /**
     * Beans that differ only in name, version or flags compare equal; null or any other type falls
     * back to Any.equals, which gives false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is WidgetCfgBean) {
            other.category == category && other.type == type
        } else {
            super.equals(other)
        }
    }

    /**
     * Any field added or reordered must change here and in writeToParcel at the same position, or
     * every later field is read from the wrong slot; booleans travel as one byte, and any nonzero
     * byte reads as true.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        preview = parcel.readString()
        preview_name = parcel.readString()
        res_url = parcel.readString()
        version = parcel.readInt()
        prime = parcel.readByte() != 0.toByte()
        is_new = parcel.readByte() != 0.toByte()
        is_recommend = parcel.readByte() != 0.toByte()
        span = parcel.readString()
        type = parcel.readString()
        category = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(preview)
        parcel.writeString(preview_name)
        parcel.writeString(res_url)
        parcel.writeInt(version)
        parcel.writeByte(if (prime) 1 else 0)
        parcel.writeByte(if (is_new) 1 else 0)
        parcel.writeByte(if (is_recommend) 1 else 0)
        parcel.writeString(span)
        parcel.writeString(type)
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = WidgetCfgBeanCreator()
    }
}
