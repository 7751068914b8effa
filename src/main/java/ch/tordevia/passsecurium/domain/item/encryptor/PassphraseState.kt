/*
 * Lifecycle states of the database passphrase, as tracked by DatabaseEncryptor.
 */
package ch.tordevia.passsecurium.domain.item.encryptor

enum class PassphraseState {
    INITIAL,
    NOT_GENERATED,
    PLAIN,
    ENCRYPTED,
    ENCRYPTED_BIOMETRIC
}
