/*
 * Abstract class that adds no members to BaseHolder, so subclasses get everything from BaseHolder.
 */
package unnamed;

public abstract class AbstractHolder extends BaseHolder {

}
