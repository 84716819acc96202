/*
 * Shows a dialog that lists launchable apps, leaving out a fixed blocklist, and lets the user pick
 * one to open. onCreate binds the layout and fills pkgs through updatePkgs, and the inner
 * AppsAdapter draws pkgs while keeping a single selection in checkPkg. Tapping Finish launches the
 * chosen app, removes the ChooseAppPlug menu overlay and closes the dialog, and a background
 * thread starts MainCutActivity two seconds later. openPkg decides whether that path also stops
 * ChooseAppService and sets ChooseAppPlug.appTag.
 */
package com.dorrivan.ucut

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.Utils
import com.dorrivan.lang.kit.LangKit
import com.dorrivan.ucut.databinding.DialogAllAppBinding
import com.dorrivan.ucut.databinding.ItemAllAppsBinding

class AppsDialog(context: Context, themeResId: Int,private val openPkg : String) : Dialog(context, themeResId) {
    /**
     * Inflated on first access, which happens in onCreate, so the layout is built only when the
     * dialog is created.
     */
    private val bind : DialogAllAppBinding by lazy { DialogAllAppBinding.inflate(layoutInflater) }

    private val appsAdapter = AppsAdapter()
    /**
     * Sorted, de-duplicated package names that the adapter shows; updatePkgs replaces the whole
     * list.
     */
    private var pkgs : ArrayList<String> = ArrayList()
    /**
     * Packages kept out of the list by an exact string match in updatePkgs; it is filled in init,
     * so it is complete before onCreate calls updatePkgs.
     */
    val blockList = ArrayList<String>()

    init {
        blockList.apply {
            // default blocklist
            add("com.android.calculator2")
            add("com.android.contacts")
            add("com.android.quicksearchbox")
            add("com.android.rockchip.camera2")
            add("com.dazzle.countdown")
            add("com.android.soundrecorder")
            add("com.dazzle.timer")
            add("com.dazzleviewtech.CurtainService")
            add("com.dazzleviewtech.annotation")
            add("com.dazzleviewtech.arraysgenerater")
            add("com.dazzleviewtech.multiscreen")
            add("com.dazzleviewtech.spotlight")
            add("com.dazzlewisdom.screenrec")
            add("com.dazzlewisdom.zoomtool")
            add("com.dorrivan.ucut")
            add("com.dorrivan.ufreeze")
            add("com.rk.patterntool")
            add("org.chromium.webview_shell")
            add("com.dazzle.video")
            add("com.dazzleviewtech.cssettings")
            add("com.android.settings")
            add("com.dazzle.dazzlenote")
            add("com.dorrivan.launcher")
            add("com.jiangdg.ausbc")
            add("com.android.deskclock")
            add("com.android.gallery3d")
            add("com.android.music")
            add("com.android.documentsui")
            add("com.dazzlewisdom.calendar")
            add("com.dazzlewisdom.calculator")
            add("com.dazzle.vip")
            add("com.dazzleviewtech.vote")
            add("com.dazzle.screenshots")
            add("com.dorrivan.file")
            add("com.taishan.dlna.dmp")
            add("com.taishan.explorer")
            add("com.taishan.tvsetting")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        bind.tvAppSelection.text = LangKit.getString("app_selection")
        bind.tvFinish.text = LangKit.getString("app_selection_finished")
        bind.rvAllApps.adapter = appsAdapter
        updatePkgs()
        bind.ivClose.setOnClickListener { this.dismiss() }
        bind.tvFinish.setOnClickListener {
            // An empty checkPkg means no row was tapped, so Finish just closes the dialog and
            // launches nothing.
            if (appsAdapter.checkPkg==""){
                dismiss()
                return@setOnClickListener
            }
            // A non-empty openPkg stops ChooseAppService and sets ChooseAppPlug.appTag before
            // MainCutActivity returns; an empty one restarts MainCutActivity with NEW_TASK and
            // CLEAR_TOP instead.
            if (openPkg.length>0) {
                AppUtils.launchApp(appsAdapter.checkPkg)
                ServiceUtils.stopService(ChooseAppService::class.java)
                // The wait runs off the main thread so the dialog can dismiss at once; the
                // selected app has two seconds in front before MainCutActivity is started again.
                val thread = Thread{
                    Thread.sleep(2000)
                    val launcherIntent = Intent(Utils.getApp(), MainCutActivity::class.java)
                    ChooseAppPlug.appTag = true
                    ActivityUtils.startActivity(launcherIntent)
                }
                thread.start()
            }
            else {
                AppUtils.launchApp(appsAdapter.checkPkg)
                val thread = Thread{
                    Thread.sleep(2000)
                    val launcherIntent = Intent(Utils.getApp(), MainCutActivity::class.java)
                    launcherIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    ActivityUtils.startActivity(launcherIntent)
                }
                thread.start()
            }
            // Runs straight away on both paths, before either delayed thread wakes, so the menu
            // overlay is already gone while the chosen app is in front.
            ChooseAppPlug.detachMenu()
            dismiss()
        }

    }

    private fun updatePkgs(){
        val resolveIntent = Intent(Intent.ACTION_MAIN)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Flag 0 returns every activity that declares MAIN plus LAUNCHER, so a package with two
        // such activities gives two entries here.
        val resolves = Utils.getApp().packageManager.queryIntentActivities(resolveIntent, 0)
        val pkgList = resolves.map {
            it.loadLabel(Utils.getApp().packageManager).toString() + "----" + it.activityInfo.packageName
        }
        // Logs each launcher entry as label----package at error level under the tag app, blocked
        // packages included.
        pkgList.forEach {
            Log.e("app",it)
        }
        val allowed = resolves.filter {
            it.activityInfo.packageName !in blockList
        }
        // toSortedSet removes those duplicate entries and sorts the names alphabetically; for
        // example, two entries for com.b and one for com.a become [com.a, com.b].
        pkgs = ArrayList(allowed.map { it.activityInfo.packageName }.toSortedSet().toList())
        pkgs.remove("com,dorrivan.ucut")
        appsAdapter.notifyDataSetChanged()
    }

    inner class AppsAdapter : RecyclerView.Adapter<AppsAdapter.AppHolder>(){
        /**
         * Holds the one selected package name, and stays empty until a row is tapped.
         */
        var checkPkg = ""
        inner class AppHolder(private val bindApps : ItemAllAppsBinding) : RecyclerView.ViewHolder(bindApps.root){
            fun bindAppsView(pkg: String){
                bindApps.apply {
                    ivAppsIcon.setImageDrawable(AppUtils.getAppIcon(pkg))
                    tvAppsName.text = AppUtils.getAppName(pkg)
                    ivCheck.visibility = if (checkPkg == pkg) View.VISIBLE else View.GONE
                    // Tapping a row replaces the selection and rebinds every row, so the check
                    // mark leaves the previous row and only one row shows it.
                    itemView.setOnClickListener {
                        checkPkg = pkg
                        notifyDataSetChanged()
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder =
           AppHolder(ItemAllAppsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = pkgs.size

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            // An index outside pkgs is skipped, which leaves the holder showing its earlier
            // content.
            if (position >= 0 && position < pkgs.size) {
                holder.bindAppsView(pkgs[position])
            }
        }

    }


}
