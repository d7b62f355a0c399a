// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource), not the real library: one of its
// internal (obfuscated) classes, with the members the app's merged runnables call; no ad ever loads.
package com.ironsource;

public class p4_2$c {
    public static void b(p4_2 owner, String name, p4_2.d_2 listener) {
    }
}
