package ch.tordevia.passsecurium.refactoring.feature.security.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A single secret value: the answer of password/generate, or a value encrypted or decrypted by
 * SecurityRepository.
 */
data class Password(
    @Expose
    @SerializedName("password")
    val password: String
)
