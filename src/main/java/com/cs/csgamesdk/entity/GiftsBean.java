package com.cs.csgamesdk.entity;

/**
 * A gift pack of the platform; RealNameSwitch keeps the bound-phone gift and the list.
 */
public class GiftsBean {
}
