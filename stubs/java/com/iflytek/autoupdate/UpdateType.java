package com.iflytek.autoupdate;

/**
 * Minimal replacement of the outside update SDK's class: the kind of update offered.
 */
public enum UpdateType {
    NoNeed, Recommend, Force, UpdateDirect
}
