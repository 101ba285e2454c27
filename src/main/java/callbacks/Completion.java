/*
 * Told once a piece of work is done.
 */
package callbacks;

public interface Completion {
    void complete();
}
