/*
 * Loads a stored key and its template, fills the template's read-only field delegates from the
 * key's JSON data, and publishes the result as view state; it also downloads a key attachment into
 * a file. getKey chains two background requests: the key arrives on the main thread and is kept in
 * key, and only then does the template request start, so the template step can read that key's
 * data. Delegates are filtered to those visible on read, locked against editing and filled with
 * values, with card numbers grouped by detected card brand, and the first template is emitted as
 * KeyLoaded. Failures from either request become Error states, and all three subscriptions made
 * here go into one CompositeDisposable that onCleared clears.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.details.presentation

import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.domain.item.key.GetKey
import ch.tordevia.passsecurium.domain.item.key.GetKeyAttachment
import ch.tordevia.passsecurium.domain.item.key.GetTemplates
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewModel
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewState
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyFiles
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.DomainTemplate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateMapper
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.RetrofitException
import com.google.common.io.ByteStreams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject
import okhttp3.ResponseBody
import timber.log.Timber

class KeyDetailsViewModel @Inject constructor(
    private val gson: Gson,
    private val getKeyUseCase: GetKey,
    private val getTemplatesUseCase: GetTemplates,
    private val getKeyAttachment: GetKeyAttachment,
) : BaseViewModel<KeyDetailsViewModel.ViewState>(ViewState.Initial) {

    /**
     * Last key received by getKey, set on the main thread before its template request starts;
     * stays null until the first key request succeeds and is replaced on each later success.
     */
    var key: Key? = null

    /**
     * Holds the key, template and attachment subscriptions so that clearing it in onCleared
     * cancels any request still running.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Clearing before super.onCleared stops pending callbacks from writing viewState after the
     * view model is finished; clear (unlike dispose) still lets new subscriptions be added.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Runs in two steps: fetch the key on the io scheduler, then fetch its cached template by the
     * key's template title. The template step needs loadedKey.data and loadedKey.template, so it
     * is started from inside the key's success callback, not in parallel.
     */
    fun getKey(keyId: String, parentId: String) {
        compositeDisposable.add(
            getKeyUseCase.getSingle(GetKey.Params.params(keyId, parentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadedKey ->
                    key = loadedKey

                    // The nested subscription is added to the same container from the main thread,
                    // so it is cancelled together with the outer one.
                    compositeDisposable.add(
                        getTemplatesUseCase.getSingle(
                            GetTemplates.Params.params(
                                isCashed = true,
                                title = loadedKey.template
                            )
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap {
                                Timber.d("!#!#!#!kdvm")
                                // Because observeOn comes before flatMap, this mapping and the
                                // delegate changes below run on the main thread.
                                val currentTemplates = it.map { TemplateMapper.toDomainTemplate(it) }

                                // Filtering happens first so the non-editable loop below only
                                // touches the delegates that remain visible on read.
                                updateTemplates(currentTemplates)

                                //update list to make delegates not Editable
                                for (template in currentTemplates) {
                                    for (delegate in template.delegates) {
                                        delegate.makeEditable(false)
                                    }
                                }

                                // The changed list is wrapped again so the success callback
                                // receives the same template objects that were filtered and
                                // locked.
                                Single.just(currentTemplates)
                            }
                            .subscribe({ currentTemplates ->
                                Timber.d("Cashed key with template loaded")
                                // Each template is filled independently; the key's JSON is parsed
                                // again per template, so every template gets its own map.
                                for (template in currentTemplates) {
                                    // LinkedHashMap keeps the JSON field order, so entries are
                                    // applied to delegates in the order the key data lists them.
                                    val map: LinkedHashMap<String, Any?> =
                                        gson.fromJson(
                                            loadedKey.data,
                                            com.google.gson.reflect.TypeToken.get(LinkedHashMap::class.java).type
                                        )
                                    for (entry in map.entries) {
                                        Timber.d("!!!ad_download_decryptedData: " + entry.key)
                                        // Fields whose JSON value is null are skipped, leaving
                                        // that delegate's existing data as is.
                                        if (entry.value == null) continue
                                        // Marks that a compound field below has consumed the
                                        // entry, so the generic match by field title further down
                                        // is not applied to it.
                                        var isDataSet = false


                                        // Compound fields send Pair(jsonKey, value) to one shared
                                        // delegate, so it can tell the parts apart; for example
                                        // {"port": 22, "protocol": "ssh"} sends two pairs, both to
                                        // the delegate titled "protocol".
                                        if (entry.key == "port" || entry.key == "protocol") {
                                            template.delegates.find {
                                                it.fieldTitle == "protocol"
                                            }?.setData(Pair(entry.key, entry.value!!))
                                            isDataSet = true
                                        }

                                        if (entry.key == "email" || entry.key == "email_type") {
                                            template.delegates.find {
                                                it.fieldTitle == "email_with_type"
                                            }?.setData(Pair(entry.key, entry.value!!))
                                            isDataSet = true
                                        }

                                        if (entry.key == "incoming_mail_server" || entry.key == "incoming_mail_port") {
                                            template.delegates.find {
                                                it.fieldTitle == "incoming_mail_server"
                                            }?.setData(Pair(entry.key, entry.value!!))
                                            isDataSet = true
                                        }

                                        if (entry.key == "outgoing_mail_server" || entry.key == "outgoing_mail_port") {
                                            template.delegates.find {
                                                it.fieldTitle == "outgoing_mail_server"
                                            }?.setData(Pair(entry.key, entry.value!!))
                                            isDataSet = true
                                        }

                                        // The three card values cvv, card_expiration_date and
                                        // card_pin all go as pairs to the single delegate titled
                                        // card_expiration_date.
                                        if (entry.key == "cvv"|| entry.key == "card_expiration_date"|| entry.key == "card_pin") {
                                            template.delegates.find {
                                                it.fieldTitle == "card_expiration_date"
                                            }?.setData(Pair(entry.key, entry.value!!))
                                            isDataSet = true
                                        }

                                        // country and place_issue are flagged here but still
                                        // matched by their own field title and get the raw value,
                                        // not a Pair.
                                        if (entry.key == "country"|| entry.key == "place_issue") {
                                            template.delegates.find {
                                                it.fieldTitle == entry.key
                                            }?.setData(entry.value!!)
                                            isDataSet = true
                                        }

                                        if (entry.key == "issue_date" || entry.key == "expiration_date") {
                                            template.delegates.find {
                                                it.fieldTitle == "issue_expiration_date"
                                            }?.setData(Pair(entry.key, entry.value!!))
                                            isDataSet = true
                                        }

                                        if (entry.key == "id_card_type") {
                                            template.delegates.find {
                                                it.fieldTitle == "id_card_type"
                                            }?.setData(entry.value!!)
                                            isDataSet = true
                                        }

                                        // Plain fields go to the delegate whose fieldTitle equals
                                        // the JSON key; when no delegate matches, find returns
                                        // null and the value is dropped.
                                        if (!isDataSet) {
                                            // A card number is reformatted before display: digits
                                            // are grouped according to the brand that getCardType
                                            // detects, so "4111111111111111" is shown as "4111
                                            // 1111 1111 1111".
                                            if (entry.key == "card_number") {
                                                Timber.d("!KDVM_SKIP_value: <hidden>")
                                                Timber.d("!KDVM_CARD_TYPE: " + getCardType(entry.value.toString()))
                                                template.delegates.find {
                                                    it.fieldTitle == entry.key
                                                }?.setData(
                                                    getSeparateNumber(
                                                        entry.value.toString(),
                                                        getCardType(entry.value.toString())
                                                    )
                                                )
                                            } else {
                                                template.delegates.find {
                                                    it.fieldTitle == entry.key
                                                }?.setData(entry.value!!)
                                            }
                                        } else {
                                            Timber.d("kdvm_SKIP!!!")
                                        }
                                    }

                                    // Title, URI and logo come from the key's own fields rather
                                    // than from the JSON data, and are set after the data loop.
                                    template.delegates.find {
                                        it.fieldTitle == "title"
                                    }?.setData(loadedKey.title)
                                    template.delegates.find {
                                        it.fieldTitle == "uri"
                                    }?.setData(loadedKey.uri)
                                    template.delegates.find {
                                        it.fieldTitle == "logo"
                                    }?.setData(loadedKey.logo)
                                    // Only the first delegate whose title is one of the four
                                    // attachment kinds receives the key's file list, parsed from
                                    // the keyFiles JSON into KeyFiles objects.
                                    template.delegates.find {
                                        listOf("file", "certificate", "photo", "qr_barcode").contains(
                                            it.fieldTitle
                                        )
                                    }?.setData(
                                        gson.fromJson(
                                            loadedKey.keyFiles, object :
                                                TypeToken<List<KeyFiles>>() {}.type
                                        )
                                    )
                                }

                                // Only the first filled template is emitted with the key title;
                                // the others are filled above but not published.
                                val template = currentTemplates[0]
                                template.clearDelegates()

                                viewState.value = ViewState.KeyLoaded(
                                    template = template,
                                    keyName = loadedKey.title
                                )

                            }, {
                                //Fail Template
                                Timber.e(it)
                                // RetrofitException flags are tested in the order below and the
                                // first true flag picks the message; every branch in this chain
                                // asks the screen to close after showing it.
                                if (it is RetrofitException) {
                                    val retrofitException = it

                                    if (retrofitException.isUnauthorized) {
                                        viewState.value = ViewState.Error(
                                            title = R.string.authorization_failed,
                                            msg = R.string.check_credentials,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isAccessDenied) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.device_access_denied,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isInvalidCredentials) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.message_incorrect_username_or_password,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isSessionExpired) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.message_session_expired,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isAccountNotActivated) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.message_account_not_activated,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isAccessDenied) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.device_access_denied,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isAccountBlocked) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.message_account_is_blocked,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isOtpRequired) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.message_need_relogin_error,
                                            finishAfterShowed = true
                                        )
                                    } else if (retrofitException.isKeyDuplicateException) {
                                        viewState.value = ViewState.Error(
                                            msg = R.string.this_title_is_already_in_use,
                                            finishAfterShowed = true
                                        )
                                    } else {
                                        Timber.d("!#!kdvm.2")
                                        viewState.value = ViewState.Error(
                                            msg = R.string.message_unexpected_error_util,
                                            finishAfterShowed = true
                                        )
                                    }
                                } else {
                                    // Errors that are not RetrofitException show the generic
                                    // message but keep the screen open.
                                    Timber.d("!#!kdvm.3")
                                    viewState.value = ViewState.Error(
                                        msg = R.string.message_unexpected_error_util,
                                        finishAfterShowed = false
                                    )
                                }
                            })
                    )
                }, {
                    //Fail Key
                    if (it is RetrofitException) {
                        // Same flag order as the template handler, with two differences:
                        // OTP-required keeps the screen open, and the fallback closes it only when
                        // the exception reports isForbiddenException.
                        val retrofitException = it

                        Timber.d("!#!kdvm.it.4: " + it)
                        Timber.d("!#!kdvm.it.message.4: " + it.message)

                        if (retrofitException.isUnauthorized) {
                            viewState.value = ViewState.Error(
                                title = R.string.authorization_failed,
                                msg = R.string.check_credentials,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isAccessDenied) {
                            viewState.value = ViewState.Error(
                                msg = R.string.device_access_denied,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isInvalidCredentials) {
                            viewState.value = ViewState.Error(
                                msg = R.string.message_incorrect_username_or_password,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isSessionExpired) {
                            viewState.value = ViewState.Error(
                                msg = R.string.message_session_expired,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isAccountNotActivated) {
                            viewState.value = ViewState.Error(
                                msg = R.string.message_account_not_activated,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isAccessDenied) {
                            viewState.value = ViewState.Error(
                                msg = R.string.device_access_denied,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isAccountBlocked) {
                            viewState.value = ViewState.Error(
                                msg = R.string.message_account_is_blocked,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isKeyDuplicateException) {
                            viewState.value = ViewState.Error(
                                msg = R.string.this_title_is_already_in_use,
                                finishAfterShowed = true
                            )
                        } else if (retrofitException.isOtpRequired) {
                            viewState.value = ViewState.Error(
                                msg = R.string.message_need_relogin_error,
                                finishAfterShowed = false
                            )
                        } else {
                            Timber.d("!#!kdvm.5")
                            viewState.value = ViewState.Error(
                                msg = R.string.message_unexpected_error_util,
                                finishAfterShowed = retrofitException.isForbiddenException
                            )
                        }
                    } else {
                        // Non-Retrofit failures of the key request are logged and shown with the
                        // generic message without closing the screen.
                        Timber.e(it)
                        viewState.value = ViewState.Error(
                            msg = R.string.message_unexpected_error_util,
                            finishAfterShowed = false
                        )
                    }

                })
        )
    }

    /**
     * Detects a card brand from a number string by testing brand rules in a fixed order; the first
     * matching rule wins and an empty string means no brand matched. Kotlin's Regex.matches tests
     * the whole string, so each pattern must cover every digit.
     */
    private fun getCardType(userCardNumber: String): String {

        val visaRegEx = "4\\d{12,18}$".toRegex()
        val mastercardRegEx = "(51|52|53|54|55)\\d{14}$".toRegex()
        val amexpRegEx = "(34|37)\\d{13}$".toRegex()
        val discovRegEx =
            "(6011|644|645|646|647|648|649|65)\\d{10,17}$".toRegex()
        val unionRegEx = "^(62[0-5]\\d{11,16}|81[0-7]\\d{11,16})$".toRegex()
        val dinersclubRegEx = "(300|301|302|303|304|305|36)\\d{11,12}$".toRegex()
        val dinersclubRegExA = "54\\d{14}$".toRegex()
        val maestroRegEx =
            "(5018|5020|5038|5893|6304|6759|6761|6762|6763)\\d{12,15}$".toRegex()
        val visaElectronRegEx =
            "(4026|417500|4508|4844|4913|4917)\\d{10,12}$".toRegex()
        val jcbRegEx = "(3528–3589)\\d{10,17}$".toRegex()

        var cardType: String = ""

        // Spaces and dashes are removed so that "4111-1111 1111-1111" and "4111111111111111" are
        // tested as the same 16 digits.
        val cardDigits = userCardNumber.trim().replace("-", "").replace(" ", "")

        // An input that is empty after cleaning returns "" before any prefix is parsed as a
        // number.
        if (cardDigits == "" || cardDigits.length <= 0) {
            return ""
        }

        // Each rule pairs a prefix pattern with allowed lengths; for example "4111111111111111"
        // starts with 4 and has 16 digits, so it is reported as Visa before any later rule is
        // checked.
        if (visaRegEx.matches(cardDigits) && (cardDigits.length == 13 || cardDigits.length == 16 || cardDigits.length == 19))
            cardType = "Visa"
        else if ((mastercardRegEx.matches(cardDigits) || (cardDigits.take(6)
                .toInt() in 222099..272100)) && cardDigits.length == 16
        )
            // Besides the 51 to 55 prefixes, a 16-digit number counts as Mastercard when its first
            // six digits, read as an integer, fall in 222099..272100; "2221000000000009" gives
            // 222100 and qualifies. The integer check only runs when the regex fails.
            cardType = "Mastercard"
        else if (amexpRegEx.matches(cardDigits) && cardDigits.length == 15)
            cardType = "American Express"
        else if (discovRegEx.matches(cardDigits) || ((cardDigits.take(6)
                .toInt() in 622125..622926) && (cardDigits.length == 16 || cardDigits.length == 19))
        )
            // Discover matches either by its prefix regex at any length it allows, or by a
            // first-six range of 622125..622926 with 16 or 19 digits.
            cardType = "Discover"
        else if (unionRegEx.matches(cardDigits) && (cardDigits.length == 16 || cardDigits.length == 19))
            cardType = "UnionPay"
        else if ((dinersclubRegEx.matches(cardDigits) && cardDigits.length == 14) || (dinersclubRegExA.matches(
                cardDigits
            ) && cardDigits.length == 16)
        )
            // Diners Club accepts 14 digits with a 300 to 305 or 36 prefix, or 16 digits starting
            // with 54 as a second pattern.
            cardType = "Diners Club"
        else if (maestroRegEx.matches(cardDigits) && (cardDigits.length == 16 || cardDigits.length == 19))
            cardType = "Maestro"
        else if (visaElectronRegEx.matches(cardDigits) && cardDigits.length == 16)
            cardType = "Visa Electron"
        else if ((cardDigits.take(4)
                .toInt() in 3527..3590) && (cardDigits.length == 16 || cardDigits.length == 19)
        )
            // JCB is decided by the first four digits read as an integer in 3527..3590, with 16 or
            // 19 digits; no regex is used for it.
            cardType = "JCB"

        return cardType

    }

    /**
     * Groups the cleaned digits for display by brand: most brands get blocks of four, American
     * Express gets blocks of five ("378282246310005" becomes "37828 22463 10005"), and a blank or
     * unknown brand falls through to blocks of four.
     */
    private fun getSeparateNumber(userCardNumber: String, cardType: String?): String {
        val cardDigits = userCardNumber.trim().replace("-", "").replace(" ", "")
        when (cardType) {
            "Visa" -> return cardDigits.chunked(4).joinToString(" ")
            "UnionPay" -> return cardDigits.chunked(4).joinToString(" ")
            "JCB" -> return cardDigits.chunked(4).joinToString(" ")
            "Mastercard" -> return cardDigits.chunked(4).joinToString(" ")
            "Maestro" -> return cardDigits.chunked(4).joinToString(" ")
            "Visa Electron" -> return cardDigits.chunked(4).joinToString(" ")
            "Discover" -> return cardDigits.chunked(4).joinToString(" ")
            "American Express" ->  return cardDigits.chunked(5).joinToString(" ")
            "Diners Club" ->
                 return if (cardDigits.length == 14) {
                     // A 14-digit Diners Club number is split 4-6-4: the first four digits, the
                     // six digits at positions 4 to 9, then the last four, so "30569309025904"
                     // becomes "3056 930902 5904".
                     var grouped = StringBuilder()
                     grouped.append(cardDigits.take(4)).append(" ")
                         .append(cardDigits[4]).append(cardDigits[5]).append(cardDigits[6])
                         .append(cardDigits[7]).append(cardDigits[8]).append(cardDigits[9])
                         .append(" ").append(cardDigits.takeLast(4))

                    return grouped.toString()
                }else {
                    // Diners Club numbers of any other length use plain blocks of four.
                    cardDigits.chunked(4).joinToString(" ")
                }

            else -> return cardDigits.chunked(4).joinToString(" ")
        }
    }

    /**
     * Replaces each template's delegate list with a new list holding only delegates marked visible
     * on read, keeping their order; the templates are changed in place, so callers keep using the
     * same list.
     */
    private fun updateTemplates(currentTemplates: List<DomainTemplate>) {
        for (currentTemplate in currentTemplates) {
            val filterDelegates = arrayListOf<DelegateItem<ViewBinding>>()
            for (delegate in currentTemplate.delegates) {
                if (delegate.isVisibleOnRead) {
                    filterDelegates.add(delegate)
                }
            }
            currentTemplate.delegates = filterDelegates
        }
    }

    /**
     * Fetches one attachment property of a key on the io scheduler and writes the response body
     * into the given file. The file is announced through a ShowFile state only after a successful
     * write; request failures produce a generic Error.
     */
    fun downloadFile(keyId: String, fileType: String, file: File) {
        Timber.d("getKeyAttachment_downloadFile")
        Timber.d("getKeyAttachment_downloadFile.keyId: " + keyId)
        Timber.d("getKeyAttachment_downloadFile.fileType: " + fileType)
        Timber.d("getKeyAttachment_downloadFile.File: " + file)
        compositeDisposable.add(
            getKeyAttachment.getSingle(
                GetKeyAttachment.Params.params(
                    id = keyId,
                    property = fileType
                )
            )
                .subscribeOn(Schedulers.io())
                .map {
                    // Running the write inside map keeps the blocking copy on the io thread. The
                    // Boolean it returns is ignored by the empty success callback, so a write that
                    // fails with IOException shows no Error state.
                    Timber.d("dka_file_downloadFile")
                    // The response body is read and written on the io thread, before results move
                    // to the main thread. A failed request shows an error message.
                    writeResponseBodyToDisk(it, file)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    Timber.d(it)
                    viewState.value = ViewState.Error(
                        msg = R.string.message_unexpected_error_util
                    )
                })
        )
    }

    /**
     * Streams the body into the file and returns true on success, or false when copying, flushing
     * or closing throws IOException. It must be called off the main thread because the copy
     * blocks.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, file: File): Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        return try {

            inputStream = body.byteStream()
            outputStream = FileOutputStream(file)
            ByteStreams.copy(inputStream, outputStream)

            outputStream.flush()

            // The caller runs on the io thread, so the state change is posted to the main thread
            // rather than set directly.
            AndroidSchedulers.mainThread().scheduleDirect {
                viewState.value = ViewState.ShowFile(file)
            }
            true
        } catch (e: IOException) {
            Timber.e(e)
            false
        } finally {
            // Both streams are closed whether or not the copy succeeded; a return inside finally
            // replaces the try or catch result, so a failed close turns a successful write into
            // false.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                Timber.e(e)
                return false
            }
        }
    }

    /**
     * States the screen observes: Initial is the starting value passed to the base class,
     * KeyLoaded and ShowFile carry results, and Error carries string resource ids.
     */
    sealed class ViewState : BaseViewState {

        object Initial : ViewState()

        object Loading : ViewState()

        /**
         * title and msg are Android string resource ids; title is optional, and finishAfterShowed
         * tells the screen whether to close once the message has been shown.
         */
        class Error(
            val title: Int? = null,
            val msg: Int,
            val finishAfterShowed: Boolean = false
        ) : ViewState()

        /**
         * Carries the filled read-only template and the key's title for display.
         */
        class KeyLoaded(
            val template: DomainTemplate,
            val keyName: String
        ) : ViewState()

        /**
         * Points at the file that writeResponseBodyToDisk has just written and flushed.
         */
        class ShowFile(
            val file: File
        ) : ViewState()
    }

}
