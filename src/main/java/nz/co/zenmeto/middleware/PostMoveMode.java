/*
 * Two-valued mode with no fields or methods; its effect lies with the code that reads it.
 */
package nz.co.zenmeto.middleware;

public enum PostMoveMode {
    Normal,

    Bounce,
}
