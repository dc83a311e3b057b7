/*
 * Posted by the ticket screen's back button, with no data.
 */
package com.lorvebex.aitipstero.ui;

public class HideBetGenEvent {
}
