// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: one of its
// internal (obfuscated) classes, with the members the app's merged runnables call; no ad ever loads.
package com.ironsource;

public class c7_2 {
    public static void b(c7_2 owner, zj request, dh listener) {
    }
}
