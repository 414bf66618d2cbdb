/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.evredex.shunxw.person.config;

public class EventCode {
}
