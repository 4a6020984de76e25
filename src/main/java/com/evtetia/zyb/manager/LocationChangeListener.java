/*
 * Empty listener interface for location changes; it declares no methods.
 */
package com.evtetia.zyb.manager;

public interface LocationChangeListener {
}
