/*
 * Retrofit callback for requests whose result nobody waits on: a failure is only printed, and a
 * response goes to Request.processResponse with no activity, type or callback, parsed as a
 * JsonResult of Any.
 */
package com.lib.request

import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

class ReqDataDisRectCallback : retrofit2.Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // No callback is attached to report the failure to
        t.printStackTrace()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Request.processResponse<Any>(
            null, null, response, null, TypeToken.getParameterized(
                JsonResult::class.java, Any::class.java
            ).type
        )
    }
}
