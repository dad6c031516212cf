/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
 * Player API, not served by any registry): why a player could not be made.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult
{
    SERVICE_MISSING
}
