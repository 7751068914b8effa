/*
 * Supplies the folder list as a use case by returning the repository's folders stream unchanged.
 * Both schedulers go to the UseCase base class.
 */
package ch.tordevia.passsecurium.domain.item.folder

import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.data.repository.FolderRepository
import ch.tordevia.passsecurium.domain.UseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

class GetFolders(private val folderRepository: FolderRepository,
                 private val mainScheduler: Scheduler,
                 private val backgroundScheduler: Scheduler,
                ) : UseCase<List<Folder>, GetFolders.Params>(mainScheduler, backgroundScheduler) {

  override fun buildUseCaseObservable(params: Params): Observable<List<Folder>> {
    return folderRepository.folders()
  }

  /**
   * Returns null because this use case only yields a stream of folder lists and builds no
   * completable.
   */
  override fun buildUseCaseCompletable(params: Params): Completable? {
    return null
  }

  /**
   * Params holds no data. The private constructor leaves params() as the only way to get an
   * instance.
   */
  class Params private constructor() {
    companion object {
      @JvmStatic
      fun params(): Params {
        return Params()
      }
    }
  }
}
