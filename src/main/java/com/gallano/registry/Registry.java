/*
 * Exposes one process-wide HashSet through a public static field.
 */
package com.gallano.registry;

import java.util.HashSet;
import java.util.Set;

public final class Registry {
    public static final Set items = new HashSet();
}
