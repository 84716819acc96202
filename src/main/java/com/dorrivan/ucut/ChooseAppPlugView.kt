/*
 * Shows a floating overlay panel, placed from a stored screen position, for switching to another
 * running app or going back to MainCutActivity. The init block reads ChooseAppPlug.pkg into
 * openPkg, places the cut button and wires the buttons. getRunningTask fills pkgs, and AppsAdapter
 * reads that list directly for its item count and binding. The close, cut and app-item actions,
 * and detaching from the window, all stop ChooseAppService.
 */
package com.dorrivan.ucut

import android.app.ActivityTaskManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ViewUtils
import com.dorrivan.lang.kit.LangKit
import com.dorrivan.ucut.databinding.DialogChooseAppBinding
import com.dorrivan.ucut.databinding.ItemAppsBinding

class ChooseAppPlugView(context: Context) : FrameLayout(context) {

    /**
     * The first use in init inflates the layout into this view, so the child views exist before
     * their text or position is set.
     */
    private val binding by lazy { DialogChooseAppBinding.inflate(LayoutInflater.from(context), this, true) }
    private val appsAdapter = AppsAdapter()
    /**
     * Shared with AppsAdapter, which reads it for count and binding; getRunningTask replaces it
     * with a new list.
     */
    private var pkgs = ArrayList<String>()
    /**
     * Left out of the app list and passed to the apps dialog.
     */
    var openPkg = ""

    init {

        binding.tvNote.text = LangKit.getString("active_app")

        // Needs ChooseAppPlug.location to be set, because updateLocation unwraps it with !!.
        updateLocation()

        openPkg = ChooseAppPlug.pkg
        //rv_app
        binding.rvApp.adapter = appsAdapter

        // Stops the service first, then ends the whole app process.
        binding.layout_2.setOnClickListener {
            ServiceUtils.stopService(ChooseAppService::class.java)
            AppUtils.exitApp()
        }
        binding.ivCut.setOnClickListener {
            val intent = Intent(Utils.getApp(), MainCutActivity::class.java)
            ChooseAppPlug.appTag = true
            ActivityUtils.startActivity(intent)
            ServiceUtils.stopService(ChooseAppService::class.java)
        }
        binding.ivApps.setOnClickListener {
            showAppsDialog(Gravity.CENTER, openPkg)
        }

    }

    fun updateLocation() {
        val rtl = ViewUtils.isLayoutRtl()
        val location = ChooseAppPlug.location
        // Example: left-to-right with location (500, 800) gives x = 235 and y = 650; right-to-left
        // with a screen width of 1080 and location x 900 gives x = 185.
        val x = if (rtl) {
            location!![0] - ScreenUtils.getScreenWidth() + 365
        } else {
            location!![0] - 265
        }
        binding.layoutCut.x = x.toFloat()
        binding.layoutCut.y = (location[1] - 150).toFloat()
    }

    fun getRunningTask() {
        val taskManager = context.getSystemService("activity_task") as ActivityTaskManager
        val runningTasks = taskManager.getTasks(100)!!
        // Takes at most 100 tasks and maps each to its top activity's package; the sorted set
        // drops duplicates, so an app with several tasks is listed once, in alphabetical order.
        pkgs = ArrayList(runningTasks.map { it.topActivityInfo.packageName }.toSortedSet().toList())
        pkgs.remove("com.dorrivan")
        pkgs.remove("com.dorrivan.launcher")
        // The opened package and the two dorrivan packages never appear in the list.
        pkgs.remove(openPkg)
        // With nothing left to pick, the note text replaces the list.
        if (pkgs.isEmpty()) {
            binding.tvNote.visibility = View.VISIBLE
            binding.rvApp.visibility = View.GONE
        } else {
            binding.tvNote.visibility = View.GONE
            binding.rvApp.visibility = View.VISIBLE
        }
        binding.rvApp.adapter = appsAdapter
        AppsAdapter().notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ServiceUtils.stopService(ChooseAppService::class.java)
    }

    fun showAppsDialog(gravity: Int, pkg: String) {
        val appsDialog = AppsDialog(Utils.getApp(), R.style.FloatingDialog, pkg)
        // An overlay window type lets a dialog built on the application context be drawn over
        // other apps.
        appsDialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        val layoutParams = appsDialog.window!!.attributes
        layoutParams.gravity = gravity
        appsDialog.window!!.attributes = layoutParams
        appsDialog.show()
    }

    inner class AppsAdapter : RecyclerView.Adapter<AppsAdapter.AppHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            val binding = ItemAppsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AppHolder(binding)
        }

        override fun getItemCount(): Int {
            return pkgs.size
        }

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            // Returns without binding if the list is empty or the position is out of range.
            if (pkgs.isEmpty() || position < 0 || position >= pkgs.size) return
            val pkg = pkgs[position]
            holder.bindAppsView(pkg)
        }

        inner class AppHolder(private val bindApps: ItemAppsBinding) : RecyclerView.ViewHolder(bindApps.root) {

            fun bindAppsView(pkg: String) {
                bindApps.icon.setImageDrawable(AppUtils.getAppIcon(pkg))
                // The tap launches the chosen app and stops the service. MainCutActivity is then
                // started from a background thread, so the wait does not block the UI thread.
                itemView.setOnClickListener {
                    AppUtils.launchApp(pkg)

                    ServiceUtils.stopService(ChooseAppService::class.java)
                    Thread(Runnable {
                        // 阻塞1s后再打开 MainCutActivity
                        Thread.sleep(1000)
                        val intent = Intent(Utils.getApp(), MainCutActivity::class.java)
                        ChooseAppPlug.appTag = true
                        ActivityUtils.startActivity(intent)
                    }).start()
                }
            }

        }

    }

}
