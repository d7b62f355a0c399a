/*
 * Makes the preview list adapter rebind every item after data changes.
 */
package app.themepreview.icons

import com.welrovan.theme.store.ThemePreviewActivity

private fun ThemePreviewActivity.refreshAdapter() {
        adapter.notifyDataSetChanged()
    }
