/*
 * Downloads all keys as a zip, unpacks it into a fresh temporary directory and parses each
 * extracted file as a JSON list of KeyResponseBody, appending every list to one shared result.
 * getAllKeysFromAPI resets state, calls init for the directory, then in the subscription callback
 * writes the zip, extracts and parses entries, publishes to MainActivity.keysList and deletes both
 * temporary locations. Callers read progress and keys through isLoadFinished and allKeys.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.refactoring.util.Gson
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity
import com.google.gson.reflect.TypeToken
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile
import okhttp3.ResponseBody
import timber.log.Timber

class AllKeysRepository {


    /**
     * Grows by concatenation as each file is parsed, and is emptied at the start of every fetch.
     */
    private var allKeysList : List<KeyResponseBody> = listOf()
    // 0 = loading, 1 = finished, 2 = failed
    private var loadFinished = 0
    /**
     * The extraction step needs both paths. init sets the directory and writeResponseBodyToDisk
     * sets the zip.
     */
    private var unzipDirectoryPath : String = ""
    private var zipPath : String = ""

    companion object Factory
    {
        @JvmStatic
        fun create(): AllKeysRepository = AllKeysRepository()
    }

    /**
     * Java callers see this as getIsLoadFinished.
     */
    @get:JvmName("getIsLoadFinished")
    val isLoadFinished : Int
    get() = loadFinished

    val allKeys : List<KeyResponseBody>
        get() = allKeysList

    /**
     * Failure is sticky. Once parsing any entry sets loadFinished to 2, the later check keeps it
     * from becoming 1, while keys parsed so far stay in the list.
     */
    fun getAllKeysFromAPI(multipleFiles : Int, limit : Int) : List<KeyResponseBody> {
        loadFinished = 0
        allKeysList = listOf()
        try {
            val apiService = ApiFactory.enterpriseApi()
            val call = apiService.fetchKeysNewAPI(multipleFiles, limit)

            init()

            if (call != null) {
                call.subscribe({ responseBody: ResponseBody ->
                    val writtenToDisk = writeResponseBodyToDisk(responseBody)

                    if (writtenToDisk) {
                        ZipFile(zipPath).use { zipFile ->
                            val number = (0..10000).random().toString()
                            zipFile.entries().asSequence().forEach { entry ->
                                zipFile.getInputStream(entry).use { input ->
                                    val destFilePath = unzipDirectoryPath + File.separator + number + entry.name
                                    if (!isInsideUnzipDirectory(destFilePath)) {
                                        Timber.d("fetchKeysNewAPII_r_entry_outside_directory: ${entry.name}")
                                    } else if (!entry.isDirectory) {
                                        extractAndReadFile(input, destFilePath)
                                    } else {
                                        File(destFilePath).mkdir()
                                    }
                                }
                            }
                            MainActivity.keysList = allKeysList
                            if (loadFinished != 2) loadFinished = 1

                        }
                    } else {
                        loadFinished = 2
                        Timber.d("fetchKeysNewAPII_r_file.writtenToDisk: false")
                    }
                    // The zip is deleted only if it was written, since zipPath is otherwise not
                    // from this fetch.
                    if (writtenToDisk) File(zipPath).delete()
                    File(unzipDirectoryPath).deleteRecursively()
                }, {t: Throwable ->
                    loadFinished = 2
                    File(unzipDirectoryPath).deleteRecursively()
                    Timber.d("fetchKeysNewAPII_r_error: $t")
                }
                )
            } else {
                loadFinished = 2
                allKeysList = listOf()
                Timber.d("fetchKeysNewAPII_r_response_body_null")
            }
        } catch (e: Exception) {
            loadFinished = 2
            e.printStackTrace()
        }
        return allKeysList
    }

    fun init(){
        unzipDirectoryPath = createTempDirectory().absolutePath
    }

    /**
     * Gets a unique directory by creating a temp file, deleting it and making a directory at the
     * same path.
     */
    private fun createTempDirectory(): File {
        val tempFile = File.createTempFile("temp", System.nanoTime().toString())
        if (!tempFile.delete()) {
            loadFinished = 2
            throw IOException("Could not delete temp file: ${tempFile.absolutePath}")
        }
        if (!tempFile.mkdir()) {
            loadFinished = 2
            throw IOException("Could not create temp directory: ${tempFile.absolutePath}")
        }
        return tempFile
    }

    /**
     * Canonical paths resolve .. segments first. Appending the separator stops a sibling like
     * /tmp/temp12 matching base /tmp/temp1.
     */
    private fun isInsideUnzipDirectory(path: String): Boolean {
        val base = File(unzipDirectoryPath).canonicalPath
        val target = File(path).canonicalPath
        return target.startsWith(base + File.separator)
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, closes the file, then parses it. Each
     * extracted file must hold a JSON list of keys.
     */
    private fun extractAndReadFile(inputStream: InputStream, destFilePath: String) {
        BufferedOutputStream(FileOutputStream(destFilePath)).use { bos ->
            val buffer = ByteArray(4096)
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                bos.write(buffer, 0, read)
            }
        }
        readJsonAndAddToList(destFilePath)
    }

    /**
     * A null body makes the let yield null, which is not equal to true, so false is returned.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody?): Boolean {

        return try {
            body?.let { responseBody ->
                val filePath = File.createTempFile("keys" + (0..1000).random(), ".zip")
                val bytes = responseBody.bytes()  // this fill the memory
                filePath.writeBytes(bytes)
                zipPath = filePath.absolutePath
                true
            } == true
        } catch (e: IOException) {
            Timber.d ("writeResponseBodyToDisk_exception: %s", e)
            false
        }
    }

    /**
     * On any read or parse error, the keys gathered so far are still published and the load is
     * marked failed.
     */
    private fun readJsonAndAddToList(filePath: String) {
        try {
            val json = File(filePath).readText()
            Timber.d("akr_json: $json")

            val keyList: List<KeyResponseBody> = Gson.gson.fromJson(
                json,
                object : TypeToken<List<KeyResponseBody>>() {}.type
            )

            allKeysList = allKeysList + keyList
        } catch (e: Exception) {
            MainActivity.keysList = allKeysList
            loadFinished = 2
            Timber.d("Error reading JSON: $e")
        }
    }
}
