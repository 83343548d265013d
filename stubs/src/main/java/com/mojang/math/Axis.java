// Stand-in for Minecraft's Axis (not available here): only what this mod calls.
package com.mojang.math;

public class Axis {
}
