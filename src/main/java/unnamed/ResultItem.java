/*
 * Immutable record of seven string fields describing one result entry. equals and hashCode cover
 * every field. image is always the empty string because the constructor does not take it. modal is
 * the only field that may be null without equals or hashCode throwing; the other fields are
 * compared with equals directly, so a null there makes these methods throw.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ResultItem {
    public final String type;
    public final String icon;
    public final String title;
    public final String description;
    public final String image;
    public final String url;
    public final String modal;

    public ResultItem(String type, String icon, String title, String description, String url, String modal) {
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.description = description;
        // image is fixed here, so every instance agrees on it and it never distinguishes two
        // results.
        this.image = "";
        this.url = url;
        this.modal = modal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof ResultItem){
            ResultItem resultItem = (ResultItem) obj;
            // modal is compared with areEqual, so two null modals are equal; every other field is
            // dereferenced directly.
            if (type.equals(resultItem.type) && icon.equals(resultItem.icon) && title.equals(resultItem.title) && description.equals(resultItem.description) && image.equals(resultItem.image) && url.equals(resultItem.url) && Intrinsics.areEqual(modal, resultItem.modal)){
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The running hash starts from type's hash times 31, and each later field is folded in
        // through hashStep.
        int result = type.hashCode() * 31;
        result = InlineHelpers.hashStep(icon, result, 31);
        result = InlineHelpers.hashStep(title, result, 31);
        result = InlineHelpers.hashStep(description, result, 31);
        result = InlineHelpers.hashStep(image, result, 31);
        result = InlineHelpers.hashStep(url, result, 31);
        // modal is added last without a further multiplication, and a null modal contributes 0.
        return result + (modal == null ? 0 : modal.hashCode());
    }

    @Override
    public final String toString() {
        // The printed labels are tipo, icono, titulo, descripcion, imagen, url and modal, not the
        // field names.
        StringBuilder sb = new StringBuilder("Resultado(tipo=");
        sb.append(type);
        sb.append(", icono=");
        sb.append(icon);
        sb.append(", titulo=");
        sb.append(title);
        sb.append(", descripcion=");
        sb.append(description);
        sb.append(", imagen=");
        sb.append(image);
        sb.append(", url=");
        sb.append(url);
        sb.append(", modal=");
        return sb.append(modal).append(")").toString();
    }
}
