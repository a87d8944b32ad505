/*
 * Declares a per-field visitor callback and a no-op implementation that ignores every call.
 */
package descriptors.annotations

interface AnnotatedFieldVisitor {

    fun visitField(field: fe.n_2, descriptor: td.k0_2)

    object NoOpFieldVisitor : AnnotatedFieldVisitor {

        override fun visitField(field: fe.n_2, descriptor: td.k0_2) {

        }
    }
}
