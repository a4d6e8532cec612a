// Stand-in for Mixin's Constant: selects a constant in a target method; nothing applies it here.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Constant {
    double doubleValue() default 0.0D;
}
