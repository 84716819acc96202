/*
 * Runs three failures in order against one StandInServer that starts with a sign key different
 * from the one SingUtil appends. The three cases are a refused sign, a notify for an object the
 * server never stored, and a stopped server. Each upload failure must reach onFailure on the main
 * looper, and the refused sign must leave nothing stored.
 */
package com.dorrivan.labapposs

import android.os.Looper
import com.dorrivan.labapposs.bean.FileUploadNotifInfo
import com.dorrivan.ucut.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File
import java.io.IOException

/** Job 13's failures: each reaches the caller's onFailure, or an error code. */
@RunWith(RobolectricTestRunner::class)
class UploadFailureTest {

    @Test
    fun aRefusedSignAnUnknownObjectAndADownServiceFail() {
        val server = StandInServer("another key")
        System.setProperty("ucut.upload.url", server.url())
        val oss = DorrivanOSS(RuntimeEnvironment.getApplication())
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "cut.png").apply { writeText("cut") }
        val upload = { ->
            Host.await<Exception> { done ->
                oss.simpleUploadFile(file, "AA:BB", "Ucut", object : DorrivanOSS.OnSimpleUploadFileCall {
                    // check() runs before done, so a callback that arrives off the main looper
                    // throws and never hands its exception on.
                    override fun onFailure(e: Exception) = done(e.also { check(Looper.myLooper() == Looper.getMainLooper()) })
                    override fun onSuccess(id: String, url: String) = throw AssertionError(url)
                })
            }
        }
        // The leading space is part of the message being compared.
        assertEquals(" Response failure", upload().message)
        assertTrue(server.objects().isEmpty())

        // Setting the server to the key SingUtil signs with lets the following notify pass the
        // sign check.
        server.key = "SIGN_KEY_PLACEHOLDER"
        val unknown = Host.await<FileUploadNotifInfo> { done ->
            oss.getFileUploadNotif("AA:BB", "0CC175B9C0F1B6A831C399E269772661", "/upload/none.png",
                "0cc175b9c0f1b6a831c399e269772661", "Ucut", object : DorrivanOSS.OnFileUploadNotifCall {
                    override fun onFailure(e: Exception) = throw e
                    override fun call(info: FileUploadNotifInfo) = done(info)
                })
        }
        // The unknown object comes back as code 0 rather than 1. It arrives through call, not
        // onFailure.
        assertEquals(0, unknown.code)

        server.stop()
        assertTrue(upload() is IOException)
    }
}
