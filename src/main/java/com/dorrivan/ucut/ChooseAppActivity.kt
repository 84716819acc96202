/*
 * Starts ChooseAppService, copies the locations and pkg extras from its launching intent into
 * ChooseAppPlug, then finishes at once without showing content.
 */
package com.dorrivan.ucut

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ServiceUtils

class ChooseAppActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.transparentNavBar(window)
        ServiceUtils.startService(ChooseAppService::class.java)
        val locations = intent.getIntArrayExtra("locations")
        val pkg = intent.getStringExtra("pkg")
        // Both extras must be present, because a missing one throws here before ChooseAppPlug is
        // updated.
        LogUtils.a("loaction,pkg",locations!!,pkg!!)
        ChooseAppPlug.location = locations
        ChooseAppPlug.pkg = pkg
        this.finish()
    }


}
