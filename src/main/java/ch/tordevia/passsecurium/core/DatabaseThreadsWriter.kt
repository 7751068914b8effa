/*
 * Writes keys into the database in parallel and blocks the caller until every write has finished.
 * The keys are chunked, each chunk runs in a child coroutine of one parent launched on the Default
 * dispatcher, and joining that parent waits for all the children.
 */
package ch.tordevia.passsecurium.core

import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class DatabaseThreadsWriter {

    @Throws(InterruptedException::class)
    fun databaseWriter(folder: Folder, apiKeys: List<Key>, account: Account) {
        // Chunk size is keysCount / 5, at least 1: 12 keys give six chunks of 2, and 3 keys give
        // three chunks of 1.
        val keysCount = apiKeys.size

        // Split the keys into about five chunks, each written by its own coroutine
        val chunkedList = apiKeys.chunked((keysCount / 5).coerceAtLeast(1))
        Timber.d("databaseWriter.chunked_size: $chunkedList")
        val defer = GlobalScope.launch(Dispatchers.Default) {
            chunkedList.forEach { apiKeysForThread ->
                launch {
                    apiKeysForThread.forEach {
                        KeyDao.createSync(it, folder, account)
                    }
                }
            }
        }
        runBlocking {
            defer.join()
        }
    }
}
