// Stand-in for the Unity LevelPlay SDK (com.unity3d.mediation), not the real library.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
