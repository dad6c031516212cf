package nz.co.zenmeto.middleware;

/**
 * Method how to move the item from one position to another position.
 */
public enum MovementType {
    /**
     * The item moves to a destination, stays there for some time, and moves again.
     */
    MoveShootMove
,
    /**
     * The item does not stop and moves continuously.
     */
    Continuous
,}
