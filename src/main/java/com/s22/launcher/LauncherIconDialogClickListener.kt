/*
 * Handles the two choices of a launcher icon dialog for a single item. Index 0 opens
 * IconPackConfigActivity with the component, both bitmaps, the item id and the title as extras,
 * while index 1 hands the same data to EditInfoActivity.startEditActivity. Any other index does
 * nothing.
 */
package com.s22.launcher

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import com.solririo.iconpack.activity.IconPackConfigActivity
import com.welrovan.editlib.EditInfoActivity
import com.gardera.launcher.model.data.ItemInfo

class LauncherIconDialogClickListener(
    private val launcher: Launcher,
    private val componentName: ComponentName,
    private val itemInfo: ItemInfo,
    private val sourceBitmap: Bitmap,
    private val originBitmap: Bitmap
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context = launcher
        val componentName = componentName
        val itemInfo = itemInfo
        val sourceBitmap = sourceBitmap
        val originBitmap = originBitmap
        when (which) {
            0 -> {
                //change icon
                val title: String = "" + itemInfo.title
                val iconId = itemInfo.id
                val intent = Intent(context, IconPackConfigActivity::class.java)
                intent.putExtra("component_name", componentName)
                // Bitmaps are Parcelable, so both are written into the Intent's extras alongside
                // the id and title.
                intent.putExtra("source", sourceBitmap)
                intent.putExtra("origin", originBitmap)
                intent.putExtra("icon_id", iconId)
                intent.putExtra("icon_title", title)
                context.startActivity(intent)
            }

            1 -> {
                //edit info
                EditInfoActivity.startEditActivity(
                    context,
                    itemInfo.id,
                    itemInfo.title.toString(),
                    sourceBitmap,
                    originBitmap,
                    componentName,
                    true,
                    false
                )
            }
        }
    }
}
