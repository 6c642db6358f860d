/*
 * Interface that extends StateBase without declaring any members of its own.
 */
package unnamed;

public interface StateHolder extends StateBase {

}
