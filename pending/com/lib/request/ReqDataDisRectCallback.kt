package com.lib.request

import com.google.gson.reflect.TypeToken
import g8.y0_2
import retrofit2.Call
import retrofit2.Response

class ReqDataDisRectCallback : retrofit2.Callback<y0_2> {
    override fun onFailure(call: Call<y0_2>, t: Throwable) {
        // No callback is attached to report the failure to
        throw NullPointerException()
    }

    override fun onResponse(call: Call<y0_2>, response: Response<y0_2>) {
        // Every nullable argument is null here, so processResponse only works on responses it
        // returns from early.
        Request.processResponse<Any>(
            null, null, response, null, TypeToken.getParameterized(
                JsonResult::class.java, null
            ).type
        )
    }
}
