// Stand-in for Minecraft 1.12.2's GuiInventory, written from Kozem's callers. Entity drawing does nothing.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiInventory {
    /** Posts RenderLivingEvent.Pre and, unless it is cancelled, Post around the (empty) draw, as the entity renderer does. */
    public static void func_147046_a(int x, int y, int scale, float mouseX, float mouseY, EntityLivingBase entity) {
        if (!MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<EntityLivingBase>(entity))) {
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<EntityLivingBase>(entity));
        }
    }
}
