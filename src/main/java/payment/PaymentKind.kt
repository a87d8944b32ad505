/*
 * Lists three kinds, and PaymentMethod.kind maps every payment system onto one of them.
 */
package payment

enum class PaymentKind {
    GOOGLE_PAY, SBER_PAY, CARD
}
