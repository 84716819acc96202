package com.dorrivan.lang.kit

import com.blankj.utilcode.util.Utils

/**
 * The app's texts, found by their string resource's name.
 */
object LangKit {

    fun getString(name: String): String {
        val app = Utils.getApp()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    }
}
