package unnamed

/** What a tap on a row hands to the list's event handler. */
abstract class Event

class SearchResultEvent(@JvmField val result: ResultItem) : Event()
class DocumentEvent(@JvmField val item: DocumentEntry) : Event()
class TopicEvent(@JvmField val topic: Topic) : Event()
class LinkEvent(@JvmField val url: String?) : Event()
class ItemEvent(@JvmField val item: HomeLink) : Event()
class ShortcutEvent(@JvmField val kind: String) : Event()
class ActionEvent(@JvmField val action: String) : Event()

/** A message row; `loading` adds a spinner. */
class ErrorItem @JvmOverloads constructor(@JvmField val text: String, @JvmField val loading: Boolean = false)

/** A section header: optional kicker above the title, optional text below. */
class HeaderItem(@JvmField val kicker: String?, @JvmField val title: String, @JvmField val text: String?) {
    constructor(title: String) : this(null, title, null)
}

/** Inicio's welcome block with its shortcuts. */
class HeroItem(@JvmField val home: HomeData)

/** A tappable row: icon, title, text, an optional action label and image; a tap sends `event`. */
open class RowItem @JvmOverloads constructor(
    @JvmField val icon: String,
    @JvmField val title: String,
    @JvmField val text: String?,
    @JvmField val event: Event,
    @JvmField val action: String? = null,
    @JvmField val image: String? = null
)

class TopicItem @JvmOverloads constructor(@JvmField val topic: Topic, action: String? = null) :
    RowItem(topic.icono, topic.nombre, topic.resumen, TopicEvent(topic), action, topic.imagen)

class ResultRowItem(@JvmField val result: ResultItem) :
    RowItem(result.icon, result.title, result.description, SearchResultEvent(result), null, result.image)

class DocumentItem(@JvmField val document: DocumentEntry) :
    RowItem(document.icon, document.title, document.description, DocumentEvent(document))
