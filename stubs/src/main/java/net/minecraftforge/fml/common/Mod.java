// Stand-in for Forge's Mod (not available here): only what this mod calls.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** Stands for "omitted": the subscriber then belongs to the mod whose jar holds it. */
        String THIS_MOD = "\0";

        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        String modid() default THIS_MOD;

        Bus bus() default Bus.FORGE;

        enum Bus {
            FORGE, MOD
        }
    }
}
