/*
 * Five relations for comparing a value against a target, from strict and inclusive bounds to
 * nearest.
 */
package nz.co.zenmeto.middleware;

public enum SearchCriterion {
    LessThan,
    LessOrEqualTo,
    GreaterThan,
    GreaterOrEqualTo,
    Nearest
}
