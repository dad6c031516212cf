/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * The description is not drawn here.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase
{
}
