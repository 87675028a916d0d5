// Stand-in for the host SDK's ClientProtected annotation: the client permission a gateway RPC method needs.
package com.garvozo.ignition.gateway.clientcomm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClientProtected {
    String id();
}
