// Stand-in for Draconic Evolution's WyvernBow, written from Kozem's callers.
package com.brandon3055.draconicevolution.items.tools;

import net.minecraft.item.Item;

/** The bow item; its tool configuration lives in the stack's tag. */
public class WyvernBow extends Item {
}
