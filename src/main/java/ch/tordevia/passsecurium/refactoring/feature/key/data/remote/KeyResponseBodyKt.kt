/*
 * Converts a decoded key response into the Key entity, taking the first title argument from a
 * Template the caller supplies.
 */
@file:JvmName("KeyResponseBodyKt")

package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.Template
import ch.tordevia.passsecurium.refactoring.util.Gson

/**
 * Arguments are positional, so their order must match Key's constructor. template.title must be
 * non-null or this throws. folders, links and keyFiles are passed through Gson.toJson instead of
 * as objects.
 */
fun KeyResponseBody.toKey(template: Template) = Key(
    id,
    template.title!!,
    uri,
    createdAt,
    updatedAt,
    data,
    encryptionEnabled,
    favorite,
    fileName,
    Gson.toJson(folders),
    logo,
    mainFolderId,
    title,
    Gson.toJson(links),
    Gson.toJson(keyFiles),
    null
)
