// Stand-in for Forge 1.12.2's Side, written from Kozem's callers.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
