/*
 * Stand-in for MPAndroidChart (not served by any registry here), written from the app's calls.
 * The legend is not drawn here; it only carries its enabled state.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase
{
}
