/*
 * Empty class with no members; it defines no event codes.
 */
package com.telvovio.libcommon.model;

public class EventCode {
}
