// Stand-in for the NativeX SDK, which no package registry serves: only the members this app
// calls. The placements the app names.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Main_Menu_Screen,
    Player_Generated_Event,
    Player_Levels_Up
}
