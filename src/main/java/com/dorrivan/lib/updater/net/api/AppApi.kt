/*
 * Declares the update query; each default argument is evaluated at call time, so callers can
 * normally pass nothing.
 */
package com.dorrivan.lib.updater.net.api

import com.blankj.utilcode.util.AppUtils
import com.dorrivan.lib.updater.net.NetUtil
import com.dorrivan.lib.updater.net.model.AppInfo
import com.dorrivan.lib.updater.net.model.BaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AppApi {

    @GET("index/getRes")
    fun queryUpdate(
        @Query("appPackage") appPackage: String = AppUtils.getAppPackageName(),
        @Query("appVersion") appVersion: String = AppUtils.getAppVersionCode().toString(),
        @Query("mac") mac: String = NetUtil.getMacAddress(),
        @Query("oldResMd5") tag: String = System.currentTimeMillis().toString(),
    ): Call<BaseResponse<AppInfo>>

}
