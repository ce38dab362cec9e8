/*
 * On the client, when models are registered, this binds metadata 0 of ContentRegistry.slate6 to
 * the "inventory" variant of ContentRegistry.SLATE_ID.
 */
package org.cymeza.kozem.client;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.cymeza.kozem.ContentRegistry;

@Mod.EventBusSubscriber(modid = "kozem", value = Side.CLIENT)
public final class KozemClientEvents {
    @SubscribeEvent
    public static void registerModels(ModelRegistryEvent event) {
        // A null slate6 means there is no item to bind, so registration is skipped instead of
        // reaching ModelLoader.
        if (ContentRegistry.slate6 != null) {
            ModelLoader.setCustomModelResourceLocation(ContentRegistry.slate6, 0,
                    new ModelResourceLocation(ContentRegistry.SLATE_ID, "inventory"));
        }
    }

    /**
     * Only static event handlers live here, so no instance is ever made.
     */
    private KozemClientEvents() {
    }
}
