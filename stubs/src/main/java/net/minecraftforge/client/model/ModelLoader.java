// Stand-in for Forge 1.12.2's ModelLoader, written from Kozem's callers.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.item.Item;

/** Records the model mappings so the host can inspect them. */
public class ModelLoader {
    /** Keyed by item, then by metadata. */
    public static final Map<Item, Map<Integer, ModelResourceLocation>> ITEM_MODELS =
            new HashMap<Item, Map<Integer, ModelResourceLocation>>();
    public static final Map<Block, IStateMapper> STATE_MAPPERS = new HashMap<Block, IStateMapper>();

    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        Map<Integer, ModelResourceLocation> byMeta = ITEM_MODELS.get(item);
        if (byMeta == null) {
            byMeta = new HashMap<Integer, ModelResourceLocation>();
            ITEM_MODELS.put(item, byMeta);
        }
        byMeta.put(metadata, model);
    }

    public static void setCustomStateMapper(Block block, IStateMapper mapper) {
        STATE_MAPPERS.put(block, mapper);
    }
}
