/*
 * Client-side Forge handler that, when models are registered, binds each item in ContentRegistry's
 * items() map and the paint item to an "inventory" model, and gives the two fluid blocks a custom
 * state mapper. It reads ContentRegistry's static fields when the event fires, so they must
 * already hold the content by then.
 */
package org.cymeza.kozem;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fluids.BlockFluidClassic;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "kozem", value = Side.CLIENT)
public final class ContentModels {

    /**
     * Private constructor prevents instances, since every member is static.
     */
    private ContentModels() {
    }

    @SubscribeEvent
    public static void registerModels(ModelRegistryEvent event) {
        // Only metadata 0 gets a model, named after the item's registry name with the "inventory"
        // variant.
        for (Item item : ContentRegistry.items().values()) {
            ModelLoader.setCustomModelResourceLocation(
                    item,
                    0,
                    new ModelResourceLocation(item.getRegistryName(), "inventory")
            );
        }

        // Skipped while the field is null, so ModelLoader never receives a null item.
        if (ContentRegistry.chamaeleoPaint != null) {
            ModelLoader.setCustomModelResourceLocation(
                    ContentRegistry.chamaeleoPaint,
                    0,
                    new ModelResourceLocation(ContentRegistry.chamaeleoPaint.getRegistryName(), "inventory")
            );
        }

        // The instanceof test also skips null array entries, because null is never an instance of
        // any type.
        for (Block block : new Block[]{ContentRegistry.liquidCrystalBlock, ContentRegistry.signalumBlock}) {
            if (block instanceof BlockFluidClassic) {
                // Fluid blocks use one model regardless of their level property
                ModelLoader.setCustomStateMapper(
                        block,
                        new StateMap.Builder().func_178442_a(new IProperty[]{BlockFluidClassic.LEVEL}).func_178441_a()
                );
            }
        }
    }
}
