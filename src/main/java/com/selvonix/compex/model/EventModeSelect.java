/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.selvonix.compex.model;

public class EventModeSelect {
}
