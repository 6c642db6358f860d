/*
 * Final subclass of jq that declares no members of its own.
 */
package unnamed;

public final class BaseScreen extends jq {
}
