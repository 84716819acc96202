/*
 * Tests menu item 4 against a local HTTP server whose address goes into the ucut.upload.url system
 * property. The upload runs off the main thread, so the test polls the looper until a dialog
 * holding the QR view appears. It then decodes the QR image with ZXing and checks that the address
 * serves the same bytes as the saved file. With the server stopped, a second export must leave the
 * dialog count unchanged and show a failure toast instead.
 */
package com.dorrivan.ucut

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.ishow.common.widget.loading.LoadingDialog
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.net.URL

/** Job 8: menu item 4 uploads the cut and shows a QR code of its download address. */
class ExportTest : OverlayCase() {
    private val server = StandInServer()

    override fun before() {
        System.setProperty("ucut.upload.url", server.url())
    }

    /**
     * Share dialogs are told apart from other dialogs by having the iv_qr view.
     */
    private fun shareDialogs() = ShadowDialog.getShownDialogs().filter { it.findViewById<ImageView>(R.id.iv_qr) != null }

    private fun loading() = ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }

    @Test
    fun exportShowsAQrCodeOfTheUploadedCut() {
        click(4)
        // Waits at most ten seconds; after a timeout, single() below fails.
        val end = System.currentTimeMillis() + 10000
        while (shareDialogs().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val dialog = shareDialogs().single()
        assertFalse(loading())
        assertEquals("Scan the QR code to download the picture", dialog.findViewById<TextView>(R.id.tv_qr).text)
        val qr = (dialog.findViewById<ImageView>(R.id.iv_qr).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val address = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        val saved = File(Environment.getExternalStorageDirectory(), "UCut").listFiles()!!.single()
        assertArrayEquals(saved.readBytes(), URL(address).readBytes())

        // Cancelling ends the process, and the trapped exit's SecurityException is caught here.
        runCatching {
            dialog.cancel()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(1, Host.exits)

        // the service down: no dialog, but word of the failure
        server.stop()
        click(4)
        // Gives the failing request time to finish before its result runs on the main looper.
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
        // The count is still one, which is the earlier share dialog; no new dialog was added.
        assertEquals(1, shareDialogs().size)
        assertFalse(loading())
        assertEquals("Upload failed", Host.toastText())
    }
}
