/*
 * Declares an empty class whose only member is an empty companion object.
 */
package app.network

class UpdateTypeMappings {
    companion object
}
