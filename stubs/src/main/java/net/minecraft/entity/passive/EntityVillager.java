// Stand-in for Minecraft 1.12.2's EntityVillager, written from Kozem's callers.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IMerchant;
import java.util.Random;

import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

public class EntityVillager extends EntityLiving implements IMerchant {
    public EntityVillager(World world) {
        super(world);
        field_70130_N = 0.6F;
        field_70131_O = 1.95F;
    }

    /** One trade a career offers at a level; it adds its offers to the list. */
    public interface ITradeList {
        /** addMerchantRecipe */
        void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random);
    }
}
