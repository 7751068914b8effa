/*
 * Exception with a required non-null message, overriding Throwable's nullable one.
 */
package ch.tordevia.passsecurium.data.exceptions

class LocalException(override val message: String): Exception(message)
