package com.xiaomi.push.service;

/** Stand-in for the closed push SDK's channel client states (no registry serves it). */
public enum i0_2 {
    unbind,
    binding,
    binded
}
