// Stand-in for Minecraft 1.12.2's EntityPlayerSP, written from Kozem's callers. Chat messages go to stdout.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer implements ICommandSender {
    public final NetHandlerPlayClient field_71174_a = new NetHandlerPlayClient();
    /** Stand-in host: every message this player received, as plain text. */
    public final List<String> messages = new ArrayList<>();

    public EntityPlayerSP(Minecraft minecraft, World world) {
        super(world);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        String text = component.func_150260_c();
        messages.add(text);
        System.out.println("[CHAT] " + text);
    }
}
