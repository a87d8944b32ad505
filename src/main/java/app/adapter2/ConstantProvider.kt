/*
 * Declares a top-level lambda that takes no arguments and returns Unit.
 */
package app.adapter2

val ConstantProvider = { Unit }
