/*
 * Validity of a RecordingGroup, as returned by state() and passed to stateChanged.
 */
package nz.co.zenmeto.middleware;

public enum RecordingGroupState {
    Invalid,
    Valid,

}
