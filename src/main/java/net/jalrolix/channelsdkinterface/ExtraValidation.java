/*
 * Runtime-retained method annotation carrying a list of parameter names in params, readable
 * through reflection.
 */
package net.jalrolix.channelsdkinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ExtraValidation {
    String[] params();
}
