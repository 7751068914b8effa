/*
 * Captures the generic type List<Value>, so Gson can parse a JSON array into Value objects.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation

import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.Value

import com.google.gson.reflect.TypeToken

class ValueListTypeToken : TypeToken<List<Value>>()
