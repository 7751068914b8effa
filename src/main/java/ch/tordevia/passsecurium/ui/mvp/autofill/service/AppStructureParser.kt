/*
 * Collects candidate input nodes from an autofill request's view hierarchy and then picks the
 * username and password fields among them. The constructor calls parse, which walks each window's
 * root depth first and appends matching nodes to viewNodes in tree order. getAutofillMetadata then
 * scans that list, so the earliest match in tree order wins. viewNodes is the only shared state
 * and is never cleared.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.service

import android.app.assist.AssistStructure
import android.app.assist.AssistStructure.ViewNode
import android.view.autofill.AutofillId
import ch.tordevia.passsecurium.ui.mvp.autofill.service.NodeValidator.isInputField
import ch.tordevia.passsecurium.ui.mvp.autofill.service.NodeValidator.isLoginInputType
import ch.tordevia.passsecurium.ui.mvp.autofill.service.NodeValidator.isLoginQualifier
import ch.tordevia.passsecurium.ui.mvp.autofill.service.NodeValidator.isPasswordInputType
import ch.tordevia.passsecurium.ui.mvp.autofill.service.NodeValidator.isPasswordQualifier
import ch.tordevia.passsecurium.ui.mvp.autofill.service.NodeValidator.isWebView
import java.util.LinkedList
import timber.log.Timber

class AppStructureParser constructor(private val autofillStructure: AssistStructure) {

    /**
     * Filled only by parseNodes. A node kept here is not descended into, so its children never
     * reach the list.
     */
    private var viewNodes: LinkedList<ViewNode> = LinkedList()

    init {
        parse()
    }

    fun parse() {
        val windowNodes = (0 until autofillStructure.windowNodeCount).map { index ->
            autofillStructure.getWindowNodeAt(index).rootViewNode
        }
        // Only descendants of each window root are tested. The root itself is never added.
        windowNodes.map { windowNode -> parseNodes(windowNode) }
    }

    private fun parseNodes(parent: ViewNode) {
        Timber.d("viewNode type: ${parent.className}")

        Timber.d("child count = ${parent.childCount}")
        (0 until parent.childCount).map { index ->

            val childNode = parent.getChildAt(index)
            // Keep hinted nodes, non-WebView HTML nodes and input fields; descend into the rest
            when {

                // A WebView that has HTML info fails the middle test and is descended into, so the
                // HTML nodes inside it are reached.
                childNode.autofillHints.isNullOrEmpty().not() || (childNode.htmlInfo != null &&
                        !isWebView(childNode.className)) || isInputField(childNode.className) ->
                    viewNodes.add(childNode)

                else -> parseNodes(childNode)
            }
        }
    }

    fun getAutofillMetadata(): AutofillMetadata {

        val usernameNode = viewNodes.firstOrNull { node ->
            when {
                node.htmlInfo != null -> {
                    // HTML nodes are judged only by attribute values. For example, an attribute
                    // value "user_email" matches through "email".
                    node.htmlInfo?.attributes?.any { attr -> isLoginQualifier(attr.second) } == true
                }

                else -> {
                    // Native fields match by an email input type, or by "login", "username",
                    // "phone" or "email" anywhere in the resource id name or the hint.
                    isLoginInputType(node.inputType) || isLoginQualifier(node.idEntry) || isLoginQualifier(node.hint)
                }
            }

        }

        val passwordNode = viewNodes.firstOrNull { node ->
            when {
                node.htmlInfo != null -> {
                    node.htmlInfo?.attributes?.any { attr -> isPasswordQualifier(attr.second) } == true
                }

                else -> {
                    // Native fields count as password fields only by input type. Id names and
                    // hints are not consulted.
                    isPasswordInputType(node.inputType)
                }
            }

        }

        // A missing node gives a null id and an empty string, so callers must check the ids before
        // filling.
        return AutofillMetadata(
            loginAutofillId = usernameNode?.autofillId,
            passwordAutofillId = passwordNode?.autofillId,
            packageName = autofillStructure.activityComponent.packageName,
            login = usernameNode?.text?.toString() ?: "",
            password = passwordNode?.text?.toString() ?: ""
        )
    }

    data class AutofillMetadata(val loginAutofillId: AutofillId?,
                                val passwordAutofillId: AutofillId?,
                                val packageName: String?,
                                val login: String,
                                val password: String)

}
