/*
 * Posted after login, signup or log out, with no data.
 */
package com.lorvebex.aitipstero.ui.account.events;

public class MenuRefreshEvent {
}
