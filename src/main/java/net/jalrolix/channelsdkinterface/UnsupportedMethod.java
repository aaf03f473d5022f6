/*
 * Runtime-retained method marker; AbstractSdk.isMethodSupported returns false for a method whose
 * most derived declaration carries it.
 */
package net.jalrolix.channelsdkinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface UnsupportedMethod {
}
