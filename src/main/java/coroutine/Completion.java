/*
 * Where a suspended block's result goes once it is done; a block that nothing waits for gets null.
 */
package coroutine;

public interface Completion {
}
