/*
 * Two-valued direction, Forward or Backward, with no behaviour of its own.
 */
package nz.co.zenmeto.middleware;

public enum RecordingDirection {
    Forward,

    Backward,
}
