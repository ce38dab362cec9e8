/*
 * Client-side chat command, /mt hand or /ct hand, that describes the main-hand item as an
 * angle-bracket expression and copies it to the clipboard. It also prints any contained fluid and
 * the item's ore dictionary names. register adds one instance to Forge's client command handler,
 * which runs the command locally on the client.
 */
package org.cymeza.kozem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.IClientCommand;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.oredict.OreDictionary;

@SideOnly(Side.CLIENT)
public final class KozemHandCommand extends CommandBase implements IClientCommand {
    static void register() {
        ClientCommandHandler.instance.func_71560_a(new KozemHandCommand());
    }

    @Override public String func_71517_b() { return "mt"; }
    @Override public List<String> func_71514_a() { return Collections.singletonList("ct"); }
    @Override public String func_71518_a(ICommandSender sender) { return "/mt hand"; }
    /**
     * Permission level 0 lets any player run it.
     */
    @Override public int func_82362_a() { return 0; }
    /**
     * Returning false means the command only runs when typed with its slash.
     */
    @Override public boolean allowUsageWithoutPrefix(ICommandSender sender, String message) { return false; }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
            throws CommandException {
        // Anything other than exactly one argument equal to hand, ignoring case, throws the usage
        // text as the error.
        if (args.length != 1 || !"hand".equalsIgnoreCase(args[0])) {
            throw new CommandException(func_71518_a(sender));
        }
        EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
        // With no local player, the stack falls back to empty and the hold-an-item message is
        // shown.
        ItemStack stack = player == null ? ItemStack.field_190927_a : player.func_184614_ca();
        if (stack.func_190926_b()) {
            sender.func_145747_a(new TextComponentString("Hold an item in your main hand."));
            return;
        }
        ResourceLocation id = stack.func_77973_b().getRegistryName();
        if (id == null) {
            throw new CommandException("Held item has no registry name");
        }
        StringBuilder expression = new StringBuilder("<").append(id);
        // Meta 0 is left out, so meta 0 gives <modid:name> while meta 3 gives <modid:name:3>.
        if (stack.func_77960_j() != 0) {
            expression.append(':').append(stack.func_77960_j());
        }
        expression.append('>');
        if (stack.func_77942_o()) {
            // The tag is appended in its text form, so a tagged item reads <id>.withTag({...}).
            expression.append(".withTag(").append(stack.func_77978_p()).append(')');
        }
        String itemExpression = expression.toString();
        // The expression goes to the system clipboard before the chat line reports that it was
        // copied.
        GuiScreen.func_146275_d(itemExpression);
        sender.func_145747_a(new TextComponentString("Item: " + itemExpression + " (copied to clipboard)"));

        FluidStack fluid = FluidUtil.getFluidContained(stack);
        // The fluid line appears only for items that hold a fluid, with the amount in
        // millibuckets.
        if (fluid != null) {
            sender.func_145747_a(new TextComponentString("Contains Liquid: <liquid:" + fluid.getFluid().getName()
                    + "> x " + fluid.amount + " mB"));
        }

        int[] oreIds = OreDictionary.getOreIDs(stack);
        // An item with no ore dictionary entries still gets a line saying none.
        if (oreIds.length == 0) {
            sender.func_145747_a(new TextComponentString("OreDict: none"));
        } else {
            sender.func_145747_a(new TextComponentString("OreDict:"));
            for (int oreId : oreIds) {
                sender.func_145747_a(new TextComponentString("  <ore:" + OreDictionary.getOreName(oreId) + ">"));
            }
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      BlockPos pos) {
        // Only the first argument completes, offering hand when it matches the typed prefix.
        return args.length == 1
                ? func_175762_a(args, Arrays.asList("hand"))
                : Collections.emptyList();
    }
}
