package com.dorrivan.lib.updater.net.model

import java.io.Serializable

/**
 * AbsCall treats code 200 as success; msg may still arrive null.
 */
data class BaseResponse<T>(val code: Int, val data: T?, val msg: String? = "") : Serializable
