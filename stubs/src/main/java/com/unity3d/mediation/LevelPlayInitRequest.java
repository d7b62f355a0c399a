// Stand-in for the Unity LevelPlay SDK (com.unity3d), not the real library: no ad ever loads.
package com.unity3d.mediation;

public class LevelPlayInitRequest {
}
