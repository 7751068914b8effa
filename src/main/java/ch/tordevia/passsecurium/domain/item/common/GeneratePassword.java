/*
 * Generates a password of a requested length and security level by delegating to the password
 * repository. Callers reach it through the base class's get or execute, which subscribe on the
 * background scheduler and deliver results on the main one. Input is built only with
 * Params.params.
 */
package ch.tordevia.passsecurium.domain.item.common;

import ch.tordevia.passsecurium.data.repository.PasswordRepository;
import ch.tordevia.passsecurium.domain.UseCase;
import ch.tordevia.passsecurium.refactoring.feature.security.data.model.Password;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class GeneratePassword extends UseCase<Password, GeneratePassword.Params> {

    private final PasswordRepository passwordRepository;

    public GeneratePassword(PasswordRepository passwordRepository, Scheduler mainScheduler, Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.passwordRepository = passwordRepository;
    }

    @Override
    protected Observable<Password> buildUseCaseObservable(Params params) {
        // Reads both values from params, so params must not be null; what levelSecurity means is
        // left to the repository.
        return passwordRepository.generate(params.length, params.levelSecurity);
    }

    @Override
    protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static class Params {
        private final int length;
        private final int levelSecurity;

        /**
         * The private constructor makes params() the only way to build an instance, and the final
         * fields keep it unchanged after that.
         */
        private Params(int length, int levelSecurity) {
            this.length = length;
            this.levelSecurity = levelSecurity;
        }

        public static Params params(int length, int levelSecurity) {
            return new Params(length, levelSecurity);
        }
    }
}
