// Stand-in for Minecraft 1.12.2's Item, written from Kozem's callers.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    /** The item registry by id, a view of ForgeRegistries.ITEMS. */
    public static final RegistryNamespaced<Item> field_150901_e = new RegistryNamespaced<Item>(Item.class);
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<Block, Item>();

    private String unlocalizedName;
    private int maxStackSize = 64;
    private int[] subtypes = {0};

    public static Item func_150898_a(Block block) {
        Item item = BLOCK_TO_ITEM.get(block);
        return item == null ? net.minecraft.init.Items.field_190931_a : item;
    }

    public Item func_77655_b(String name) {
        this.unlocalizedName = name;
        return this;
    }

    /** "item." + the unlocalized name. */
    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

    /** The display name: the stand-in game has no translations, so the unlocalized name + ".name". */
    public String func_77653_i(ItemStack stack) {
        return func_77658_a() + ".name";
    }

    public Item func_77625_d(int size) {
        this.maxStackSize = size;
        return this;
    }

    /** The max stack size (64 unless set). */
    public int func_77639_j() {
        return maxStackSize;
    }

    /** Stand-in host: the metas the search tab lists (meta 0 alone unless set). */
    public Item setSubtypes(int... metas) {
        this.subtypes = metas;
        return this;
    }

    /** Adds the item's variants shown in a creative tab: here a stack of each subtype, for the search tab. */
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (tab == CreativeTabs.field_78027_g) {
            for (int meta : subtypes) {
                items.add(new ItemStack(this, 1, meta));
            }
        }
    }

    /** Forge: the capability provider a new stack of this item gets (null: none). */
    public ICapabilityProvider initCapabilities(ItemStack stack, NBTTagCompound nbt) {
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }
}
