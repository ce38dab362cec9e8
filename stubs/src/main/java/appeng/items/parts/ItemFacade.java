// Stand-in for AE2's ItemFacade, written from Kozem's callers.
package appeng.items.parts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;

/**
 * A facade stack is this item with an int tag "texture" holding 1 + the index of its texture in the
 * texture list. The host fills the list with addTexture(stack).
 */
public class ItemFacade extends Item {
    private static final String TEXTURE = "texture";

    private final List<ItemStack> textures = new ArrayList<>();
    private List<ItemStack> kozemCycle;

    public void addTexture(ItemStack texture) {
        ItemStack copy = texture.func_77946_l();
        copy.func_190920_e(1);
        textures.add(copy);
    }

    /** The facade showing this texture's item and meta, or the empty stack. */
    public ItemStack createFacadeForItem(ItemStack texture) {
        for (int i = 0; i < textures.size(); i++) {
            ItemStack candidate = textures.get(i);
            if (!texture.func_190926_b() && candidate.func_77973_b() == texture.func_77973_b()
                    && candidate.func_77960_j() == texture.func_77960_j()) {
                return facade(i);
            }
        }
        return ItemStack.field_190927_a;
    }

    private ItemStack facade(int index) {
        ItemStack stack = new ItemStack(this, 1, 0);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a(TEXTURE, index + 1);
        stack.func_77982_d(tag);
        return stack;
    }

    /** One facade per texture. */
    public List<ItemStack> getFacadeSubTypes() {
        List<ItemStack> result = new ArrayList<>();
        for (int i = 0; i < textures.size(); i++) result.add(facade(i));
        return result;
    }

    /** The texture item of a facade stack, or the empty stack. */
    public ItemStack getTextureItem(ItemStack facade) {
        NBTTagCompound tag = facade.func_190926_b() ? null : facade.func_77978_p();
        int index = tag == null ? 0 : tag.func_74762_e(TEXTURE);
        if (index < 1 || index > textures.size()) return ItemStack.field_190927_a;
        return textures.get(index - 1).func_77946_l();
    }

    /** Limits the sub-items (the cycle JEI shows) to these facades. */
    public void setKozemCycleSubTypes(List<ItemStack> subTypes) {
        kozemCycle = new ArrayList<>(subTypes);
    }

    public List<ItemStack> getKozemCycleSubTypes() {
        return kozemCycle == null ? getFacadeSubTypes() : new ArrayList<>(kozemCycle);
    }

    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        for (ItemStack facade : getKozemCycleSubTypes()) items.add(facade.func_77946_l());
    }
}
