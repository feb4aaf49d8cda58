// Stand-in for the Mountiplex-generated handle of an entity (Entity) (dev.tallatec.generated; plain, never resolved on the host).
package dev.tallatec.generated.net.minecraft.world.entity;

import dev.tallatec.antixray.libs.mountiplex.reflection.declarations.Template;
import dev.tallatec.generated.net.minecraft.server.level.TrackedEntityHandle;
import dev.tallatec.generated.net.minecraft.world.level.WorldHandle;

public abstract class EntityHandle extends Template.Handle {
    public static final EntityClass T = new EntityClass();

    public static EntityHandle createHandle(Object handleInstance) {
        return T.createHandle(handleInstance);
    }

    public WorldHandle getWorld() {
        return T.world.get(getRaw());
    }

    public int getIdField() {
        return T.idField.get(getRaw());
    }

    public double getLocX() {
        return T.getLocX.invoke(getRaw());
    }

    public double getLocY() {
        return T.getLocY.invoke(getRaw());
    }

    public double getLocZ() {
        return T.getLocZ.invoke(getRaw());
    }

    public float getYaw() {
        return T.getYaw.invoke(getRaw());
    }

    public float getPitch() {
        return T.getPitch.invoke(getRaw());
    }

    public static final class EntityClass extends Template.Class<EntityHandle> {

        public final Template.Field.Converted<WorldHandle> world = new Template.Field.Converted<>();
        public final Template.Field.Converted<Integer> idField = new Template.Field.Converted<>();
        public final Template.Method<Double> getLocX = new Template.Method<>();
        public final Template.Method<Double> getLocY = new Template.Method<>();
        public final Template.Method<Double> getLocZ = new Template.Method<>();
        public final Template.Method<Float> getYaw = new Template.Method<>();
        public final Template.Method<Float> getPitch = new Template.Method<>();
        public final Template.Field.Converted<TrackedEntityHandle> tracker = new Template.Field.Converted<>();
        public final Template.Method.Converted<TrackedEntityHandle> moonrise$getTrackedEntity = new Template.Method.Converted<>();

        EntityClass() {
            super(EntityHandle.class);
        }
    }
}
