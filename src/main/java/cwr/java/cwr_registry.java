/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cwr.java;

public class cwr_registry {}
