/*
 * Picks out the keys whose main folder or folder list contains folderId, filtering chunks in
 * parallel coroutines. startParsing blocks until every chunk finishes, then publishes the matches
 * as allKeys and sets isLoadFinished to 1; refreshLoadFinished resets it to 0.
 */
package ch.tordevia.passsecurium.data.repository

import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class GetAsyncItemsForFolder {

    private var loadFinished = 0
    private var allKeysList: List<KeyResponseBody> = listOf()

    val allKeys: List<KeyResponseBody>
        get() = allKeysList

    @get:JvmName("getIsLoadFinished")
    val isLoadFinished: Int
        get() = loadFinished

    fun refreshLoadFinished() {
        this.loadFinished = 0
    }

    @Throws(InterruptedException::class)
    fun startParsing(
        allKeys: List<KeyResponseBody>,
        folderId: String
    ) {
        var allKeysListReady: List<KeyResponseBody> = listOf()
        val lock = Any()

        // Keys are split into about 50 chunks that are filtered in parallel
        val listOfChunks = allKeys.chunked(maxOf(1, allKeys.size / 50))

        // 120 keys give chunks of 2, so 60 chunks; under 50 keys maxOf keeps the size at 1, since
        // chunked rejects 0.
        val job = GlobalScope.launch(
            Dispatchers.Default
        ) {

            for (chunk in listOfChunks) {
                // Each launch here is a child of job, so joining job waits for every chunk.
                launch {
                    for (key in chunk) {
                        if (key.mainFolderId == folderId || key.folders?.contains(folderId) == true) {
                            synchronized(lock) {
                                // The lock stops concurrent chunks from overwriting each other's
                                // appends; match order follows completion, not input order.
                                allKeysListReady = allKeysListReady.plus(key)
                            }
                        }
                    }
                }
            }
        }

        runBlocking {
            job.join()
            allKeysList = allKeysListReady
            loadFinished = 1
        }
    }
}
