// Stand-in for Minecraft's EntityAITasks: a living entity's list of AI task entries (nothing runs them here).
package net.minecraft.entity.ai;

import java.util.LinkedHashSet;
import java.util.Set;

public class EntityAITasks {
    public final Set<EntityAITaskEntry> field_75782_a = new LinkedHashSet<EntityAITaskEntry>();

    public class EntityAITaskEntry {
    }
}
