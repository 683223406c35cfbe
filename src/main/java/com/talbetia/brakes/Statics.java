/*
 * Empty deprecated class with no members.
 */
package com.talbetia.brakes;

@Deprecated
public class Statics {

}
