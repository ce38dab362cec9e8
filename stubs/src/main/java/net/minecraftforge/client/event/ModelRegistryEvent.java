// Stand-in for Forge 1.12.2's ModelRegistryEvent, written from Kozem's callers.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {
}
