/*
 * Supplies an entity's extra preview states, poses it for one, and captions it.
 */
package org.cymeza.kozem.client.book;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;

public interface GuideAttackAdapter<T extends EntityLivingBase> {
    List<String> states(T entity);

    void apply(T entity, String state, float progress);

    String subtitle(T entity, String state);
}
