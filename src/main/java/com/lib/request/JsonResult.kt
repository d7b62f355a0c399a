package com.lib.request

import androidx.annotation.Keep

/**
 * The server's answer for a node list: the nodes and the version they belong to. Keep preserves
 * the field names Gson reads.
 */
@Keep
data class JsonResult<T>(
    var version: String?,
    var nodes: ArrayList<T>?
)
