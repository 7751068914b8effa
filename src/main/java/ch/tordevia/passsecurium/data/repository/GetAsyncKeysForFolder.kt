/*
 * Filters a list of keys down to those that belong to one folder and caches the result for later
 * reads. startParsing splits the input into chunks and checks each chunk in its own coroutine,
 * adding matches to a shared list under a lock. It blocks until every chunk is done, then
 * publishes the list and sets loadFinished to 1. refreshLoadFinished resets the flag before the
 * next load.
 */
package ch.tordevia.passsecurium.data.repository

import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class GetAsyncKeysForFolder {

    private var allKeysList: List<KeyResponseBody> = emptyList()

    private var loadFinished = 0

    fun getAllKeys(): List<KeyResponseBody> {
        return allKeysList
    }

    /**
     * If loadFinished = 0 -> loading has not finished yet
     * If loadFinished = 1 -> loading has finished, allKeys has current data
     */
    fun getIsLoadFinished(): Int{
        return loadFinished
    }

    fun refreshLoadFinished(){
        loadFinished = 0
    }

    fun startParsing(allKeys: List<KeyResponseBody>, folderId: String) {
        var allKeysListReady: List<KeyResponseBody> = listOf()
        // guards allKeysListReady, which the chunk coroutines update in parallel
        val lock = Any()

        val listSize = allKeys.size
        // The chunk size is listSize / 50, with a floor of 1. For example, 120 keys give chunks of
        // 2 (60 chunks), while 30 keys give chunks of 1 (30 chunks).
        val listsOfLists = allKeys.chunked(maxOf(1, listSize / 50))

        val job1 = GlobalScope.launch(Dispatchers.Default) {

            for (list in listsOfLists) {
                launch {

                    for (key in list) {

                        // A key matches if its main folder is folderId or its folders list
                        // contains folderId. A null folders list counts as no match.
                        if ((key.mainFolderId == folderId) || key.folders?.contains(folderId) == true) {
                            synchronized(lock) {
                                allKeysListReady += key
                            }
                        }

                    }

                }
            }

        }

        // job1 finishes only after all of its child launches finish, so the join sees every match.
        // The order of matches depends on scheduling, not on input order.
        runBlocking {

            job1.join()

            allKeysList = allKeysListReady
            loadFinished = 1

        }


    }


}
