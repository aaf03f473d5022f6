/*
 * Runtime-retained method marker readable by reflection; SdkInterface places it on most of its
 * void calls.
 */
package net.jalrolix.channelsdkinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface InvokeOnUiThread {
}
