/*
 * Empty EventBus event that carries no data, only its type.
 */
package com.prinevik.driver.eventbus;

public class OnDutyEvent {
}
