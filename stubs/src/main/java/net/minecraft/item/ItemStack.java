// Stand-in for Minecraft 1.12.2's ItemStack, written from Kozem's callers.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int meta;
    private NBTTagCompound tag;
    private final ICapabilityProvider capabilities;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int count) {
        this(block, count, 0);
    }

    public ItemStack(Block block, int count, int meta) {
        this(Item.func_150898_a(block), count, meta);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.meta = meta < 0 ? 0 : meta;
        this.capabilities = item == null ? null : item.initCapabilities(this, null);
    }

    /** Reads {id:"ns:path", Count:b, Damage:s[, tag:{...}]}; an unknown id gives an empty stack. */
    public ItemStack(NBTTagCompound nbt) {
        // Unlike the game, "ForgeCaps" is neither read here nor written by func_77955_b, and the
        // "tag" compound is copied, where the game keeps the one it is given.
        this(net.minecraftforge.fml.common.registry.ForgeRegistries.ITEMS.getValue(
                new net.minecraft.util.ResourceLocation(nbt.func_74779_i("id"))),
                nbt.func_74771_c("Count"), Math.max(0, nbt.func_74765_d("Damage")));
        if (nbt.func_150297_b("tag", 10)) this.tag = nbt.func_74775_l("tag").func_74737_b();
    }

    /** Writes the stack as ItemStack(NBTTagCompound) reads it. */
    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.func_74778_a("id", String.valueOf(func_77973_b().getRegistryName()));
        nbt.func_74774_a("Count", (byte) count);
        nbt.func_74777_a("Damage", (short) meta);
        if (tag != null) nbt.func_74782_a("tag", tag.func_74737_b());
        return nbt;
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a
                || count <= 0 || meta < -32768 || meta > 65535;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public int func_77960_j() {
        return meta;
    }

    public boolean func_77942_o() {
        return !func_190926_b() && tag != null;
    }

    public NBTTagCompound func_77978_p() {
        return tag;
    }

    public void func_77982_d(NBTTagCompound tag) {
        this.tag = tag;
    }

    /** The display name: a "display" compound's "Name", else the item's name for this stack. */
    public String func_82833_r() {
        // Unlike the game, a "LocName" entry in "display" is not translated; only "Name" is read.
        if (tag != null && tag.func_150297_b("display", 10)) {
            NBTTagCompound display = tag.func_74775_l("display");
            if (display.func_150297_b("Name", 8)) return display.func_74779_i("Name");
        }
        return func_77973_b().func_77653_i(this);
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count, meta);
        if (tag != null) copy.tag = tag.func_74737_b();
        return copy;
    }

    /** Same item and metadata (count and tag ignored). */
    public boolean func_77969_a(ItemStack other) {
        return !other.func_190926_b() && item == other.item && meta == other.meta;
    }

    /** Same item and metadata (count and tag ignored); two empty stacks are equal. */
    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
    }

    /** Item, count, metadata and tag all equal. */
    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        // Capabilities are not compared, unlike Forge, which also requires compatible
        // capabilities.
        return a.item == b.item && a.count == b.count && a.meta == b.meta && func_77970_a(a, b);
    }

    /** Same item and equal tags (a missing tag equals only a missing tag). */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        if (a.item != b.item) return false;
        if (a.tag == null) return b.tag == null;
        return a.tag.equals(b.tag);
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return func_190926_b() || capabilities == null ? null : capabilities.getCapability(capability, facing);
    }

    @Override
    public String toString() {
        // Prints the item's toString and appends the tag; the game prints the unlocalized name and
        // no tag.
        return func_190916_E() + "x" + func_77973_b() + "@" + meta + (tag == null ? "" : tag.toString());
    }
}
