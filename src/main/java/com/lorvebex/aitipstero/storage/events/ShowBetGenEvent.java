/*
 * Posted by the games screen's bet generator button, with no data.
 */
package com.lorvebex.aitipstero.storage.events;

public class ShowBetGenEvent {
}
