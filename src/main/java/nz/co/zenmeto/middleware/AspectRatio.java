/*
 * Four fixed aspect-ratio choices, from one by one to sixteen by nine.
 */
package nz.co.zenmeto.middleware;

public enum AspectRatio {
    OneByOne,
    FourByThree,
    ThreeByTwo,
    SixteenByNine;
}
