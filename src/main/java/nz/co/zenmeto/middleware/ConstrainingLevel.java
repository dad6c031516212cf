/*
 * Three levels of constraint: none, easing, and value.
 */
package nz.co.zenmeto.middleware;

@SuppressWarnings("ALL")
public enum ConstrainingLevel {
    None,
    Easing,
    Value;
}
