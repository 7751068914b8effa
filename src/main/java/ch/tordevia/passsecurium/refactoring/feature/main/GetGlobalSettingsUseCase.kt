package ch.tordevia.passsecurium.refactoring.feature.main

import ch.tordevia.passsecurium.domain.UseCase
import ch.tordevia.passsecurium.refactoring.feature.global.data.local.GlobalSettings
import ch.tordevia.passsecurium.refactoring.feature.global.data.repository.SettingsRepository
import ch.tordevia.passsecurium.refactoring.feature.global.data.repository.model.GlobalSettingsType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class GetGlobalSettingsUseCase(val settingsRepository: SettingsRepository,
                               mainScheduler: Scheduler,
                               backgroundScheduler: Scheduler
): UseCase<GlobalSettings, GetGlobalSettingsUseCase.Params>(mainScheduler, backgroundScheduler) {

    public override fun buildUseCaseSingle(params: Params): Single<GlobalSettings> {
        return settingsRepository.getSettingsByType(params.type, params.cashed, params.takeDefault)
    }

    override fun buildUseCaseCompletable(params: Params): Completable? {
        return null
    }

    override fun buildUseCaseObservable(params: Params): Observable<GlobalSettings>? {
        return null
    }

    class Params private constructor(val type: GlobalSettingsType, val cashed: Boolean, val takeDefault: Boolean) {

        companion object {
            fun params(type: GlobalSettingsType, cashed: Boolean, takeDefault: Boolean): Params = Params(type, cashed, takeDefault)
        }
    }
}
