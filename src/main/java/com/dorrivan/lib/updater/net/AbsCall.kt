/*
 * Turns a Retrofit callback for a BaseResponse envelope into onSuccess, onFail and onFinish calls,
 * based on the HTTP result and the body's code field.
 */
package com.dorrivan.lib.updater.net

import com.dorrivan.lib.updater.net.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class AbsCall<T> : Callback<BaseResponse<T>> {

    /**
     * Transport errors land here and reach onFail with -1000, but not onFinish.
     */
    override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
        t.printStackTrace()
        onFail(-1000, "网络连接异常")
    }

    override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>?>) {
        try {
            if (response.isSuccessful && response.body() != null) {
                val code = response.body()!!.code
                val msg = response.body()!!.msg ?: ""
                // Code 200 without data goes to the no-argument onSuccess, code 200 with data goes
                // to onSuccess(data), and any other code goes to onFail with msg, or with "" when
                // msg is null.
                if (code == 200 && response.body()?.data == null) {
                    onSuccess()
                } else if (code == 200 && response.body()?.data != null) {
                    onSuccess(response.body()?.data!!)
                } else if (response.body()!!.code != 200) {
                    onFail(code, msg)
                }
            } else {
                onFail(-1000, "网络连接异常")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFail(-1000, "网络连接异常")
        } finally {
            onFinish()
        }
    }

    abstract fun onSuccess(data: T)
    abstract fun onFail(code: Int, msg: String)

    open fun onFinish() {}
    open fun onSuccess() {}

}
