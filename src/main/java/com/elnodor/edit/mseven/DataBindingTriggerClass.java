/*
 * Declares an empty class with no members or behaviour.
 */
package com.elnodor.edit.mseven;

public class DataBindingTriggerClass {}
