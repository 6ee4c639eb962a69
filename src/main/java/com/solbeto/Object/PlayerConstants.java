/*
 * Static player state shared by the screens, service and controls: SONG_NUMBER indexes SONGS_LIST,
 * and SONG_PAUSED starts true.
 */
package com.solbeto.Object;

import java.util.ArrayList;

public class PlayerConstants {
    public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<>();
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED = true;
    public static boolean IS_HEADPHONE_PLUGGED = false;
}
