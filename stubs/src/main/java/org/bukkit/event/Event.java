// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
package org.bukkit.event;

public abstract class Event {
}
