package com.sollerio.gtmccloud.event;

/**
 * Posted when the home screen switches to another unit.
 */
public class HomeChangeUnitEvent {
}
