/*
 * Tells whether a quantity is measured by weight or by volume.
 */
package model.pricing

enum class MeasureUnit {
    WEIGHT,
    VOLUME
}
