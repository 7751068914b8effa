/*
 * Declares an enum type with no constants, so no values exist.
 */
package ch.tordevia.passsecurium.core.network.entries.templates

enum class FieldType {

}
