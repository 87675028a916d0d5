// Stand-in for the host SDK's TimelineSet (opaque history density result).
package com.garvozo.ignition.common.util;

public class TimelineSet {
}
