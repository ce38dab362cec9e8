// Stand-in for Minecraft 1.12.2's NBTUtil, written from Kozem's callers.
package net.minecraft.nbt;

public final class NBTUtil {
    /**
     * Whether candidate holds what expected holds: a null expected matches anything, compounds need
     * each expected key matched; with compareTagList, each expected list element must match some
     * candidate element, otherwise lists must be equal.
     */
    public static boolean func_181123_a(NBTBase expected, NBTBase candidate, boolean compareTagList) {
        if (expected == candidate || expected == null) return true;
        if (candidate == null || expected.getClass() != candidate.getClass()) return false;
        if (expected instanceof NBTTagCompound) {
            NBTTagCompound a = (NBTTagCompound) expected;
            NBTTagCompound b = (NBTTagCompound) candidate;
            for (String key : a.func_150296_c()) {
                if (!func_181123_a(a.func_74781_a(key), b.func_74781_a(key), compareTagList)) return false;
            }
            return true;
        }
        if (expected instanceof NBTTagList && compareTagList) {
            NBTTagList a = (NBTTagList) expected;
            NBTTagList b = (NBTTagList) candidate;
            if (a.func_74745_c() == 0) return b.func_74745_c() == 0;
            for (int i = 0; i < a.func_74745_c(); i++) {
                boolean found = false;
                for (int j = 0; j < b.func_74745_c() && !found; j++) {
                    found = func_181123_a(a.func_179238_g(i), b.func_179238_g(j), compareTagList);
                }
                if (!found) return false;
            }
            return true;
        }
        return expected.equals(candidate);
    }

    private NBTUtil() {
    }
}
