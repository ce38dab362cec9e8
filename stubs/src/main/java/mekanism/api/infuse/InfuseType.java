// Stand-in for Mekanism's InfuseType, written from Kozem's callers.
package mekanism.api.infuse;

public class InfuseType {
}
