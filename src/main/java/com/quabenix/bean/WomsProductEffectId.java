package com.quabenix.bean;

/**
 * 功效Id
 *
 */
public class WomsProductEffectId {
}
