/*
 * Robolectric tests of DorrivanOSS against one StandInServer shared by every test in the class.
 * Each test points ucut.upload.url at that server and builds a fresh DorrivanOSS. Callback results
 * are turned into return values through Host.await. The tests check returned ids and addresses
 * against the stored bytes, the object paths, the order of ids across several files, and the query
 * address built from ids.
 */
package com.dorrivan.labapposs

import com.dorrivan.ucut.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File
import java.net.URL
import java.security.MessageDigest

/** Job 13: uploads through the upload service's stand-in. */
@RunWith(RobolectricTestRunner::class)
class DorrivanOSSTest {
    companion object {
        val server = StandInServer()
    }

    private lateinit var oss: DorrivanOSS
    private val mac = "AA:BB:CC:DD:EE:FF"

    @Before
    fun setUp() {
        System.setProperty("ucut.upload.url", server.url())
        oss = DorrivanOSS(RuntimeEnvironment.getApplication())
    }

    private fun file(name: String, text: String) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(text) }

    /**
     * Gives two lower-case hex digits per byte, e.g. 0x0a becomes "0a". That is the same form
     * Md5Util.getFileMd5 returns, so the two can be compared directly.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun simpleUploadFileHandsBackTheIdAndTheAddressOfTheStoredFile() {
        val file = file("cut.png", "the cut")
        val (id, url) = Host.await<Pair<String, String>> { done ->
            oss.simpleUploadFile(file, mac, "Ucut", object : DorrivanOSS.OnSimpleUploadFileCall {
                // A failed upload throws out of the callback instead of reaching done.
                override fun onFailure(e: Exception) = throw e
                override fun onSuccess(id: String, url: String) = done(Pair(id, url))
            })
        }
        assertNotEquals("", id)
        // Fetching the returned address proves the bytes were stored and are served back
        // unchanged.
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
        assertEquals(md5(file.readBytes()), Md5Util.getFileMd5(file))
    }

    @Test
    fun theOtherUploadCallsStoreTheFilesUnderTheirPaths() {
        val file = file("notes.txt", "some notes")
        val upload = object {
            // One listener factory serves both upload calls. Each listener hands id, address and
            // path to done as a single list, which is destructured below.
            fun call(done: (List<String>) -> Unit) = object : DorrivanOSS.OnUploadFileCall {
                override fun onFailure(e: Exception) = throw e
                override fun onSuccess(id: String, url: String, relativePath: String) = done(listOf(id, url, relativePath))
            }
        }
        val (_, url, path) = Host.await<List<String>> { oss.simpleUploadFile(file, mac, "Ucut", upload.call(it)) }
        // The returned path starts with a slash but the server's object keys don't, so the slash
        // is stripped before lookup.
        assertArrayEquals(file.readBytes(), server.objects()[path.removePrefix("/")])
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
        val (_, _, cloudPath) = Host.await<List<String>> { oss.simpleUploadCloudFile(file, mac, "Cloud", upload.call(it)) }
        // The cloud path is the prefix folder, then the type name and the file name joined with no
        // separator: "Cloud" + "notes.txt" gives /upload/Cloudnotes.txt.
        assertEquals("/upload/Cloudnotes.txt", cloudPath)
        assertArrayEquals(file.readBytes(), server.objects()["upload/Cloudnotes.txt"])
        assertEquals("upload", oss.getAuthInfo(mac).data.pre_object)
    }

    @Test
    fun severalFilesGiveTheirIdsInOrderLeavingOutOneThatFails() {
        val cacheDir = RuntimeEnvironment.getApplication().cacheDir
        // There are four inputs: two real files, the cache directory itself and a file that was
        // never written. Only the two real files are expected to yield ids.
        val files = listOf(file("a.txt", "a"), cacheDir, File(cacheDir, "gone.txt"), file("b.txt", "b"))
        val ids = oss.synSimpleUploadFile(files, mac, "Ucut")
        assertEquals(2, ids.size)
        // Ids are consecutive numbers in input order, e.g. 7 then 8, so the entries that failed
        // between them added none.
        assertEquals(ids[0].toInt() + 1, ids[1].toInt())
        val later = Host.await<List<String>> { done ->
            oss.OnSimpleUploadFiles(files, mac, "Ucut") { done(it) }
        }
        assertEquals(2, later.size)
        // The asynchronous batch continues the same count, so its first id is one past the last
        // synchronous id.
        assertEquals(ids[1].toInt() + 1, later[0].toInt())
    }

    @Test
    fun getQueryImageListJoinsTheIds() {
        val url = "http://203.0.113.10:6555/resource/getImageListByid?ids=4,5,6&title=cuts"
        assertEquals(url, oss.getQueryImageList("cuts", listOf("4", "5", "6")))
        // The list overload and the vararg overload build the same address, with the ids joined by
        // commas and placed before the title.
        assertEquals(url, oss.getQueryImageList("cuts", "4", "5", "6"))
    }
}
