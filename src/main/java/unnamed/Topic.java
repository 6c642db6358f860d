/*
 * Holds one topic's six text fields as an immutable value with field-by-field equality and
 * hashing. The navigation handler reads slug, ancla and nombre from it to open a page.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Topic {

    public final String slug;
    /**
     * ancla is the one field allowed to be null. equals compares it null-tolerantly and hashCode
     * maps null to 0, while the other fields are dereferenced directly and would throw
     * NullPointerException if null.
     */
    public final String ancla;
    public final String nombre;
    public final String icono;
    public final String resumen;
    public final String imagen;

    public Topic(String slug, String ancla, String nombre, String icono, String resumen, String imagen) {
        this.slug = slug;
        this.ancla = ancla;
        this.nombre = nombre;
        this.icono = icono;
        this.resumen = resumen;
        this.imagen = imagen;
    }

    public final boolean equals(Object obj) {
        // The same instance returns true at once; otherwise all six fields must be equal.
        if (this != obj) {
            if (!(obj instanceof Topic)) {
                return false;
            }
            Topic topic = (Topic) obj;
            if (!this.slug.equals(topic.slug) || !Intrinsics.areEqual(this.ancla, topic.ancla) || !this.nombre.equals(topic.nombre) || !this.icono.equals(topic.icono) || !this.resumen.equals(topic.resumen) || !this.imagen.equals(topic.imagen)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.slug.hashCode() * 31;
        String ancla = this.ancla;
        // Combines the fields in declaration order. It starts from slug's hash times 31, adds
        // ancla's hash (0 when null) and multiplies by 31, folds nombre, icono and resumen in
        // through hashStep with 31, and adds imagen's hash last.
        return this.imagen.hashCode() + InlineHelpers.hashStep(this.resumen, InlineHelpers.hashStep(this.icono, InlineHelpers.hashStep(this.nombre, (hashCode + (ancla == null ? 0 : ancla.hashCode())) * 31, 31), 31), 31);
    }

    public final String toString() {
        // The text starts with "Tema" rather than the class name and lists all six fields; a null
        // ancla is printed as "null".
        return "Tema(slug=" + this.slug + ", ancla=" + this.ancla + ", nombre=" + this.nombre + ", icono=" + this.icono + ", resumen=" + this.resumen + ", imagen=" + this.imagen + ")";
    }
}
