/*
 * An empty bean with no fields or methods of its own.
 */
package com.cydevio.security.sdk.bean;

public class CydevioUser {
}
